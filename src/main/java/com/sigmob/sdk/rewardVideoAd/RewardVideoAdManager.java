/*
 * Thin facade that forwards listener setup, showing, readiness checks and preloading to the single
 * RewardVideoAdLoader built by each instance's constructor.
 */
package com.sigmob.sdk.rewardVideoAd;

import android.app.Activity;

import com.sigmob.sdk.base.models.LoadAdRequest;

public class RewardVideoAdManager {

    private static RewardVideoAdManager instance = null;


    public void setListener(RewardVideoAdListener listener) {
        loader.setListener(listener);
    }

    private String placementId = null;
    private LoadAdRequest request;
    /**
     * Created once in the constructor; show, readiness and preload calls are all forwarded to it.
     */
    private final RewardVideoAdLoader loader;
    private boolean isLoaded = false;

    public RewardVideoAdManager() {
        loader = new RewardVideoAdLoader();
    }

    public void showAd(LoadAdRequest request, Activity activity) {

        loader.showAd(request, activity);
    }

    /**
     * Readiness for the given placement id is decided entirely by the loader.
     */
    public boolean isAdReady(String placementId) {
       return loader.isAdReady(placementId);

    }

    public void preloadAd(LoadAdRequest request) {

        loader.preloadAd(request);

    }

}
