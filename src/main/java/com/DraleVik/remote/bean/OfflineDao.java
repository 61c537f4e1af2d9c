/*
 * Answer with an integer "Offline" field beside the inherited message; a missing field parses as
 * 0.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class OfflineDao extends BaseDao {

    @SerializedName("Offline")
    int offline;

    public int getOffline() {
        return offline;
    }
}
