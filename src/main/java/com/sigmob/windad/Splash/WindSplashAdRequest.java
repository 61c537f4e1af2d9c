/*
 * Extends the base request with splash-only options, each with a plain getter and setter. Nothing
 * here checks the values; fetchDelay can be set to zero or a negative number.
 */
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

/**
 * A splash ad request (ad type 2). An app title or description puts a bar with the app's icon and
 * them under the ad; fetchDelay is how many seconds the splash waits for its ad.
 */
public class WindSplashAdRequest extends WindAdRequest {
    private String appTitle;
    private String appDesc;
    private boolean disableAutoHideAd;
    /**
     * Seconds; 3 unless setFetchDelay changes it.
     */
    private int fetchDelay = 3;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        // The ad type is fixed at 2 for every splash request.
        super(placementId, userId, 2, options);
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public boolean isDisableAutoHideAd() {
        return disableAutoHideAd;
    }

    public void setDisableAutoHideAd(boolean disableAutoHideAd) {
        this.disableAutoHideAd = disableAutoHideAd;
    }

    public int getFetchDelay() {
        return fetchDelay;
    }

    public void setFetchDelay(int fetchDelay) {
        this.fetchDelay = fetchDelay;
    }

    public void setOptions(Map<String, Object> options) {
        // Replaces the whole map the constructor passed in rather than merging into it.
        this.options = options;
    }
}
