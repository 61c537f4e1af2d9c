/*
 * Bridges the Sigmob reward video manager to the WindAds aggregation layer. A connector set
 * through initWithWADRewardVideoAdConnector receives every callback, and initializeSdk must run
 * before any readiness check, load or show, because it creates the manager. loadAd either reports
 * an already-ready ad at once, or registers this adapter as the manager's listener and preloads.
 * The manager's callbacks are forwarded to the connector, each only when a connector is set, with
 * Sigmob errors turned into adapter errors. The activity lifecycle hooks track one AdActivity and
 * finish it when a different activity starts.
 */
package com.sigmob.windad.Adapter;

import android.app.Activity;
import android.content.Context;

import com.sigmob.sdk.SdkInitializer;
import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.models.ADStrategy;
import com.sigmob.sdk.base.models.LoadAdRequest;
import com.sigmob.sdk.base.models.SigmobError;
import com.sigmob.sdk.rewardVideoAd.RewardVideoAdListener;
import com.sigmob.sdk.rewardVideoAd.RewardVideoAdManager;
import com.sigmob.sdk.rewardVideoAd.RewardVideoCloseInfo;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindVideoAdAdapter;
import com.sigmob.windad.rewardedVideo.WindVideoAdConnector;
import com.sigmob.windad.rewardedVideo.WindVideoAdRequest;

/**
 * 聚合sdk接入代码
 */
public class SigmobRewardVideoAdAdapter extends WindVideoAdAdapter implements RewardVideoAdListener {

    /**
     * Receiver of all forwarded events; set by initWithWADRewardVideoAdConnector and required by
     * loadAd.
     */
    private WindVideoAdConnector connector;

    /**
     * Holds the AdActivity seen in onCreate until an AdActivity is destroyed; onStart uses it to
     * finish that activity when another one starts.
     */
    private Activity activity;
    /**
     * Created in initializeSdk and null until then, so isReady, loadAd and presentRewardVideoAd
     * all depend on that call coming first.
     */
    private RewardVideoAdManager rewardVideoManager;


    @Override
    public void initWithWADRewardVideoAdConnector(WindVideoAdConnector connector) {
        this.connector = connector;
        SigmobLog.i(getClass().getName() + "initWithWADRewardVideoAdConnector Success");
    }

    @Override
    public boolean isReady(String placementId) {
        // Readiness is decided entirely by the manager, per placement id.
        return rewardVideoManager.isAdReady(placementId);
    }

    @Override
    public void initializeSdk(Context context, String appId, String appKey) {
        // The context, appId and appKey arguments are not used. The app id and context come from
        // the shared WindAds instance.
        SdkInitializer.initialize(WindAds.sharedAds().getOptions().getAppId(), WindAds.sharedAds().getContext());
        // A new manager is created on every call, replacing any previous instance.
        rewardVideoManager = new RewardVideoAdManager();
        SigmobLog.i(getClass().getName() + "initializeSdk Success");
    }

    @Override
    public void loadAd(WindAdRequest request, ADStrategy adStrategy) {

        // Throws instead of reporting a callback, because with no connector there is nowhere to
        // send the result.
        if (connector == null) {
            throw new IllegalArgumentException("load ,WindVideoAdConnector is Null");
        }


        // Only WindVideoAdRequest instances are loaded; any other request type is reported to the
        // connector as a request error.
        if (request instanceof WindVideoAdRequest) {
            // When an ad for this placement is already cached, success is reported at once and no
            // new preload starts.
            if (rewardVideoManager.isAdReady(request.getPlacementId())) {

                if (connector != null) {
                    connector.adapterDidLoadAdSuccessRewardVideoAd(this, request.getPlacementId());
                }


            } else {
                // Copies the user id, placement id, ad type, load id and options into the Sigmob
                // request model.
                LoadAdRequest adRequest = new LoadAdRequest(request.getUserId(), request.getPlacementId(), request.getAdType(), request.getLoadId(), request.getOptions());
                try {
                    // The listener is registered before preloading so that the callbacks for this
                    // preload reach this adapter.
                    rewardVideoManager.setListener(this);
                    rewardVideoManager.preloadAd(adRequest);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    connector.adapterDidFailToLoadRewardVideoAd(this, toAdapterError(SigmobError.ERROR_SIGMOB_REQUEST), request.getPlacementId());
                }
            }

        } else {
            connector.adapterDidFailToLoadRewardVideoAd(this, toAdapterError(SigmobError.ERROR_SIGMOB_REQUEST), request.getPlacementId());
        }
    }

