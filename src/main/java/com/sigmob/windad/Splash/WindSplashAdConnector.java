/*
 * Declares the callbacks an adapter uses to report setup, setup failure, click, receipt, present,
 * close and present failure, each passing the reporting adapter; it extends
 * WindMediationAdRequest.
 */
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindMediationAdRequest;

public interface WindSplashAdConnector<T extends WindSplashAdAdapter> extends WindMediationAdRequest {
    void adapterDidSetupSplashAd(T adapter);

    void adapterDidFailToSetupSplashAd(T adapter, WindAdError error);

    void adapterDidAdClickSplashAd(T adapter);

    void adapterDidReceiveSplashAd(T adapter);

    void adapterDidSuccessPresentScreenSplashAd(T adapter);

    void adapterDidCloseSplashAd(T adapter);

    void adapterDidFailPresentScreenSplashAd(T adapter, WindAdError error);
}
