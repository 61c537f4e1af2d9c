/*
 * Describes one gift bag in detail, as Gson reads it from the nested object of a detail reply;
 * each field maps to the JSON key of the same name.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 礼包信息详细
 */
public class GiftDetail extends BaseDao{
    @SerializedName("id")
    private String id;
    @SerializedName("gift")
    private String gift;
    /**
     * Stored as an int; when the "surplus" key is absent it stays at 0.
     */
    @SerializedName("surplus")
    private int surplus;
    @SerializedName("end")
    private String end;
    /**
     * Typed as Object, so Gson picks the Java type from the JSON value itself: a number becomes a
     * Double, a string a String, an object a map and an array a list.
     */
    @SerializedName("show")
    private Object show;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public int getSurplus() {
        return surplus;
    }

    public void setSurplus(int surplus) {
        this.surplus = surplus;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public Object getShow() {
        return show;
    }

    public void setShow(Object show) {
        this.show = show;
    }
}
