/*
 * Top-level reply for the gift list: a numeric "Code" plus the "Gift" array, with each element
 * read into a GiftBag.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 礼包列表
 */
public class GiftListResult  extends BaseDao{
    @SerializedName("Code")
    private int code;
    /**
     * Package-private, unlike code; stays null when the "Gift" key is missing, while an empty
     * array gives an empty list.
     */
    @SerializedName("Gift")
    List<GiftBag> gift;

    public List<GiftBag> getGift() {
        return gift;
    }

    public void setGift(List<GiftBag> gift) {
        this.gift = gift;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
