/*
 * Carries one appId value mapped from the "appId" JSON key, with a getter, a setter and a
 * printable form.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class  FuseInitDao {
    @SerializedName("appId")
    String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        // Wraps the value in single quotes, so a null prints as appId='null'.
        return "FuseInitDao{" +
                "appId='" + appId + '\'' +
                '}';
    }
}
