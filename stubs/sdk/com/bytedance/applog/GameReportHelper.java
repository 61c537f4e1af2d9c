// Stand-in for the analytics SDK class com.bytedance.applog.GameReportHelper (not on Maven Central).
// Records each game event it is given ("name:args") in order, so a test can read them.
package com.bytedance.applog;

import java.util.ArrayList;
import java.util.List;

public class GameReportHelper {
    private static final List<String> events = new ArrayList<>();

    public static synchronized void onEventRegister(String method, boolean success) {
        events.add("register:" + method + ":" + success);
    }

    public static synchronized void onEventLogin(String method, boolean success) {
        events.add("login:" + method + ":" + success);
    }

    public static synchronized void onEventPurchase(String type, String name, String id, int num,
                                                    String channel, String currency, boolean success, int amount) {
        events.add("purchase:" + type + ":" + name + ":" + id + ":" + num + ":" + channel + ":" + currency
                + ":" + success + ":" + amount);
    }

    public static synchronized void onEventUpdateLevel(int level) {
        events.add("level:" + level);
    }

    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
