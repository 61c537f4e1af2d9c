/*
 * Holds a single appId string that Gson fills from the "appId" JSON key; it has no accessors, so
 * only same-package code reads it.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class AppIdDao {
    @SerializedName("appId")
    String appId;
}
