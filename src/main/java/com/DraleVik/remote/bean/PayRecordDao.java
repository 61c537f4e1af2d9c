/*
 * Gson target holding an array of pay records, read from the answer's "Data" key.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class PayRecordDao extends BaseDao {

    @SerializedName("Data")
    PayRecordDataDao[] data;

    public PayRecordDataDao[] getData() {
        return data;
    }
}
