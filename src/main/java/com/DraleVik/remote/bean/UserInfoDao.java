/*
 * Account details read by Gson from UserCode, UserName, Mobile, LastGame and LastTime. All five
 * are strings with no setters, so an instance changes only by parsing.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfoDao extends BaseDao {

    @SerializedName("UserCode")
    String userCode;
    @SerializedName("UserName")
    String userName;
    @SerializedName("Mobile")
    String mobile;
    @SerializedName("LastGame")
    String lastGame;
    @SerializedName("LastTime")
    String lastTime;

    public String getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLastGame() {
        return lastGame;
    }

    public String getLastTime() {
        return lastTime;
    }
}
