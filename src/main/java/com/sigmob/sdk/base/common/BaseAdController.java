/*
 * The layout is created in the constructor and handed to the host by onCreate, so subclasses add
 * their views to it and the host shows it. Lifecycle hooks do nothing by default. broadcastAction
 * sends an action with this ad's identifier.
 */
package com.sigmob.sdk.base.common;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Runs one full-screen ad inside AdActivity: builds its views into a layout, follows the
 * activity's lifecycle and tells the ad's owner what happens through local broadcasts carrying
 * the broadcast identifier.
 */
public abstract class BaseAdController {
    protected final Activity activity;
    protected final Long broadcastIdentifier;
    protected final BaseAdListener actionHandler;
    protected final RelativeLayout layout;
    protected String clickThroughUrl;

    protected BaseAdController(Activity activity, Long broadcastIdentifier, BaseAdListener baseAdListener) {
        this.activity = activity;
        this.broadcastIdentifier = broadcastIdentifier;
        this.actionHandler = baseAdListener;
        this.layout = new RelativeLayout(activity);
    }

    public void onCreate() {
        // A subclass that overrides onCreate without calling super never has its layout set as the
        // screen's content.
        actionHandler.onSetContentView(layout);
    }

    public abstract void onAdShow();

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Whether the back key may close the ad now.
     */
    public boolean backButtonEnabled() {
        // By default back may close the ad at any time. AdActivity asks this before it calls
        // super.onBackPressed.
        return true;
    }

    protected void broadcastAction(String action) {
        BaseBroadcastReceiver.sendBroadcast(activity, broadcastIdentifier, action);
    }
}
