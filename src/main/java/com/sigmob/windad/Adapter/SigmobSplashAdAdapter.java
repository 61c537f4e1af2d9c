/*
 * Connects the Sigmob splash launcher to the WindAds splash connector. initWithWAdConnector stores
 * the connector, and initializeSdk starts the Sigmob SDK from the shared WindAds options. show
 * builds a load request and hands it, with this adapter as listener, to a new SplashAdLauncher.
 * The launcher's callbacks for presentation, failure, click and close are then forwarded to the
 * connector, with Sigmob errors mapped to WindAdError by enum constant name.
 */
package com.sigmob.windad.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.sigmob.sdk.SdkInitializer;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.models.LoadAdRequest;
import com.sigmob.sdk.base.models.SigmobError;
import com.sigmob.sdk.splash.SplashAdListener;
import com.sigmob.sdk.splash.SplashAdLauncher;
import com.sigmob.windad.Splash.WindSplashAdAdapter;
import com.sigmob.windad.Splash.WindSplashAdBridge;
import com.sigmob.windad.Splash.WindSplashAdConnector;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.WindAds;

/**
 * 聚合sdk开屏接入
 */
public class SigmobSplashAdAdapter extends WindSplashAdAdapter implements SplashAdListener {


    private WindSplashAdConnector connector;
    private SplashAdListener listener;

    /**
     * 设置回调连接器
     */
    @Override
    public void initWithWAdConnector(WindSplashAdBridge adConnector) {
        // The bridge passed in is kept as the target of every splash callback below.
        this.connector = adConnector;
    }


    /**
     * 初始化SDK
     */
    @Override
    public void initializeSdk(Context context, String appId, String appKey) {
        // The context, appId and appKey arguments are not used. The app id and context come from
        // the shared WindAds instance.
        SdkInitializer.initialize(WindAds.sharedAds().getOptions().getAppId(), WindAds.sharedAds().getContext());

        SigmobLog.i(getClass().getName() + "initializeSdk Success");

    }



    @Override
    public void show(Activity activity, ViewGroup viewGroup, int fetchDelay, WindAdRequest request) {


        // Carries the user id, placement id, ad type, load id and options over from the caller's
        // request.
        LoadAdRequest adRequest = new LoadAdRequest(request.getUserId(), request.getPlacementId(), request.getAdType(), request.getLoadId(), request.getOptions());
        // The launcher gets this adapter as its SplashAdListener, and fetchDelay is passed
        // through unchanged. The launcher instance itself is not kept.
        new SplashAdLauncher(activity, viewGroup, adRequest, fetchDelay, SigmobSplashAdAdapter.this);

    }


    /**
     * Maps by enum constant name. A SigmobError constant with no WindAdError constant of the same
     * name makes valueOf throw, and the result falls back to the generic request error.
     */
    private WindAdError toAdapterError(SigmobError error) {
        try {
            return WindAdError.valueOf(error.name());

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return WindAdError.ERROR_SIGMOB_REQUEST;
        }
    }

    @Override
    public void onSplashAdSuccessPresentScreen() {
        if (connector != null)
            connector.adapterDidSuccessPresentScreenSplashAd(this);
    }

    @Override
    public void onSplashAdFailToPresent(SigmobError error) {
        if (connector != null)
            connector.adapterDidFailPresentScreenSplashAd(this, toAdapterError(error));
    }

    @Override
    public void onSplashAdClicked() {
        if (connector != null)
            connector.adapterDidAdClickSplashAd(this);
    }

    @Override
    public void onSplashClosed() {
        connector.adapterDidCloseSplashAd(this);
    }
}
