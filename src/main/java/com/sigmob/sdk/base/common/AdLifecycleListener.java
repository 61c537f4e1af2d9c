/*
 * BaseAdLoader calls onLoadFail for a unit that fails its check, onAdShow from show, and onAdClose
 * when the ad screen's close broadcast arrives.
 */
package com.sigmob.sdk.base.common;

import com.sigmob.sdk.base.models.BaseAdUnit;

/**
 * What a BaseAdLoader reports about one ad unit: its material load, and its show and close.
 */
public interface AdLifecycleListener {

    void onLoadStart(BaseAdUnit adUnit);

    void onLoadSuccess(BaseAdUnit adUnit);

    void onLoadFail(BaseAdUnit adUnit, String msg);

    void onAdShow(BaseAdUnit adUnit);

    void onAdPlayEnd(BaseAdUnit adUnit);

    void onAdClose(BaseAdUnit adUnit);
}
