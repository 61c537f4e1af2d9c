/*
 * Runs one drift ad through three stages: the ad request, the image download and display. Each
 * stage is reported to a DriftAdListener, and most reports are posted to the main thread. load
 * sends the request, whose result comes back through the AdRequestListener callbacks. On success
 * the ad unit is stored and handed to DriftMaterialLoader, whose lifecycle callbacks return here
 * and create the DriftAdTracker. show needs both the stored unit and the tracker, so it works only
 * after onLoadSuccess, and reset clears them again; every stage is also recorded as a PointManager
 * tracking point.
 */
package com.sigmob.sdk.drift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.sdk.base.common.AdLifecycleListener;
import com.sigmob.sdk.base.common.Constants;
import com.sigmob.sdk.base.common.SDKConfig;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.common.tracking.PointCategory;
import com.sigmob.sdk.base.common.tracking.PointManager;
import com.sigmob.sdk.base.common.utils.ClientMetadata;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.LoadAdRequest;
import com.sigmob.sdk.base.models.SigmobError;
import com.sigmob.sdk.base.network.AdRequestListener;
import com.sigmob.sdk.base.network.LogUploader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class DriftAd implements AdRequestListener, AdLifecycleListener {

    /**
     * Set in onAdRequestSuccess and cleared by reset; show, handleClick and onAdClose all depend
     * on it.
     */
    private BaseAdUnit adUnit;
    /**
     * Created only in onLoadSuccess, so it is null until the image download completes.
     */
    private DriftAdTracker tracker;
    private Context context;
    private DriftMaterialLoader materialLoader;
    DriftAdListener listener;
    /**
     * Bound to the main looper, so listener callbacks posted through it run on the main thread
     * whatever thread the network or download callbacks arrive on.
     */
    private Handler mainHandler;
    String placementId;

    /**
     * An empty placement or a null context reports a request error at once, on the caller's
     * thread, and leaves every field but the handler unset. The listener argument is used directly
     * because it has not been stored yet.
     */
    public DriftAd(Context context, String placementId, DriftAdListener listener) {
        // Created before the argument checks so the handler exists even when construction returns
        // early.
        mainHandler = new Handler(Looper.getMainLooper());

        if (TextUtils.isEmpty(placementId)) {
            SigmobLog.e("placement is empty");
            if (listener != null) {
                listener.onDriftAdError(SigmobError.ERROR_SIGMOB_REQUEST, placementId);
            }
            return;
        }
        if (context == null) {
            SigmobLog.e("context is null");
            if (listener != null) {
                listener.onDriftAdError(SigmobError.ERROR_SIGMOB_REQUEST, placementId);
            }
            return;
        }
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
        this.materialLoader = new DriftMaterialLoader(this);

    }

    /**
     * Records a request point, then refreshes the device metadata so the request carries current
     * values, and sends it; the outcome arrives in onAdRequestSuccess or onAdRequestFail.
     */
    public void load() {
        trackEvent(PointCategory.INIT.getValue(), PointCategory.REQUEST.getValue(), null, placementId);

        ClientMetadata.refresh();
        LoadAdRequest loadAdRequest = new LoadAdRequest(ClientMetadata.getInstance(), placementId, 3, null, null);
        LogUploader.request(SDKConfig.sharedInstance().getAdsUrl(), loadAdRequest, this);
    }


    /**
     * Fails with ERROR_SIGMOB_AD_PLAY unless a load has finished, since the tracker is set only in
     * onLoadSuccess. Otherwise it reports a click event through the tracker and has the loader
     * open the ad activity.
     */
    public void show() {
        if (tracker == null || adUnit == null || context == null || materialLoader == null) {
            if (listener != null) {
                listener.onDriftAdError(SigmobError.ERROR_SIGMOB_AD_PLAY, placementId);
            }
            return;
        }
        tracker.onAdClick(context, 0, adUnit);
        materialLoader.show(context, adUnit);
    }

    /**
     * After this, show fails until another load succeeds; the loader and its cached file are kept.
     */
    public void reset() {
        adUnit = null;
        this.tracker = null;
    }

    @Override
    public void onAdRequestSuccess(BaseAdUnit adUnit, LoadAdRequest loadAdRequest) {
        trackEvent("1", PointCategory.RESPOND.getValue(), adUnit, placementId);
        this.adUnit = adUnit;
        Map<String, Object> map = new HashMap<>();
        map.put(Constants.AD_UNIT_KEY, adUnit);
        map.put(Constants.BROADCAST_IDENTIFIER_KEY, (long) adUnit.getRequest_id().hashCode());


        materialLoader.load(context, map, adUnit);

    }

    @Override
    public void onAdRequestFail(SigmobError errorCode, String msg, LoadAdRequest loadAdRequest) {
        trackError(PointCategory.RESPOND.getValue(), null, errorCode.getErrorCode(), msg);
        trackEvent("0", PointCategory.RESPOND.getValue(), null, placementId);
        notifyError(errorCode, loadAdRequest.getPlacementId());
    }

    @Override
    public void onLoadStart(BaseAdUnit adUnit) {
        trackEvent(null, "loadstart", adUnit, adUnit.getadslot_id());
    }

    @Override
    public void onLoadSuccess(BaseAdUnit adUnit) {
        // Built from this.adUnit, the unit stored at request success, not from the callback
        // argument.
        tracker = DriftAdTracker.create(this.adUnit);
        trackEvent("1", "loadend", adUnit, adUnit.getadslot_id());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriftAdReceive(placementId);
                }
            }
        });

    }

    @Override
    public void onLoadFail(BaseAdUnit adUnit, String msg) {
        trackEvent("0", PointCategory.LOADEND.getValue(), adUnit, adUnit.getadslot_id());
        trackError(PointCategory.LOADEND.getValue(), adUnit, SigmobError.ERROR_SIGMOB_FILE_DOWNLOAD.getErrorCode(), msg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriftAdError(SigmobError.ERROR_SIGMOB_FILE_DOWNLOAD, placementId);
                }
            }
        });

    }

    @Override
    public void onAdShow(BaseAdUnit adUnit) {
        tracker.onAdStart(context, 0, this.adUnit);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriftAdPresent(placementId);
                }
            }
        });
    }

    @Override
    public void onAdPlayEnd(BaseAdUnit adUnit) {

    }

    @Override
    public void onAdClose(BaseAdUnit adUnit) {
        // After reset the stored unit is null, so no close point or callback is sent.
        if (this.adUnit != null) {
            trackEvent(null, "close", this.adUnit, this.adUnit.getadslot_id());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDriftAdClose(placementId);
                    }
                }
            });
        }


    }

    /**
     * Returns null if construction failed or before a download completes, and can still be null
     * afterwards if no image file was found.
     */
    public File getCachedFile() {
        if (materialLoader != null) {
            return materialLoader.getCachedFile();
        }
        return null;
    }

    /**
     * sub_category is added only when given. Callers pass "1" or "0" to mark success or failure of
     * the respond and load stages, and null for plain events such as click or close.
     */
    private void trackEvent(String sub_cat, String method, BaseAdUnit adUnit, String placementId) {
        PointManager manager = PointManager.getInstance();
        HashMap hashMap = new HashMap();
        if (sub_cat != null)
            hashMap.put("sub_category", sub_cat);
        hashMap.put(Constants.AD_TYPE, "3");
        hashMap.put("platform", "sigmob");
        hashMap.put("placement_id", placementId);
        manager.addPoint(adUnit, "5", 3, placementId, method, hashMap);


    }

    /**
     * The error code is stored as a string in sub_category, and the category also serves as the
     * point's method name.
     */
    private void trackError(String category, BaseAdUnit adUnit, int errorCode, String errorMessage) {
        PointManager manager = PointManager.getInstance();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("category", category);
        data.put("sub_category", String.valueOf(errorCode));
        data.put("error_message", errorMessage);
        manager.addPoint(adUnit, "9", 3, null, category, data);
    }

    /**
     * Logs the error, then posts it to the listener on the main thread.
     */
    private void notifyError(final SigmobError error, final String placementId) {
        SigmobLog.d("onDriftError: " + error + " :placementId: " + placementId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriftAdError(error, placementId);
                }
            }
        });

    }

    /**
     * Records a click point even when nothing is loaded. With no unit it posts
     * ERROR_SIGMOB_AD_PLAY_CHECK_FAIL using the placement id argument rather than the stored one.
     */
    public void handleClick(Context context, final String placementId) {
        trackEvent(null, "click", adUnit, this.placementId);
        if (adUnit == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDriftAdError(SigmobError.ERROR_SIGMOB_AD_PLAY_CHECK_FAIL, placementId);
                    }
                }
            });
            return;
        }

        // Opens the ad activity directly, without the loader or the tracker, keyed by the hash of
        // the request id.
        AdActivity.start(context, AdActivity.class, this.adUnit, this.adUnit.getRequestId().hashCode());

    }


    /**
     * Only records a close_drift point; no listener callback follows.
     */
    public void reportCloseDrift() {
        trackEvent(null, "close_drift", adUnit, placementId);


    }

}
