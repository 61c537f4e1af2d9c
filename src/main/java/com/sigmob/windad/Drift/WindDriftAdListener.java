/*
 * Callbacks for a drift ad: load success, an error with a WindAdError, exposure, the ad's own
 * close, and the close of its view.
 */
package com.sigmob.windad.Drift;

import com.sigmob.windad.WindAdError;

public interface WindDriftAdListener {

    void onDriftAdLoadSuccess(String placementId);

    void onDriftAdError(WindAdError error, String placementId);

    void onDriftAdExposured(String placementId);

    void onDriftAdClosed(String placementId);

    void onDriftAdViewClosed(String placementId);

}
