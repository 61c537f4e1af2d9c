/*
 * Top-level reply for the gift history, holding a numeric "Code" and the "Gift" array of
 * GiftRecord entries.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 礼包记录列表
 */
public class GiftRecordResult  extends BaseDao{
    @SerializedName("Code")
    private int code;
    /**
     * Null if the reply lacks "Gift", so code that iterates it has to check for null first.
     */
    @SerializedName("Gift")
    List<GiftRecord> gift;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<GiftRecord> getGift() {
        return gift;
    }

    public void setGift(List<GiftRecord> gift) {
        this.gift = gift;
    }
}
