/*
 * Order answer read by Gson. It holds the amount, subject, order id and channel, an array of pay
 * types, and twelve extra strings, all next to the inherited message. The core fields have only
 * getters. Each extra field also has a setter, so code can overwrite extras after parsing, and the
 * getter returns what was set last.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class PayOrderDao extends BaseDao {

    /**
     * The amount is kept as the server's string and is not converted to a number here.
     */
    @SerializedName("Amount")
    String amount;
    @SerializedName("Subject")
    String subject;
    @SerializedName("OrderId")
    String orderId;
    @SerializedName("Channel")
    String channel;
    /**
     * An array of PayTypeDao, or null when "PayType" is absent from the answer.
     */
    @SerializedName("PayType")
    PayTypeDao[] payType;
    /**
     * Extra1 to Extra12 are plain strings with no meaning assigned here; any of them is null when
     * its key is missing.
     */
    @SerializedName("Extra1")
    String extra1;
    @SerializedName("Extra2")
    String extra2;
    @SerializedName("Extra3")
    String extra3;
    @SerializedName("Extra4")
    String extra4;
    @SerializedName("Extra5")
    String extra5;
    @SerializedName("Extra6")
    String extra6;
    @SerializedName("Extra7")
    String extra7;
    @SerializedName("Extra8")
    String extra8;
    @SerializedName("Extra9")
    String extra9;
    @SerializedName("Extra10")
    String extra10;
    @SerializedName("Extra11")
    String extra11;
    @SerializedName("Extra12")
    String extra12;

    public String getAmount() {
        return amount;
    }

    public String getSubject() {
        return subject;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getChannel() {
        return channel;
    }

    public PayTypeDao[] getPayType() {
        return payType;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public String getExtra4() {
        return extra4;
    }

    public void setExtra4(String extra4) {
        this.extra4 = extra4;
    }

    public String getExtra5() {
        return extra5;
    }

    public void setExtra5(String extra5) {
        this.extra5 = extra5;
    }

    public String getExtra6() {
        return extra6;
    }

    public void setExtra6(String extra6) {
        this.extra6 = extra6;
    }

    public String getExtra7() {
        return extra7;
    }

    public void setExtra7(String extra7) {
        this.extra7 = extra7;
    }

    public String getExtra8() {
        return extra8;
    }

    public void setExtra8(String extra8) {
        this.extra8 = extra8;
    }

    public String getExtra9() {
        return extra9;
    }

    public void setExtra9(String extra9) {
        this.extra9 = extra9;
    }

    public String getExtra10() {
        return extra10;
    }

    public void setExtra10(String extra10) {
        this.extra10 = extra10;
    }

    public String getExtra11() {
        return extra11;
    }

    public void setExtra11(String extra11) {
        this.extra11 = extra11;
    }

    public String getExtra12() {
        return extra12;
    }

    public void setExtra12(String extra12) {
        this.extra12 = extra12;
    }
}
