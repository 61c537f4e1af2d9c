package com.sigmob.windad.rewardedVideo;

import com.sigmob.sdk.base.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;

/**
 * What happens while an adapter's ad is shown, with the strategy the adapter was made for.
 */
public interface WindVideoAdBridge$WindVideoAdBridgeShowListener {
    void adapterDidAdClickWithStrategy(ADStrategy strategy, String placementId);

    void adapterDidStartPlayingRewardVideoAdWithStrategy(ADStrategy strategy, String placementId);

    void adapterDidPlayCompleteRewardVideoAdWithStrategy(ADStrategy strategy, String placementId);

    void adapterDidPlayEndRewardVideoAdWithStrategy(ADStrategy strategy, String placementId);

    void adapterDidCloseRewardVideoAdWithStrategy(ADStrategy strategy, WindRewardInfo info, String placementId);

    void adapterDidFailToPlayingRewardVideoAdWithStrategy(ADStrategy strategy, WindAdAdapterError error, String placementId);
}
