package com.sigmob.sdk.rewardVideoAd;

import com.sigmob.sdk.base.common.AdStatusListener;
import com.sigmob.sdk.base.models.BaseAdUnit;

/**
 * Ad-unit callbacks; RewardVideoAd needs its listener to be this type before it registers the
 * broadcast receiver.
 */
interface RewardVideoAdInternalListener extends AdStatusListener {
    void onAdLoaded(BaseAdUnit baseAdUnit);

    void onAdStarted(BaseAdUnit adUnit);

    void onAdError(BaseAdUnit adUnit, String err);

    void onAdClosed(BaseAdUnit adUnit);

    void onAdClicked(BaseAdUnit adUnit);

    /**
     * The video was played to its reward point.
     */
    void onAdPlayComplete(BaseAdUnit adUnit);

    /**
     * The video ended, played out or skipped.
     */
    void onAdPlayEnd(BaseAdUnit adUnit);
}
