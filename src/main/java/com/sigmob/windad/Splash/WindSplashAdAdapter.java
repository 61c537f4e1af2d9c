/*
 * Calls must come in order, because show can only report through the bridge given first and
 * depends on the SDK having been initialized.
 */
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdRequest;

/**
 * A splash ad network as WindSplashAD drives it: it gets its bridge, is initialized with the
 * strategy's app id and key, then shows a splash in the container, waiting at most fetchDelay
 * seconds for the ad.
 */
public abstract class WindSplashAdAdapter {

    public abstract void initWithWAdConnector(WindSplashAdBridge adConnector);

    public abstract void initializeSdk(Context context, String appId, String appKey);

    /**
     * fetchDelay comes from WindSplashAdRequest.getFetchDelay, which defaults to 3.
     */
    public abstract void show(Activity activity, ViewGroup container, int fetchDelay, WindAdRequest request);
}
