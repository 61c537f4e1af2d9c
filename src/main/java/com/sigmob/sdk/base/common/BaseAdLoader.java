/*
 * load prefers a unit and identifier found in the map over the argument. It reports units that are
 * null or fail isValidAdUnit through onLoadFail, and otherwise calls startLoad. show registers a
 * CloseReceiver with the current identifier before reporting onAdShow, and that receiver reports
 * onAdClose once and then unregisters itself. destroy drops any receiver still waiting, which
 * matters when the ad is never closed.
 */
package com.sigmob.sdk.base.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sigmob.sdk.base.models.BaseAdUnit;

import java.util.Map;

/**
 * Loads the material of one ad unit and shows it. load takes the ad unit and the broadcast
 * identifier from the map ("AD_UNIT_KEY", "broadcastIdentifier"), checks the unit and hands over
 * to startLoad; results go to loadListener. show reports onAdShow and listens for the ad screen's
 * close broadcast, which is reported as onAdClose.
 */
public abstract class BaseAdLoader {
    protected AdLifecycleListener loadListener;
    protected BaseAdUnit adUnit;
    /**
     * Kept across loads. A load whose map has no Long identifier reuses the previous one, or 0 if
     * there was none; loading with 7 and then without an identifier means show still listens for
     * 7.
     */
    protected long broadcastIdentifier;
    private CloseReceiver closeReceiver;

    protected BaseAdLoader(AdLifecycleListener listener) {
        this.loadListener = listener;
    }

    public void load(Context context, Map<String, Object> map, BaseAdUnit baseAdUnit) {
        adUnit = baseAdUnit;
        if (map != null) {
            // The map entry wins over the argument: load(context, {AD_UNIT_KEY: A}, B) loads A.
            if (map.get(Constants.AD_UNIT_KEY) instanceof BaseAdUnit) {
                adUnit = (BaseAdUnit) map.get(Constants.AD_UNIT_KEY);
            }
            if (map.get(Constants.BROADCAST_IDENTIFIER_KEY) instanceof Long) {
                broadcastIdentifier = (Long) map.get(Constants.BROADCAST_IDENTIFIER_KEY);
            }
        }
        if (adUnit == null || !isValidAdUnit(adUnit)) {
            if (loadListener != null) {
                loadListener.onLoadFail(adUnit, "invalid ad unit");
            }
            return;
        }
        // Subclasses read the unit from the adUnit field, because startLoad is not passed it.
        startLoad(context, loadListener);
    }

    protected abstract void startLoad(Context context, AdLifecycleListener listener);

    protected abstract boolean isValidAdUnit(BaseAdUnit baseAdUnit);

    public void show(Context context, BaseAdUnit baseAdUnit) {
        // A previous show's receiver is dropped first, so only the latest show's close is
        // reported.
        unregisterCloseReceiver();
        // The identifier is captured at show time, so a later load that changes the field does not
        // affect this receiver.
        closeReceiver = new CloseReceiver(baseAdUnit, broadcastIdentifier);
        closeReceiver.registerReceiver(closeReceiver, context);
        if (loadListener != null) {
            loadListener.onAdShow(baseAdUnit);
        }
    }

    public void destroy() {
        unregisterCloseReceiver();
    }

    private void unregisterCloseReceiver() {
        if (closeReceiver != null) {
            closeReceiver.unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
    }

    /**
     * Hears the close of the ad screen that show started, once.
     */
    private final class CloseReceiver extends BaseBroadcastReceiver {
        private final BaseAdUnit shown;

        CloseReceiver(BaseAdUnit shown, long identifier) {
            super(identifier);
            this.shown = shown;
        }

        @Override
        protected IntentFilter getIntentFilter() {
            return new IntentFilter(AdActivity.ACTION_AD_CLOSE);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The identity check skips a receiver that a later show or destroy already replaced
            // but whose broadcast arrives late.
            if (!acceptIntent(intent) || closeReceiver != this) {
                return;
            }
            // Unregistering happens before the callback, so a listener that calls show again gets
            // a fresh receiver that this one cannot remove.
            unregisterCloseReceiver();
            if (loadListener != null) {
                loadListener.onAdClose(shown);
            }
        }
    }
}
