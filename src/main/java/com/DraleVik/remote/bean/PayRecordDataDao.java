/*
 * One pay record read by Gson from the keys Amount, OrderId, Status and Time. Amount and time stay
 * strings as the server sends them.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class PayRecordDataDao extends BaseDao {

    @SerializedName("Amount")
    String amount;
    @SerializedName("OrderId")
    String orderId;
    /**
     * Status arrives as a number, so a record without the key reads as 0, not null.
     */
    @SerializedName("Status")
    int status;
    @SerializedName("Time")
    String time;

    public String getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }
}
