/*
 * Implements the adapter-facing WindVideoAdConnector and forwards every report to one of three
 * controller-facing listener interfaces, swapping the adapter argument for the ADStrategy stored
 * in this bridge. Load results go to the load listener and playback events go to the show
 * listener. Each forward is skipped when that listener is unset, so a report that arrives before
 * its setter is dropped. The strategy must be set before the adapter reports, or listeners receive
 * null.
 */
package com.sigmob.windad.rewardedVideo;

import com.sigmob.sdk.base.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;

import java.util.Map;

/**
 * One adapter's connector: it passes each adapter report on to the controller's listeners,
 * together with the strategy the adapter was made for.
 */
public class WindVideoAdBridge implements WindVideoAdConnector {
    /**
     * Tells which strategy the reports belong to; one bridge per adapter keeps strategies from
     * mixing across adapters.
     */
    private ADStrategy strategy;
    private Map<String, Object> options;
    private WindVideoAdBridgeInitListener initListener;
    private WindVideoAdBridgeLoadListener loadListener;
    private WindVideoAdBridgeShowListener showListener;

    /**
     * A new bridge for each adapter.
     */
    public static WindVideoAdBridge Bridge() {
        // Each call returns a fresh instance with no strategy and no listeners, so callers must
        // set them before handing it to an adapter.
        return new WindVideoAdBridge();
    }

    public void setStrategy(ADStrategy strategy) {
        this.strategy = strategy;
    }

    public void setOptions(Map<String, Object> options) {
        this.options = options;
    }

    public void setAdBridgeInitListener(WindVideoAdBridgeInitListener initListener) {
        this.initListener = initListener;
    }

    public void setAdBridgeLoadListener(WindVideoAdBridgeLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setAdBridgeShowListener(WindVideoAdBridgeShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void adapterDidLoadAdSuccessRewardVideoAd(WindVideoAdAdapter adapter, String placementId) {
        if (loadListener != null) {
            // The adapter argument is dropped here; listeners tell adapters apart only by the
            // strategy.
            loadListener.adapterDidLoadAdSuccessRewardVideoAd(strategy, placementId);
        }
    }

    @Override
    public void adapterDidPreLoadSuccessRewardVideoAd(WindVideoAdAdapter adapter, String placementId) {
        if (loadListener != null) {
            // Goes to the listener method with the Rre spelling, so renaming either side needs
            // both updated.
            loadListener.adapterDidRreLoadSuccessRewardVideoAdWithStrategy(strategy, placementId);
        }
    }

    @Override
    public void adapterDidPreLoadFailRewardVideoAd(WindVideoAdAdapter adapter, String placementId) {
        if (loadListener != null) {
            // A preload failure carries no error object, unlike the full load failure below.
            loadListener.adapterDidRreLoadFailRewardVideoAdWithStrategy(strategy, placementId);
        }
    }

    @Override
    public void adapterDidFailToLoadRewardVideoAd(WindVideoAdAdapter adapter, WindAdAdapterError error, String placementId) {
        if (loadListener != null) {
            // The adapter's error object is passed on unchanged, together with the strategy.
            loadListener.adapterDidFailToLoadRewardVideoAdWithStrategy(strategy, error, placementId);
        }
    }

    @Override
    public void adapterDidStartPlayingRewardVideoAd(WindVideoAdAdapter adapter, String placementId) {
        if (showListener != null) {
            // Playback events from here on use the show listener, which is set independently of
            // the load listener; a bridge with only a load listener drops them.
            showListener.adapterDidStartPlayingRewardVideoAdWithStrategy(strategy, placementId);
        }
    }

    @Override
    public void adapterDidPlayCompleteRewardVideoAd(WindVideoAdAdapter adapter, String placementId) {
        if (showListener != null) {
            // Play complete and play end are separate reports, and each is forwarded to its own
            // show listener method.
            showListener.adapterDidPlayCompleteRewardVideoAdWithStrategy(strategy, placementId);
        }
    }

    @Override
    public void adapterDidPlayEndRewardVideoAd(WindVideoAdAdapter adapter, String placementId) {
        if (showListener != null) {
            showListener.adapterDidPlayEndRewardVideoAdWithStrategy(strategy, placementId);
        }
    }

    @Override
    public void adapterDidAdClick(WindVideoAdAdapter adapter, String placementId) {
        if (showListener != null) {
            showListener.adapterDidAdClickWithStrategy(strategy, placementId);
        }
    }

    @Override
    public void adapterDidCloseRewardVideoAd(WindVideoAdAdapter adapter, WindRewardInfo info, String placementId) {
        if (showListener != null) {
            // The reward info passes through exactly as the adapter built it; whether a reward is
            // due is read from it with isComplete.
            showListener.adapterDidCloseRewardVideoAdWithStrategy(strategy, info, placementId);
        }
    }

    @Override
    public void adapterDidFailToPlayingRewardVideoAd(WindVideoAdAdapter adapter, WindAdAdapterError error, String placementId) {
        if (showListener != null) {
            showListener.adapterDidFailToPlayingRewardVideoAdWithStrategy(strategy, error, placementId);
        }
    }

    /**
     * Told when a network's adapter SDK has finished starting, or failed to.
     */
    public interface WindVideoAdBridgeInitListener {
        void adapterDidInitSuccessVideoAdWithStrategy(ADStrategy strategy);

        void adapterDidInitFailVideoAdWithStrategy(ADStrategy strategy, WindAdAdapterError error);
    }

    /**
     * An adapter's load results, with the strategy the adapter was made for.
     */
    public interface WindVideoAdBridgeLoadListener {
        void adapterDidRreLoadSuccessRewardVideoAdWithStrategy(ADStrategy strategy, String placementId);

        void adapterDidRreLoadFailRewardVideoAdWithStrategy(ADStrategy strategy, String placementId);

        /**
         * The only method here without WithStrategy in its name, though it still receives the
         * strategy first.
         */
        void adapterDidLoadAdSuccessRewardVideoAd(ADStrategy strategy, String placementId);

        void adapterDidFailToLoadRewardVideoAdWithStrategy(ADStrategy strategy, WindAdAdapterError error, String placementId);
    }

    /**
     * What happens while an adapter's ad is shown, with the strategy the adapter was made for.
     */
    public interface WindVideoAdBridgeShowListener {
        void adapterDidAdClickWithStrategy(ADStrategy strategy, String placementId);

        void adapterDidStartPlayingRewardVideoAdWithStrategy(ADStrategy strategy, String placementId);

        void adapterDidPlayCompleteRewardVideoAdWithStrategy(ADStrategy strategy, String placementId);

        void adapterDidPlayEndRewardVideoAdWithStrategy(ADStrategy strategy, String placementId);

        /**
         * Receives the reward info unchanged from the adapter when the ad closes.
         */
        void adapterDidCloseRewardVideoAdWithStrategy(ADStrategy strategy, WindRewardInfo info, String placementId);

        void adapterDidFailToPlayingRewardVideoAdWithStrategy(ADStrategy strategy, WindAdAdapterError error, String placementId);
    }
}
