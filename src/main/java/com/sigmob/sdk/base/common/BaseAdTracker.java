/*
 * The unit comes from setAdUnit or onAdPrepared. The event hooks are empty, and trackClose and
 * trackSkip are the entry points that forward to onAdClose and onAdSkip.
 */
package com.sigmob.sdk.base.common;

import android.content.Context;

import com.sigmob.sdk.base.models.BaseAdUnit;

/**
 * Records what happens to one shown ad unit. Subclasses report the events they track; the base
 * keeps the unit and ignores the rest.
 */
public class BaseAdTracker {
    protected BaseAdUnit adUnit;

    public void setAdUnit(BaseAdUnit adUnit) {
        this.adUnit = adUnit;
    }

    public BaseAdUnit getAdUnit() {
        return adUnit;
    }

    public void onAdPrepared(BaseAdUnit adUnit) {
        // The unit given at prepare time replaces any earlier one. The per-event methods take
        // their own unit and never update this field.
        setAdUnit(adUnit);
    }

    public void onAdStart(Context context, int progress, BaseAdUnit adUnit) {
    }

    public void onAdClick(Context context, int progress, BaseAdUnit adUnit) {
    }

    public void onAdClose(Context context, int progress, BaseAdUnit adUnit) {
    }

    public void onAdSkip(Context context, int progress, BaseAdUnit adUnit) {
    }

    public void trackClose(Context context, int progress, BaseAdUnit adUnit) {
        onAdClose(context, progress, adUnit);
    }

    public void trackSkip(Context context, int progress, BaseAdUnit adUnit) {
        onAdSkip(context, progress, adUnit);
    }
}
