/*
 * Describes one gift bag in a gift list. Gson fills its four string fields from the JSON keys of
 * the same names, and callers read them back through plain getters and setters. None of the values
 * are parsed or checked here.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class GiftBag extends BaseDao {
    @SerializedName("giftBagCode")
    private String giftBagCode;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    /**
     * The end time stays the raw JSON string; this class does no date parsing.
     */
    @SerializedName("endTime")
    private String endTime;

    public String getGiftBagCode() {
        return giftBagCode;
    }

    public void setGiftBagCode(String giftBagCode) {
        this.giftBagCode = giftBagCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
