/*
 * Sets the callback contract an adapter drives. It covers load outcomes (preload success or
 * failure, load success or failure) and playback events (start, complete, end, click, close with
 * reward info, play failure). Every method passes the reporting adapter plus the placement id, so
 * one connector can tell adapters and placements apart; WindVideoAdBridge implements it.
 */
package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdAdapterError;

/**
 * What a network's rewarded video adapter reports back to the mediation layer.
 */
public interface WindVideoAdConnector {
    void adapterDidLoadAdSuccessRewardVideoAd(WindVideoAdAdapter adapter, String placementId);

    void adapterDidPreLoadSuccessRewardVideoAd(WindVideoAdAdapter adapter, String placementId);

    void adapterDidPreLoadFailRewardVideoAd(WindVideoAdAdapter adapter, String placementId);

    void adapterDidFailToLoadRewardVideoAd(WindVideoAdAdapter adapter, WindAdAdapterError error, String placementId);

    void adapterDidStartPlayingRewardVideoAd(WindVideoAdAdapter adapter, String placementId);

    void adapterDidPlayCompleteRewardVideoAd(WindVideoAdAdapter adapter, String placementId);

    void adapterDidPlayEndRewardVideoAd(WindVideoAdAdapter adapter, String placementId);

    void adapterDidAdClick(WindVideoAdAdapter adapter, String placementId);

    void adapterDidCloseRewardVideoAd(WindVideoAdAdapter adapter, WindRewardInfo info, String placementId);

    void adapterDidFailToPlayingRewardVideoAd(WindVideoAdAdapter adapter, WindAdAdapterError error, String placementId);
}
