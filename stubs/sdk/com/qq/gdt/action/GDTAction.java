// Stand-in for the ad-conversion SDK class com.qq.gdt.action.GDTAction (not on Maven Central).
// Keeps the init values and records each action it is given ("TYPE" or "TYPE params"), so a test can read them.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {
    private static final List<String> actions = new ArrayList<>();
    private static String userActionSetId;
    private static String channel;

    public static void init(Context context, String actionSetId, String secretKey) {
        init(context, actionSetId, secretKey, null);
    }

    public static void init(Context context, String actionSetId, String secretKey, String agent) {
        userActionSetId = actionSetId;
        channel = agent;
    }

    public static synchronized void logAction(String type) {
        actions.add(type);
    }

    public static synchronized void logAction(String type, JSONObject params) {
        actions.add(type + " " + params);
    }

    public static synchronized List<String> getActions() {
        return new ArrayList<>(actions);
    }

    public static String getUserActionSetId() {
        return userActionSetId;
    }

    public static String getChannel() {
        return channel;
    }
}
