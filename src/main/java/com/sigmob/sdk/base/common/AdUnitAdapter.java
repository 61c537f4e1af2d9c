/*
 * Stores the unit and broadcast identifier an owner gives it and reports status to an
 * AdStatusListener. loadResource checks the unit before load. load records the unit, reads the
 * identifier from the extras and rebinds the listener. show only replaces the stored unit, and
 * destroy delegates to release, which does nothing here.
 */
package com.sigmob.sdk.base.common;

import android.content.Context;

import com.sigmob.sdk.base.models.BaseAdUnit;

import java.util.Map;

/**
 * Loads and shows one ad unit for its owner, and reports to the owner's AdStatusListener.
 * loadResource, showAd and destroy are the owner's entry points; subclasses do the work in load,
 * show and release. broadcastIdentifier is the one the owner passes with the unit.
 */
public class AdUnitAdapter {
    protected AdStatusListener listener;
    protected BaseAdUnit adUnit;
    /**
     * Stays 0 until a load finds a Long under BROADCAST_IDENTIFIER_KEY. An identifier stored as an
     * Integer is ignored and the previous value is kept.
     */
    protected long broadcastIdentifier;

    protected AdUnitAdapter(AdStatusListener listener) {
        this.listener = listener;
    }

    /**
     * A unit that is null or fails isUnitValid is reported as a failed download and not loaded.
     */
    public void loadResource(Context context, Map<String, Object> extras, BaseAdUnit adUnit) {
        if (adUnit == null || !isUnitValid(adUnit)) {
            if (listener != null) {
                listener.onFileDownloadFailed(adUnit, "invalid ad unit");
            }
            return;
        }
        load(context, extras, adUnit);
    }

    public void load(Context context, Map<String, Object> extras, BaseAdUnit adUnit) {
        this.adUnit = adUnit;
        // Null extras leave the identifier from an earlier load unchanged. For example, loading
        // with 5 and then with null extras keeps 5.
        Object identifier = extras == null ? null : extras.get(Constants.BROADCAST_IDENTIFIER_KEY);
        if (identifier instanceof Long) {
            this.broadcastIdentifier = (Long) identifier;
        }
        bindListener(context, listener);
    }

    protected void bindListener(Context context, AdStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Only the presence of material is checked here, and subclasses may require more.
     */
    protected boolean isUnitValid(BaseAdUnit adUnit) {
        return adUnit.getMaterial() != null;
    }

    public void showAd(Context context, BaseAdUnit adUnit) {
        // showAd goes straight to show with no validity check, unlike loadResource.
        show(context, adUnit);
    }

    public void show(Context context, BaseAdUnit adUnit) {
        // A null unit keeps the one stored by load.
        if (adUnit != null) {
            this.adUnit = adUnit;
        }
    }

    /**
     * The listener stays bound, so the owner can load the next unit with the same adapter.
     */
    public void destroy() {
        release();
    }

    public void release() {
    }
}
