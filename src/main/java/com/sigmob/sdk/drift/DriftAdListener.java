/*
 * Callbacks through which DriftAd reports receipt, errors, presentation and closing of a drift ad,
 * each with its placement id.
 */
package com.sigmob.sdk.drift;

import com.sigmob.sdk.base.models.SigmobError;

public interface DriftAdListener {

    void onDriftAdReceive(String placementId);

    void onDriftAdError(SigmobError sigmobError, String placementId);

    void onDriftAdPresent(String placementId);

    void onDriftAdClose(String placementId);

}