    @Override
    public void presentRewardVideoAd(Activity activity, WindAdRequest request) {


        if (request != null){
            request.getOptions();
            request.getPlacementId();
        }
        // Builds the same request model as loadAd, from the caller's request.
        LoadAdRequest adRequest = new LoadAdRequest(request.getUserId(), request.getPlacementId(), request.getAdType(), request.getLoadId(), request.getOptions());

        // Presenting goes through the manager's showAd with the host activity.
        rewardVideoManager.showAd(adRequest, activity);


    }

    @Override
    public boolean isInit() {
        // Returns true whether or not initializeSdk has run.
        return true;
    }


    @Override
    public void onVideoAdLoadSuccess(String placementId) {

        if (connector != null) {
            connector.adapterDidLoadAdSuccessRewardVideoAd(this, placementId);

        }

        SigmobLog.i("onVideoAdLoadSuccess() called with: placementId = [" + placementId + "]");
    }

    /**
     * Preload results are forwarded through their own connector methods, separate from load
     * success and load error.
     */
    @Override
    public void onVideoAdPreLoadSuccess(String placementId) {

        if (connector != null) {
            connector.adapterDidPreLoadSuccessRewardVideoAd(this, placementId);
        }

        SigmobLog.i("onVideoAdLoadReceived() called with: placementId = [" + placementId + "]");

    }

    @Override
    public void onVideoAdPreLoadFail(SigmobError error, String placementId) {

        if (connector != null) {
            // The Sigmob error is not passed on; only the placement id is reported.
            connector.adapterDidPreLoadFailRewardVideoAd(this, placementId);

        }

        SigmobLog.i("onVideoAdLoadReceived() called with: placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdPlayStart(String placementId) {

        if (connector != null) {
            connector.adapterDidStartPlayingRewardVideoAd(this, placementId);
        }

        SigmobLog.i("onVideoAdPlayStart() called with: placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdPlayComplete(String placementId) {
        if (connector != null) {
            connector.adapterDidPlayCompleteRewardVideoAd(this, placementId);

        }
        SigmobLog.i("onVideoAdPlayComplete() called with: placementId = [" + placementId + "]");

    }

    @Override
    public void onVideoAdClicked(String placementId) {

        if (connector != null) {
            connector.adapterDidAdClick(this, placementId);
        }
        SigmobLog.i("onVideoAdClicked() called with: placementId = [" + placementId + "]");

    }

    @Override
    public void onVideoAdPlayEnd(String placementId) {

        if (connector != null) {
            connector.adapterDidPlayEndRewardVideoAd(this, placementId);
        }

        SigmobLog.i("onVideoAdPlayEnd() called with: placementId = [" + placementId + "]");

    }

    /**
     * Copies the code and message from the Sigmob error; if that throws, the generic request error
     * code is used with the error's message.
     */
    private WindAdAdapterError toAdapterError(SigmobError error) {
        try {
            return new WindAdAdapterError(error.getErrorCode(), error.getMessage());

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return new WindAdAdapterError(WindAdError.ERROR_SIGMOB_REQUEST.getErrorCode(), error.getMessage());
        }
    }

    @Override
    public void onVideoAdClosed(RewardVideoCloseInfo info, String placementId) {

        if (connector != null) {
            // Copies the reward name, amount and user id from the close info into the aggregation
            // layer's reward info before the close is reported.
            WindRewardInfo rewardInfo = new WindRewardInfo(info.getRewardName(), info.getRewardAmount(), info.getUserId());
            connector.adapterDidCloseRewardVideoAd(this, rewardInfo, placementId);
        }
        SigmobLog.i("onVideoAdClosedWithInfo() called with: info = [" + info + "], placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdLoadError(SigmobError error, String placementId) {
        if (connector != null) {
            connector.adapterDidFailToLoadRewardVideoAd(this, toAdapterError(error), placementId);
        }
        SigmobLog.e("onVideoAdLoadError() called with: error = [" + error + "], placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdPlayError(SigmobError error, String placementId) {
        if (connector != null) {
            connector.adapterDidFailToPlayingRewardVideoAd(this, toAdapterError(error), placementId);
        }
        SigmobLog.e("onVideoAdPlayError() called with: error = [" + error + "], placementId = [" + placementId + "]");

    }

    @Override
    public void onCreate(Activity activity) {
        // Only AdActivity instances are tracked; any other activity leaves the field unchanged.
        if (activity instanceof AdActivity) {
            this.activity = activity;
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (this.activity != null) {
            // Starting any activity other than the tracked AdActivity finishes the tracked one.
            if (activity != this.activity) {
                this.activity.finish();
            }
        }
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Destroying any AdActivity clears the reference, not only destroying the one that was
        // tracked.
        if (activity instanceof AdActivity) {
            this.activity = null;
        }

    }
}
