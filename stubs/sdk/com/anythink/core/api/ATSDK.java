// Stand-in for the TopOn (AnyThink) ad SDK entry point com.anythink.core.api.ATSDK.
// Ads are not rebuilt: init only records the app id and key that the ad objects check before they load.
package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;

public class ATSDK {
    static String appId;
    static String appKey;
    static boolean debug;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    public static void setNetworkLogDebug(boolean debug) {
        ATSDK.debug = debug;
    }

    /** Error for a load on an SDK that init has not set up, or null when it may load. */
    public static AdError checkLoad(String placementId) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return new AdError("2001", "SDK not init");
        }
        if (TextUtils.isEmpty(placementId)) {
            return new AdError("3001", "placementId is empty");
        }
        return null;
    }
}
