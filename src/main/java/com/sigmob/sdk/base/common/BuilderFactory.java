/*
 * Each create method returns a new builder for one request part. The app, device and device-id
 * builders are pre-filled from WindAds' shared options and context, and the rest start empty. The
 * context is looked up on every call, so when it is missing, the fields that come from it are left
 * unset instead of failing. Callers fill in the remaining fields and build.
 */
package com.sigmob.sdk.base.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.sigmob.sdk.base.models.sigdsp.pb.AdSlot;
import com.sigmob.sdk.base.models.sigdsp.pb.App;
import com.sigmob.sdk.base.models.sigdsp.pb.BidRequest;
import com.sigmob.sdk.base.models.sigdsp.pb.Device;
import com.sigmob.sdk.base.models.sigdsp.pb.DeviceId;
import com.sigmob.sdk.base.models.sigdsp.pb.Network;
import com.sigmob.windad.WindAds;

/**
 * Builders of the request parts, filled with what the app and the device tell.
 */
public class BuilderFactory {

    /**
     * Null until WindAds has a context, and every caller checks for that.
     */
    private static Context context() {
        return WindAds.sharedAds().getContext();
    }

    public static App.Builder createAppBuilder() {
        App.Builder builder = new App.Builder();
        if (WindAds.sharedAds().getOptions() != null) {
            builder.app_id(WindAds.sharedAds().getOptions().getAppId());
        }
        Context context = context();
        if (context != null) {
            builder.app_package(context.getPackageName());
            try {
                // A failed package lookup is swallowed, and app_version is then left unset.
                builder.app_version(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (Exception e) {
            }
        }
        return builder;
    }

    public static Device.Builder createDeviceBuilder() {
        // OS version and model come from Build and need no context, so they are set even without
        // one.
        Device.Builder builder = new Device.Builder().os_version(Build.VERSION.RELEASE).model(Build.MODEL);
        Context context = context();
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Pixel size in the current orientation, so in landscape the width is greater than the
            // height.
            builder.screen_width(metrics.widthPixels).screen_height(metrics.heightPixels);
        }
        return builder;
    }

    public static DeviceId.Builder createDeviceIdBuilder() {
        DeviceId.Builder builder = new DeviceId.Builder();
        Context context = context();
        if (context != null) {
            // ANDROID_ID can be null on some devices, and it is passed to the builder as it is.
            builder.android_id(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        return builder;
    }

    public static Network.Builder createNetworkBuilder() {
        return new Network.Builder();
    }

    public static AdSlot.Builder createAdSlotBuilder() {
        return new AdSlot.Builder();
    }

    public static BidRequest.Builder createBidRequestBuilder() {
        return new BidRequest.Builder();
    }
}
