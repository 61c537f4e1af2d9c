package com.sigmob.windad.rewardedVideo;

import com.sigmob.sdk.base.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;

/**
 * Told when a network's adapter SDK has finished starting, or failed to.
 */
public interface WindVideoAdBridge$WindVideoAdBridgeInitListener {
    void adapterDidInitSuccessVideoAdWithStrategy(ADStrategy strategy);

    void adapterDidInitFailVideoAdWithStrategy(ADStrategy strategy, WindAdAdapterError error);
}
