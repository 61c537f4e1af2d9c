/*
 * Immutable holder for one mediation entry: adapter class, display name, free options, and the
 * channel, app and placement ids. The constructor's apiKey parameter is stored as appKey.
 */
package com.sigmob.sdk.base.models;

import java.util.Map;

/**
 * One mediation entry of a strategy answer, as the adapters take it.
 */
public class ADStrategy {
    private final String adapterClass;
    private final String name;
    /**
     * The map is stored as given, not copied, so later changes made by the caller show through.
     */
    private final Map<String, Object> options;
    private final String channel_id;
    private final String appId;
    private final String appKey;
    private final String placement_id;

    public ADStrategy(String adapterClass, String name, Map<String, Object> options, String channelId, String appId, String apiKey, String placementId) {
        this.adapterClass = adapterClass;
        this.name = name;
        this.options = options;
        this.channel_id = channelId;
        this.appId = appId;
        this.appKey = apiKey;
        this.placement_id = placementId;
    }

    public String getAdapterClass() {
        return adapterClass;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPlacement_id() {
        return placement_id;
    }

    /**
     * appKey is left out of this text, while every other field, including the options map, is
     * printed.
     */
    @Override
    public String toString() {
        return "ADStrategy{name=" + name + ", adapter=" + adapterClass + ", channel_id=" + channel_id + ", appId=" + appId
                + ", placement_id=" + placement_id + ", options=" + options + "}";
    }
}
