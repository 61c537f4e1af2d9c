/*
 * Relays adapter events to a WindSplashAdBridgeListener, adding the strategy the bridge was built
 * for, so the listener knows which strategy's adapter reported. WindSplashAD.initAdapter makes one
 * bridge per new adapter through Bridge(), sets its strategy, request, listener and options, then
 * hands it to the adapter. Each relay locks on the listener object, so relays through bridges that
 * share a listener run one at a time.
 */
package com.sigmob.windad.Splash;

import com.sigmob.sdk.base.models.ADStrategy;
import com.sigmob.windad.WindAdError;

import java.util.Map;

public class WindSplashAdBridge implements WindSplashAdConnector {
    private ADStrategy strategy;
    private WindSplashAdRequest request;
    private WindSplashAdBridge.WindSplashAdBridgeListener listener;
    private Map<String, Object> options;

    @Override
    public Map<String, Object> getParameters() {
        return null;
    }

    void setOptions(Map<String, Object> options) {
        this.options = options;
    }

    public void setRequest(WindSplashAdRequest request) {
        this.request = request;
    }

    public void setAdBridgeListener(WindSplashAdBridge.WindSplashAdBridgeListener listener) {
        this.listener = listener;
    }

    public void setStrategy(ADStrategy strategy) {
        this.strategy = strategy;
    }

    public ADStrategy getStrategy() {
        return this.strategy;
    }

    /**
     * Returns a new bridge on each call; bridges share only what their setters are given.
     */
    public static WindSplashAdBridge Bridge() {
        return new WindSplashAdBridge();
    }

    @Override
    public void adapterDidSetupSplashAd(WindSplashAdAdapter adapter) {
        synchronized(this.listener) {
            if(this.listener != null) {
                this.listener.adapterDidSetupSplashAdWithStrategy(this.strategy);
            }
        }
    }

    @Override
    public void adapterDidFailToSetupSplashAd(WindSplashAdAdapter adapter, WindAdError error) {
        synchronized(this.listener) {
            if(this.listener != null) {
                this.listener.adapterDidFailToSetupSplashAdWithStrategy(this.strategy, error);
            }
        }
    }

    @Override
    public void adapterDidAdClickSplashAd(WindSplashAdAdapter adapter) {
        synchronized(this.listener) {
            if(this.listener != null) {
                this.listener.adapterDidAdClickWithStrategy(this.strategy);
            }
        }
    }

    /**
     * Receipt is not relayed, so the listener's adapterDidReceiveSplashAdWithStrategy is never
     * reached through a bridge.
     */
    @Override
    public void adapterDidReceiveSplashAd(WindSplashAdAdapter adapter) {
    }

    /**
     * A successful present is relayed as the listener's start-of-playback event.
     */
    @Override
    public void adapterDidSuccessPresentScreenSplashAd(WindSplashAdAdapter adapter) {
        synchronized(this.listener) {
            if(this.listener != null) {
                this.listener.adapterDidStartPlayingSplashAdWithStrategy(this.strategy);
            }
        }
    }

    @Override
    public void adapterDidCloseSplashAd(WindSplashAdAdapter adapter) {
        synchronized(this.listener) {
            if(this.listener != null) {
                this.listener.adapterDidCloseSplashAdWithStrategy(this.strategy);
            }
        }
    }

    /**
     * A present failure is relayed as the listener's load failure, which WindSplashAD forwards to
     * onSplashAdFailToPresent.
     */
    @Override
    public void adapterDidFailPresentScreenSplashAd(WindSplashAdAdapter adapter, WindAdError error) {
        synchronized(this.listener) {
            if(this.listener != null) {
                this.listener.adapterDidFailToLoadSplashAdWithStrategy(this.strategy, error);
            }
        }
    }

    /**
     * One method per relayed adapter event, each receiving the bridge's strategy; WindSplashAD
     * implements it with ADStrategy as T.
     */
    interface WindSplashAdBridgeListener<T extends ADStrategy> {
        void adapterDidSetupSplashAdWithStrategy(T strategy);

        void adapterDidFailToSetupSplashAdWithStrategy(T strategy, WindAdError error);

        void adapterDidAdClickWithStrategy(T strategy);

        void adapterDidReceiveSplashAdWithStrategy(T strategy);

        void adapterDidStartPlayingSplashAdWithStrategy(T strategy);

        void adapterDidCloseSplashAdWithStrategy(T strategy);

        void adapterDidFailToLoadSplashAdWithStrategy(T strategy, WindAdError error);
    }
}
