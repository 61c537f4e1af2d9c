/*
 * Immutable description of one ad load: user, placement, ad type, load id and options. The options
 * are copied into a new HashMap, so the caller's map is not shared and a null map becomes an empty
 * one.
 */
package com.sigmob.sdk.base.models;

import com.sigmob.sdk.base.common.utils.ClientMetadata;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad request of the ad client: who asks, for which placement and ad type (1 rewarded, 2 splash,
 * 3 drift), and its options.
 */
public class LoadAdRequest {
    private final String userId;
    private final String placementId;
    private final int adType;
    private final String loadId;
    private final Map<String, Object> options;

    public LoadAdRequest(String userId, String placementId, int adType, String loadId, Map<String, Object> options) {
        this.userId = userId;
        this.placementId = placementId;
        this.adType = adType;
        this.loadId = loadId;
        this.options = options == null ? new HashMap<String, Object>() : new HashMap<>(options);
    }

    /**
     * A request made by the ad client itself, with no user.
     */
    public LoadAdRequest(ClientMetadata metadata, String placementId, int adType, String loadId, Map<String, Object> options) {
        // The metadata argument is ignored; only the other values reach the main constructor.
        this((String) null, placementId, adType, loadId, options);
    }

    public String getUserId() {
        return userId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getAdType() {
        return adType;
    }

    public String getLoadId() {
        return loadId;
    }

    /**
     * Returns the internal map itself, so changes made through it alter this request.
     */
    public Map<String, Object> getOptions() {
        return options;
    }
}
