/*
 * Each accepted broadcast becomes one call on the splash listener, and the ad-unit argument is
 * always null because these broadcasts carry no unit. Intents are checked only by the base class's
 * acceptIntent, with no identifier check here. A null listener drops everything.
 */
package com.sigmob.sdk.splash;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sigmob.sdk.base.common.BaseBroadcastReceiver;

/**
 * Passes the splash view's broadcasts to the splash's listener: the content is shown, clicked,
 * skipped, or the splash has ended.
 */
class SplashAdBroadcastReceiver extends BaseBroadcastReceiver {
    /**
     * SplashAdView sends these four actions, and getIntentFilter registers the same four.
     */
    static final String ACTION_SHOW = "com.sigmob.action.interstitial.show";
    static final String ACTION_CLICK = "com.sigmob.action.interstitial.click";
    static final String ACTION_SKIP = "com.sigmob.action.interstitial.skip";
    static final String ACTION_DISMISS = "com.sigmob.action.interstitial.dismiss";

    private final SplashAdInternalListener listener;

    SplashAdBroadcastReceiver(SplashAdInternalListener listener, long broadcastIdentifier) {
        super(broadcastIdentifier);
        this.listener = listener;
    }

    @Override
    protected IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SHOW);
        filter.addAction(ACTION_CLICK);
        filter.addAction(ACTION_SKIP);
        filter.addAction(ACTION_DISMISS);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || !acceptIntent(intent)) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_SHOW.equals(action)) {
            listener.onAdStart(null);
        } else if (ACTION_CLICK.equals(action)) {
            listener.onAdClick(null);
        } else if (ACTION_SKIP.equals(action)) {
            listener.onSplashSkipped();
        } else if (ACTION_DISMISS.equals(action)) {
            listener.onAdClose(null);
        }
    }
}
