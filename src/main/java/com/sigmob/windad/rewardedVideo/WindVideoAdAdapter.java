/*
 * Defines what each rewarded-video network adapter provides: accepting a connector for reporting,
 * initialising its SDK with app id and key, loading for a request and strategy, reporting
 * readiness and init state, and presenting from an activity, plus lifecycle callbacks.
 */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.content.Context;

import com.sigmob.sdk.base.models.ADStrategy;
import com.sigmob.windad.LifecycleListener;
import com.sigmob.windad.WindAdRequest;

public abstract class WindVideoAdAdapter implements LifecycleListener {

    public abstract void initWithWADRewardVideoAdConnector(WindVideoAdConnector rewardVideoContainer);
    public abstract void initializeSdk(Context context,String appId,String appKey);
    public abstract void loadAd(WindAdRequest windAdRequest,ADStrategy strategy);
    public abstract boolean isReady(String placementId);
    public abstract boolean isInit();
    public abstract void presentRewardVideoAd(Activity rootViewController, WindAdRequest windAdRequest);

}
