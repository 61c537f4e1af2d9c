/*
 * Abstract base for video ad controllers that passes the show event to the inherited actionHandler
 * along with the inherited clickThroughUrl. It passes a close to that handler only when asked to.
 */
package com.sigmob.sdk.videoAd;

import android.app.Activity;

import com.sigmob.sdk.base.common.BaseAdController;
import com.sigmob.sdk.base.common.BaseAdListener;

public abstract class BaseVideoAd extends BaseAdController {

    protected BaseVideoAd(Activity activity, Long incentiveDuration, BaseAdListener baseAdListener) {
        super(activity, incentiveDuration, baseAdListener);

    }


    @Override
    public void onAdShow() {
        actionHandler.handleAdShow(clickThroughUrl);
    }


    /**
     * Close reaches actionHandler only when ifDialog is true; with false the call does nothing.
     */
    protected void handleClose(boolean ifDialog) {
        if (ifDialog) {
            actionHandler.handleClose();
        }
    }
}
