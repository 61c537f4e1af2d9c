/*
 * Holds the end page's settings, which are fixed at construction and serializable. The stored
 * resource must itself be serializable for the whole object to serialize.
 */
package com.sigmob.sdk.videoAd;

import com.sigmob.sdk.base.views.CreativeResource;

import java.io.Serializable;

/**
 * The page shown with a video ad: its size, how a click acts, where it leads and what it shows.
 */
public class EndCardConfig implements Serializable {
    private static final long serialVersionUID = 0L;

    private final int width;
    private final int height;
    /**
     * Boxed, so unlike width and height it can be null.
     */
    private final Integer interactionType;
    private final String landingPage;
    private final String deeplinkUrl;
    private final CreativeResource resource;

    public EndCardConfig(int width, int height, Integer interactionType, String landingPage, String deeplinkUrl, CreativeResource resource) {
        this.width = width;
        this.height = height;
        this.interactionType = interactionType;
        this.landingPage = landingPage;
        this.deeplinkUrl = deeplinkUrl;
        this.resource = resource;
    }

    public String getLandingPage() {
        return landingPage;
    }
}
