/*
 * Carries the fixed parts of an ad load (placement, user and ad type), which are set once in the
 * constructor. It also carries a load id, which stays null until setLoadId is called.
 */
package com.sigmob.windad;

import java.util.Map;

/**
 * A game's ad request: placement, user, ad type (1 rewarded, 2 splash, 3 drift) and options.
 */
public class WindAdRequest {
    private final String placementId;
    private final String userId;
    private final int adType;
    private String loadId;
    /**
     * Protected so subclasses can reach it; the constructor stores the caller's map as given, so
     * later changes by the caller show through.
     */
    protected Map<String, Object> options;

    public WindAdRequest(String placementId, String userId, int adType, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.adType = adType;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }

    public int getAdType() {
        return adType;
    }

    public String getLoadId() {
        return loadId;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public Map<String, Object> getOptions() {
        return options;
    }
}
