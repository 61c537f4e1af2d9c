/*
 * Top-level reply for a single gift query, pairing a numeric status code with one GiftDetail.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 礼包信息
 */
public class GiftDetailResult extends BaseDao{
    /**
     * The capitalised keys "Code" and "Gift" differ from the lower-case keys used inside
     * GiftDetail.
     */
    @SerializedName("Code")
    private int code;
    @SerializedName("Gift")
    private GiftDetail gift;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public GiftDetail getGift() {
        return gift;
    }

    public void setGift(GiftDetail gift) {
        this.gift = gift;
    }
}
