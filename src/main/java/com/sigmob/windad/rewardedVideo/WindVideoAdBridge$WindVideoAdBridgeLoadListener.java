package com.sigmob.windad.rewardedVideo;

import com.sigmob.sdk.base.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;

/**
 * An adapter's load results, with the strategy the adapter was made for.
 */
public interface WindVideoAdBridge$WindVideoAdBridgeLoadListener {
    void adapterDidRreLoadSuccessRewardVideoAdWithStrategy(ADStrategy strategy, String placementId);

    void adapterDidRreLoadFailRewardVideoAdWithStrategy(ADStrategy strategy, String placementId);

    void adapterDidLoadAdSuccessRewardVideoAd(ADStrategy strategy, String placementId);

    void adapterDidFailToLoadRewardVideoAdWithStrategy(ADStrategy strategy, WindAdAdapterError error, String placementId);
}
