/*
 * Configuration answer that does not extend BaseDao. It reads "Code" as a string, a "Config"
 * string and an integer "Part", and it has no message field.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class ConfigDao {

    @SerializedName("Code")
    String code;
    @SerializedName("Config")
    String config;
    @SerializedName("Part")
    int part;

    public String getCode() {
        return code;
    }

    public String getConfig() {
        return config;
    }

    public int getPart() {
        return part;
    }
}
