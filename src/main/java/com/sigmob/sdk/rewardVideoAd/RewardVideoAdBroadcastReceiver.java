/*
 * Every broadcast must pass two checks before any listener call: the base class's acceptIntent,
 * and an exact match between the intent's identifier extra and the one given here. Each of the six
 * AdActivity actions then maps to exactly one listener method, called with the stored unit. An
 * error carries a fixed message and no detail from the broadcast.
 */
package com.sigmob.sdk.rewardVideoAd;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.sdk.base.common.BaseBroadcastReceiver;
import com.sigmob.sdk.base.common.Constants;
import com.sigmob.sdk.base.models.BaseAdUnit;

/**
 * Hears what AdActivity broadcasts about one shown rewarded unit (by its identifier) and tells the
 * unit's listener.
 */
class RewardVideoAdBroadcastReceiver extends BaseBroadcastReceiver {
    private final BaseAdUnit adUnit;
    private final RewardVideoAdInternalListener listener;
    private final long broadcastIdentifier;

    RewardVideoAdBroadcastReceiver(BaseAdUnit adUnit, RewardVideoAdInternalListener listener, long broadcastIdentifier) {
        // The identifier goes to the base class too, and is kept here for the extra check in
        // onReceive.
        super(broadcastIdentifier);
        this.adUnit = adUnit;
        this.listener = listener;
        this.broadcastIdentifier = broadcastIdentifier;
    }

    @Override
    protected IntentFilter getIntentFilter() {
        // Lists the six AdActivity actions that onReceive handles; an action left out here would
        // not match the filter.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AdActivity.ACTION_AD_SHOW);
        filter.addAction(AdActivity.ACTION_AD_PLAY_COMPLETE);
        filter.addAction(AdActivity.ACTION_AD_PLAY_END);
        filter.addAction(AdActivity.ACTION_AD_CLICK);
        filter.addAction(AdActivity.ACTION_AD_CLOSE);
        filter.addAction(AdActivity.ACTION_AD_ERROR);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing identifier extra reads as -1, so such an intent is ignored unless the
        // identifier itself is -1.
        if (!acceptIntent(intent) || intent.getLongExtra(Constants.BROADCAST_IDENTIFIER_KEY, -1L) != broadcastIdentifier) {
            return;
        }
        String action = intent.getAction();
        if (AdActivity.ACTION_AD_SHOW.equals(action)) {
            listener.onAdStarted(adUnit);
        } else if (AdActivity.ACTION_AD_PLAY_COMPLETE.equals(action)) {
            listener.onAdPlayComplete(adUnit);
        } else if (AdActivity.ACTION_AD_PLAY_END.equals(action)) {
            listener.onAdPlayEnd(adUnit);
        } else if (AdActivity.ACTION_AD_CLICK.equals(action)) {
            listener.onAdClicked(adUnit);
        } else if (AdActivity.ACTION_AD_CLOSE.equals(action)) {
            listener.onAdClosed(adUnit);
        } else if (AdActivity.ACTION_AD_ERROR.equals(action)) {
            listener.onAdError(adUnit, "ad activity failed to play");
        }
    }
}
