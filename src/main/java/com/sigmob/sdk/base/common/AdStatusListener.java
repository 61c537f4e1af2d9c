/*
 * Callbacks an AdUnitAdapter makes for one unit. The base adapter calls only onFileDownloadFailed,
 * for a null or invalid unit, so the unit passed there may be null.
 */
package com.sigmob.sdk.base.common;

import com.sigmob.sdk.base.models.BaseAdUnit;

/**
 * What an ad adapter tells its owner about one ad unit: its resources are being prepared, are
 * ready or failed to download, and the ad started, was clicked or closed.
 */
public interface AdStatusListener {
    void onAdPrepared(BaseAdUnit adUnit);

    void onAdReady(BaseAdUnit adUnit);

    void onFileDownloadFailed(BaseAdUnit adUnit, String error);

    void onAdStart(BaseAdUnit adUnit);

    void onAdClick(BaseAdUnit adUnit);

    void onAdClose(BaseAdUnit adUnit);

    /**
     * The adapter was asked to show the unit; only owners that need it listen.
     */
    default void onAdShow(BaseAdUnit adUnit) {
    }
}
