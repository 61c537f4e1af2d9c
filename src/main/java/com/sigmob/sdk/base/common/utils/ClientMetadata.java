/*
 * Holds device and session state shared by the ad client: the locale, a uid, window insets, and
 * the current ad event and action. The single instance is created lazily from the WindAds context,
 * so getInstance() returns null until that context exists and callers must check for null. The
 * static helpers read the consent status and make view ids without needing the instance.
 */
package com.sigmob.sdk.base.common.utils;

import android.content.Context;
import android.view.View;
import android.view.WindowInsets;

import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindConsentStatus;

import java.util.Locale;

/**
 * What the ad client knows of the device and its session. It exists once WindAds has a context.
 */
public class ClientMetadata {
    private static ClientMetadata instance;

    private final Context context;
    private Locale locale;
    private String uid;
    private WindowInsets windowInsets;
    private String adEvent;
    private String currentAction;

    public enum ForceOrientation {
        FORCE_PORTRAIT, FORCE_LANDSCAPE, DEVICE_ORIENTATION, UNDEFINED
    }

    private ClientMetadata(Context context) {
        // Keeps the application context when there is one, so the long-lived singleton does not
        // hold on to a short-lived context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locale = Locale.getDefault();
    }

    public static synchronized ClientMetadata getInstance() {
        if (instance == null && WindAds.sharedAds().getContext() != null) {
            instance = new ClientMetadata(WindAds.sharedAds().getContext());
        }
        return instance;
    }

    /**
     * Re-reads the default locale. Does nothing while no instance can be made yet.
     */
    public static void refresh() {
        ClientMetadata metadata = getInstance();
        if (metadata != null) {
            metadata.locale = Locale.getDefault();
        }
    }

    public static String getGdprConsentStatus() {
        WindConsentStatus status = WindAds.sharedAds().getUserGDPRConsentStatus();
        // A null status is reported as UNKNOW rather than passed on.
        return status == null ? WindConsentStatus.UNKNOW.name() : status.name();
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * The session token is the uid the strategy server last gave.
     */
    public String getToken() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWindowInsets(WindowInsets windowInsets) {
        this.windowInsets = windowInsets;
    }

    public int getScreenOrientation() {
        return context.getResources().getConfiguration().orientation;
    }

    public void setAdEvent(String adEvent) {
        this.adEvent = adEvent;
    }

    public void setCurrentAction(String currentAction) {
        this.currentAction = currentAction;
    }
}
