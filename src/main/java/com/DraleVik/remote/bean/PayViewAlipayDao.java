/*
 * Gson target holding the CodeUrl and PayUrl strings of a pay answer. payUrl also has a setter, so
 * it can be replaced after parsing.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class PayViewAlipayDao extends BaseDao {

    @SerializedName("CodeUrl")
    String codeUrl;
    @SerializedName("PayUrl")
    String payUrl;

    public String getCodeUrl() {
        return codeUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
