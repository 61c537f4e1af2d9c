/*
 * AdActivity implements all four: it broadcasts show and click, and it finishes on close.
 */
package com.sigmob.sdk.base.common;

import android.view.View;

/**
 * What a full-screen ad's controller asks of the screen that hosts it (AdActivity).
 */
public interface BaseAdListener {
    void onSetContentView(View view);

    /**
     * The ad is on screen; clickThroughUrl is where a click on it leads.
     */
    void handleAdShow(String clickThroughUrl);

    /**
     * Opens the landing address of a click.
     */
    void handleClick(String url);

    /**
     * Closes the ad's screen.
     */
    void handleClose();
}
