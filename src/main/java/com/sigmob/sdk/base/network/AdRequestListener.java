/*
 * Callback pair through which an ad request reports either a loaded ad unit or a failure, each
 * alongside the originating request.
 */
package com.sigmob.sdk.base.network;

import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.LoadAdRequest;
import com.sigmob.sdk.base.models.SigmobError;

/**
 * Result of an ad request.
 */
public interface AdRequestListener {
    void onAdRequestSuccess(BaseAdUnit adUnit, LoadAdRequest request);

    void onAdRequestFail(SigmobError error, String message, LoadAdRequest request);
}
