/*
 * One entry of a gift history, holding the gift, the time and the card value as the strings the
 * JSON supplies.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 礼包记录
 */
public class GiftRecord extends BaseDao{
    /**
     * The id has no getter or setter, so only Gson and code in this package set or read it.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("gift")
    private String gift;
    /**
     * Raw time text, not parsed here.
     */
    @SerializedName("time")
    private String time;
    @SerializedName("card")
    private String card;

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }
}
