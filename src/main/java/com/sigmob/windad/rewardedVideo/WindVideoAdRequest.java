/*
 * Fixes the ad type to 1 and converts any WindAdRequest into this type.
 */
package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

/**
 * A rewarded video request (ad type 1). Its options may name the reward: "reward_name" and
 * "reward_amount".
 */
public class WindVideoAdRequest extends WindAdRequest {

    public WindVideoAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, 1, options);
    }

    /**
     * The request itself when it already is one; null stays null.
     */
    public static WindVideoAdRequest getWindVideoAdRequest(WindAdRequest request) {
        // Returns the same object, so the caller's instance and its load id stay as they are; null
        // also takes this branch, since casting null succeeds.
        if (request == null || request instanceof WindVideoAdRequest) {
            return (WindVideoAdRequest) request;
        }
        // Otherwise a new request shares the original's options map and copies its load id, but
        // its ad type becomes 1 whatever the original held.
        WindVideoAdRequest videoAdRequest = new WindVideoAdRequest(request.getPlacementId(), request.getUserId(), request.getOptions());
        videoAdRequest.setLoadId(request.getLoadId());
        return videoAdRequest;
    }
}
