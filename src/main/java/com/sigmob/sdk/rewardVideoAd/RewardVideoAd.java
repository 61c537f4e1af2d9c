/*
 * Adapts the base ad-unit lifecycle for reward video. load passes straight to the base class,
 * while show wires a broadcast receiver to an internal listener, reports the show, and opens
 * AdActivity with the adapter's broadcastIdentifier; release later unregisters that receiver.
 */
package com.sigmob.sdk.rewardVideoAd;

import android.content.Context;

import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.sdk.base.common.AdUnitAdapter;
import com.sigmob.sdk.base.common.AdStatusListener;
import com.sigmob.sdk.base.models.BaseAdUnit;

import java.util.Map;

public class RewardVideoAd extends AdUnitAdapter {
    private RewardVideoAdBroadcastReceiver broadcastReceiver;

    protected RewardVideoAd(AdStatusListener l) {
        super(l);
    }

    @Override
    public void load(Context context, Map<String, Object> extras, BaseAdUnit adData) {
        super.load(context, extras, adData);
    }

    @Override
    public void show(Context context, BaseAdUnit adx) {
        super.show(context, adx);
        // Only a RewardVideoAdInternalListener gets the receiver and the onAdShow callback;
        // AdActivity is started for any listener.
        if (listener instanceof RewardVideoAdInternalListener) {
            broadcastReceiver = new RewardVideoAdBroadcastReceiver(adx, (RewardVideoAdInternalListener) listener, broadcastIdentifier);
            broadcastReceiver.registerReceiver(broadcastReceiver, context);
            listener.onAdShow(adx);
        }

        AdActivity.start(context, AdActivity.class, adx, broadcastIdentifier);
    }

    @Override
    public void release() {
        super.release();
        // The null check covers release with no earlier show, or a show whose listener was of
        // another type.
        if (broadcastReceiver != null) {
            broadcastReceiver.unregisterReceiver(broadcastReceiver);
        }
    }
}
