/*
 * Initialization is one call that touches the shared ClientMetadata instance and then logs the app
 * id it was given.
 */
package com.sigmob.sdk;

import android.content.Context;

import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.common.utils.ClientMetadata;

/**
 * Readies the ad client's own network for an app: its device data must exist before a request.
 */
public class SdkInitializer {

    public static void initialize(String appId, Context context) {
        ClientMetadata.getInstance();
        SigmobLog.i("sigmob sdk initialized for app " + appId);
    }
}
