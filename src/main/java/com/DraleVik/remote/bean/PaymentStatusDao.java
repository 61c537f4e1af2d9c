/*
 * Payment status answer read by Gson: Status and BillNo as strings, NewFlag as a number, and the
 * amount in two forms. toString prints every field under its JSON key, for logging.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class PaymentStatusDao extends BaseDao {

    @SerializedName("Status")
    String status;
    @SerializedName("BillNo")
    String billNo;
    @SerializedName("NewFlag")
    int newFlag;
    @SerializedName("AmountCents")
    String amountCents;
    /**
     * The JSON key "Amount" fills this int, while "AmountCents" above fills the string. An absent
     * key leaves 0 here and null there.
     */
    @SerializedName("Amount")
    int amountCentsAlt;

    public String getStatus() {
        return status;
    }

    public String getBillNo() {
        return billNo;
    }

    public int getNewFlag() {
        return newFlag;
    }

    public String getAmountCents() {
        return amountCents;
    }

    public int getAmountCentsAlt() {
        return amountCentsAlt;
    }

    @Override
    public String toString() {
        return "PaymentStatusDao{" +
                "Status='" + status + '\'' +
                ", BillNo='" + billNo + '\'' +
                ", NewFlag=" + newFlag +
                ", AmountCents='" + amountCents + '\'' +
                ", Amount=" + amountCentsAlt +
                '}';
    }
}
