// Stand-in for the analytics SDK class com.bytedance.applog.AppLog (not on Maven Central).
// Keeps the config, log switch and user id it is given; sends nothing anywhere.
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    private static InitConfig config;
    private static boolean enableLog;
    private static String userUniqueId;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static InitConfig getInitConfig() {
        return config;
    }

    public static boolean isEnableLog() {
        return enableLog;
    }

    public static String getUserUniqueID() {
        return userUniqueId;
    }
}
