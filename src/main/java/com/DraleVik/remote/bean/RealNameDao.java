/*
 * Gson target for the Name and Card strings of a real-name answer; both stay null when the key is
 * absent.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class RealNameDao extends BaseDao {

    @SerializedName("Name")
    String name;
    @SerializedName("Card")
    String card;

    public String getName() {
        return name;
    }

    public String getCard() {
        return card;
    }
}
