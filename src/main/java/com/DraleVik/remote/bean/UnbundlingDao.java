/*
 * Gson target with the numeric Status and OneKey values and a Name string. Missing numeric keys
 * read as 0, not null.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class UnbundlingDao extends BaseDao {

    @SerializedName("Status")
    int status;
    @SerializedName("OneKey")
    int oneKey;
    @SerializedName("Name")
    String name;

    public int getStatus() {
        return status;
    }

    public int getOneKey() {
        return oneKey;
    }

    public String getName() {
        return name;
    }
}
