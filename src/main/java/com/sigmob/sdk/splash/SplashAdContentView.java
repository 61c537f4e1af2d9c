/*
 * Base layout for splash content, with a factory that picks the subclass by creative type. The
 * splash video type gives SplashVideoView, any other type gives an image view, and a missing type
 * gives null.
 */
package com.sigmob.sdk.splash;

import android.content.Context;
import android.widget.RelativeLayout;

import com.sigmob.sdk.base.common.CreativeType;
import com.sigmob.sdk.base.models.BaseAdUnit;

class SplashAdContentView extends RelativeLayout {

    public long broadcastIdentifier;

    protected int duration;

    public SplashAdContentView(Context context) {
        super(context);
    }

    public int getDuration() {
        return duration;
    }

    public static SplashAdContentView create(Context context, BaseAdUnit mAdData) {

        if (mAdData.getMaterial().creative_type == null) {
            return null;
        }

        if (mAdData.getMaterial().creative_type.intValue() == CreativeType.CreativeTypeSplashVideo.getValue()) {
            return new SplashVideoView(context, mAdData);
        } else {
            return new SplashAdImageContentView(context);
        }

    }

    public boolean canDisplay(BaseAdUnit mAdData) {
        // The base default refuses display; subclasses override this with their own file checks.
        return false;
    }
}
