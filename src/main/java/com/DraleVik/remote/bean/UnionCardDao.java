/*
 * One card entry with both getters and setters, so it can come from Gson through the Card, Type,
 * Mobile, Name, IdCard and ExpDate keys or be filled in by hand. Type is the only numeric field.
 * The rest, ExpDate included, stay strings in whatever format the server sends.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class UnionCardDao extends BaseDao {

    @SerializedName("Card")
    String card;
    @SerializedName("Type")
    int type;
    @SerializedName("Mobile")
    String mobile;
    @SerializedName("Name")
    String name;
    @SerializedName("IdCard")
    String idCard;
    @SerializedName("ExpDate")
    String expDate;

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }
}
