/*
 * Holds the two values WindAds.startWithOptions requires; both fields are final, so a set of
 * options cannot change after construction.
 */
package com.sigmob.windad;

/**
 * What a game gives at init: its app id and the address of the ad config server.
 */
public class WindAdOptions {
    private final String appId;
    private final String configUrl;

    public WindAdOptions(String appId, String configUrl) {
        this.appId = appId;
        this.configUrl = configUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getConfigUrl() {
        return configUrl;
    }
}
