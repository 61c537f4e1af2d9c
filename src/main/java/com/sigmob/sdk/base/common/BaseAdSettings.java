/*
 * A serializable base for ad settings. Subclasses supply the accessors for the id, orientation and
 * the three addresses, and what happens when the ad is shown and when play ends; videoPath is
 * stored here. The defaults are close position 2 and orientation UNDEFINED.
 */
package com.sigmob.sdk.base.common;

import android.content.Context;

import com.sigmob.sdk.base.common.utils.ClientMetadata;
import com.sigmob.sdk.base.models.BaseAdUnit;

import java.io.Serializable;

/**
 * What a full-screen ad is shown with: its file, click addresses, orientation and where its close
 * button sits (1 top left, 2 top right, 3 bottom left, 4 bottom right).
 */
public abstract class BaseAdSettings implements Serializable {
    private static final long serialVersionUID = 1L;

    protected String adId;
    protected int videoClosePosition = 2;
    protected ClientMetadata.ForceOrientation forceOrientation = ClientMetadata.ForceOrientation.UNDEFINED;
    protected String clickThroughUrl;
    protected String deeplinkUrl;
    protected String postbackUrl;
    /**
     * Private, unlike the other fields, so subclasses reach it only through getVideoPath and
     * setVideoPath.
     */
    private String videoPath;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public abstract String getAdId();

    public abstract void setAdId(String adId);

    public abstract ClientMetadata.ForceOrientation getForceOrientation();

    public abstract void setForceOrientation(ClientMetadata.ForceOrientation orientation);

    public abstract String getClickThroughUrl();

    public abstract void setClickThroughUrl(String url);

    public abstract String getDeeplinkUrl();

    public abstract void setDeeplinkUrl(String url);

    public abstract String getPostbackUrl();

    public abstract void setPostbackUrl(String url);

    public abstract void onAdShown(Context context, int progress, BaseAdUnit adUnit);

    public abstract void onPlayEnded(Context context, int duration, BaseAdUnit adUnit);
}
