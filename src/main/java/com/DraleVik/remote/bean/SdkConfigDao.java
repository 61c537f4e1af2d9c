/*
 * Gson target for the ad configuration. The whole payload sits under "Info", which nests the
 * switch, the app id, the app key and a list of ConfigDao entries.
 */
package com.DraleVik.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Ad configuration (AgentAdv): "Info" holds the ad SDK switch, its app id/key and the placements.
 */
public class SdkConfigDao extends BaseDao {

    @SerializedName("Info")
    SdkInfo info;

    public SdkInfo getInfo() {
        return info;
    }

    /**
     * A static nested class, so Gson can build it without an outer instance. getList returns the
     * parsed list itself, or null when "List" is absent.
     */
    public static class SdkInfo {
        /**
         * 1 = the ad SDK is on.
         */
        @SerializedName("Type")
        int type;
        @SerializedName("AppId")
        String appId;
        @SerializedName("AppKey")
        String appKey;
        @SerializedName("List")
        List<ConfigDao> list;

        public int getType() {
            return type;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public List<ConfigDao> getList() {
            return list;
        }
    }
}
