/*
 * One eagerly created instance clears the ad event and the current action held in ClientMetadata.
 * When no metadata instance exists there is nothing to clear.
 */
package com.sigmob.sdk.base.common;

import com.sigmob.sdk.base.common.utils.ClientMetadata;

/**
 * The ad session: the event and action of the ad now on screen, kept in ClientMetadata. reset ends
 * it when an ad is gone.
 */
public class AdSessionManager {
    private static final AdSessionManager instance = new AdSessionManager();

    public static AdSessionManager getInstance() {
        return instance;
    }

    public void reset() {
        ClientMetadata metadata = ClientMetadata.getInstance();
        if (metadata != null) {
            metadata.setAdEvent(null);
            metadata.setCurrentAction(null);
        }
    }
}
