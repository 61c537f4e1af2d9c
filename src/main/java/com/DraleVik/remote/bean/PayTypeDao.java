/*
 * One payment option from the server: its Id, Value and Close number, plus a selected flag that
 * the client toggles.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class PayTypeDao extends BaseDao {

    @SerializedName("Id")
    int id;
    @SerializedName("Value")
    String value;
    @SerializedName("Close")
    int close;
    /**
     * It has no SerializedName, so Gson matches it by its field name. Otherwise it stays false
     * until setSelected changes it.
     */
    boolean selected;

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public int getClose() {
        return close;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
