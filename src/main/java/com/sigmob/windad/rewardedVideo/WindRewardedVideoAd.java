/*
 * Provides one shared rewarded-video front end that keeps a WindAdRequestController per placement
 * id, sends load and show calls to it, and passes controller callbacks to the app's listener on
 * the main thread. loadAd checks the request, consent and SDK init state, then loadAdInternal
 * either creates a controller or asks the existing one's load filter what to do. While
 * loadInProgress is set, new requests wait in pendingRequests, and loadNextRequest takes them out
 * one at a time. Controllers waiting for an adapter SDK to initialise are queued by adapter class
 * name, and the adapter init callbacks either resume them or drop them. Resuming an activity runs
 * autoLoadAd for controllers that are already ready.
 */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.sdk.base.common.SDKConfig;
import com.sigmob.sdk.base.common.tracking.PointManager;
import com.sigmob.sdk.base.common.tracking.PointCategory;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.common.utils.ClientMetadata;
import com.sigmob.sdk.base.models.ADStrategy;
import com.sigmob.sdk.base.models.AdStatus;
import com.sigmob.windad.Adapter.SigmobRewardVideoAdAdapter;
import com.sigmob.windad.LifecycleListener;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdLifecycleManager;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindConsentStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WindRewardedVideoAd implements LifecycleListener, WindAdRequestController$WindAdRequestLoadLister, WindAdRequestController$WindAdRequestProxy, WindAdRequestController$WindAdRequestShowLister, WindVideoAdBridge.WindVideoAdBridgeInitListener {
    /**
     * Declared volatile so the double-checked locking in sharedInstance publishes a fully
     * constructed object.
     */
    private static volatile WindRewardedVideoAd instance = null;
    /**
     * May be null; every forwarding callback checks it inside the posted Runnable, so it can still
     * be set after a load has started.
     */
    WindRewardedVideoAdListener listener;
    /**
     * Keyed by placement id. Entries are added only in loadAdInternal and are not removed anywhere
     * in this class.
     */
    private final Map<String,WindAdRequestController> controllers;
    /**
     * Set by onVideoAdLoadStart and cleared by load success, load failure and close. While it is
     * true, loadAdInternal queues requests and loadNextRequest does nothing.
     */
    private boolean loadInProgress = false;
    private String placementId;
    /**
     * Incremented once per onVideoAdLoadStart and returned by getLoadReadyCount. It is never reset
     * here.
     */
    private int loadReadyCount;
    /**
     * FIFO queue of deferred requests: they are appended at the end and loadNextRequest removes
     * them from index 0.
     */
    private List<WindVideoAdRequest> pendingRequests;
    /**
     * Maps an adapter class name from getAdapterClsName to the controllers waiting for that
     * adapter to finish initialising. A null name is a valid HashMap key, so strategies with
     * unknown names share one queue.
     */
    private Map<String, List<WindAdRequestController>> adapterWaitQueues;
    /**
     * Static, but reassigned in the constructor. It is bound to the main looper, so every posted
     * listener call runs on the UI thread.
     */
    private static Handler mainHandler = null;
    private Map<String, Long> lastLoadTimes;

    /**
     * Returns false for a placement that has never been passed to loadAd, because no controller
     * exists for it yet.
     */
    public boolean isReady(String placementId) {
        WindAdRequestController controller = controllers.get(placementId);
        if (controller != null) {
            return controller.isReady();
        }
        return false;
    }

    /**
     * Registers for activity lifecycle events only if the lifecycle manager already exists;
     * otherwise show creates the manager and registers later.
     */
    private WindRewardedVideoAd() {
        controllers = new HashMap<>(1);
        this.pendingRequests = new ArrayList<>();
        this.adapterWaitQueues = new HashMap<>();
        mainHandler = new Handler(Looper.getMainLooper());

        WindAdLifecycleManager windAdLifecycleManager = WindAdLifecycleManager.getInstance();
        if (windAdLifecycleManager != null) {
            windAdLifecycleManager.addLifecycleListener(this);
        }
    }

    public boolean show(Activity activity, WindAdRequest windAdRequest) {
        return show(activity, WindVideoAdRequest.getWindVideoAdRequest(windAdRequest));
    }

    /**
     * Each failure path reports through onVideoAdPlayError, which posts to the listener, and
     * returns false. A true result only means the controller's showAd was called, not that
     * playback started.
     */
    public boolean show(Activity activity, WindVideoAdRequest windVideoAdRequest) {
        if (windVideoAdRequest == null) {
            SigmobLog.e("windAdRequest is null");
            onVideoAdPlayError(WindAdError.ERROR_SIGMOB_AD_PLAY_CHECK_FAIL, null);
            return false;
        }

        String placementId = windVideoAdRequest.getPlacementId();
        if (TextUtils.isEmpty(placementId)) {
            SigmobLog.e("PlacementId with WindAdRequest can't is null");
            onVideoAdPlayError(WindAdError.ERROR_SIGMOB_PLACEMNT_ID_IS_EMPTY, placementId);
            return false;
        } else if (!WindAds.isInited) {
            SigmobLog.e("WindAds not initialize");
            onVideoAdPlayError(WindAdError.ERROR_SIGMOB_AD_PLAY_CHECK_FAIL, placementId);
            return false;
        } else {
            // Creates the lifecycle manager from the activity's application if it does not exist
            // yet, so that onResume reaches autoLoadAd. Here activity must be non-null.
            WindAdLifecycleManager windAdLifecycleManager = WindAdLifecycleManager.getInstance();
            if (windAdLifecycleManager == null) {
                WindAdLifecycleManager.initalize(activity.getApplication());
                windAdLifecycleManager = WindAdLifecycleManager.getInstance();
                windAdLifecycleManager.addLifecycleListener(this);
            }

            // A controller exists only after loadAd has been called for this placement, so showing
            // before any load fails with ERROR_SIGMOB_NOT_READY.
            WindAdRequestController controller = controllers.get(placementId);
            if (controller == null) {
                SigmobLog.e("can't find  controller object");
                onVideoAdPlayError(WindAdError.ERROR_SIGMOB_NOT_READY, placementId);
                return false;
            }
            controller.showAd(activity);
            return true;
        }
    }

    public boolean loadAd(WindAdRequest windAdRequest) {
        return loadAd(WindVideoAdRequest.getWindVideoAdRequest(windAdRequest));
    }

    /**
     * True means loadAdInternal accepted the request (started, queued or filtered), not that an ad
     * has loaded. Every early return also reports the reason through onVideoAdLoadFail.
     */
    public boolean loadAd(WindVideoAdRequest windVideoAdRequest) {
        String placementId = null;
        boolean loaded = false;

        boolean result;
        try {
            if (windVideoAdRequest == null) {
                SigmobLog.e("WindVideoAdRequest can't is null");
                onVideoAdLoadFail(WindAdError.ERROR_SIGMOB_REQUEST, null);
                result = loaded;
                return result;
            }

            if (TextUtils.isEmpty(windVideoAdRequest.getPlacementId())) {
                SigmobLog.e("PlacementId with WindAdRequest can't is null");
                onVideoAdLoadFail(WindAdError.ERROR_SIGMOB_PLACEMNT_ID_IS_EMPTY, null);
                result = loaded;
                return result;
            }

            placementId = windVideoAdRequest.getPlacementId();
            // && binds tighter than ||: DENIED always blocks, while UNKNOW blocks only when
            // SDKConfig reports a GDPR region. For example, UNKNOW outside the region passes to
            // the init check.
            if (WindAds.sharedAds().getUserGDPRConsentStatus() == WindConsentStatus.DENIED || WindAds.sharedAds().getUserGDPRConsentStatus() == WindConsentStatus.UNKNOW && SDKConfig.sharedInstance().is_gdpr_region()) {
                SigmobLog.e(WindAdError.ERROR_SIGMOB_GDPR_DENIED.toString());
                onVideoAdLoadFail(WindAdError.ERROR_SIGMOB_GDPR_DENIED, placementId);
                return false;
            } else if (!WindAds.isInited) {
                SigmobLog.e("WindAds not initialize");
                onVideoAdLoadFail(WindAdError.ERROR_SIGMOB_NOT_INIT, placementId);
                result = loaded;
                return result;
            } else {
                ClientMetadata.getInstance().setCurrentAction("load");
                loaded = loadAdInternal(windVideoAdRequest);
                result = loaded;
            }
        } catch (Throwable t) {
            reportEvent(PointCategory.REQUEST.getValue(),windVideoAdRequest.getPlacementId(),null,windVideoAdRequest.getAdType(), WindAdError.ERROR_SIGMOB_REQUEST.toString(),null);

            t.printStackTrace();
            onVideoAdLoadFail(WindAdError.ERROR_INVALID_ADSLOT_ID, placementId);
            result = false;
        }

        return result;
    }

    /**
     * The consent check is repeated because queued requests reach this method from loadNextRequest
     * without going through loadAd. It returns true for every non-error outcome, including
     * WindFilterLoadInterval, where nothing is loaded.
     */
    private boolean loadAdInternal(WindVideoAdRequest windVideoAdRequest) {
        if (WindAds.sharedAds().getUserGDPRConsentStatus() == WindConsentStatus.DENIED || WindAds.sharedAds().getUserGDPRConsentStatus() == WindConsentStatus.UNKNOW && SDKConfig.sharedInstance().is_gdpr_region()) {
            SigmobLog.e(WindAdError.ERROR_SIGMOB_GDPR_DENIED.toString());
            onVideoAdLoadFail(WindAdError.ERROR_SIGMOB_GDPR_DENIED, windVideoAdRequest.getPlacementId());
            return false;
        } else {
            if (loadInProgress) {
                // A load is already running; queue the request until it finishes.
                pendingRequests.add(windVideoAdRequest);
            } else {
                try {
                    // For a new placement, the controller receives this object in all four
                    // callback roles. It is put in the map before loadAd runs, so isReady and show
                    // can find it during the load.
                    WindAdRequestController controller = controllers.get(windVideoAdRequest.getPlacementId());
                    if (controller == null) {
                        controller = new WindAdRequestController(windVideoAdRequest, this, this, this, this);
                        controllers.put(windVideoAdRequest.getPlacementId(), controller);
                        controller.loadAd(false);
                    }else {
                        // The filter result decides the next step: Break queues the request for
                        // loadNextRequest, ReadyLoadInterval loads with true, LoadInterval skips
                        // silently, KeepGoing loads with false, and any other value does nothing.
                        WindAdRequestController$WindFilter windFilter = controller.checkLoadFilter();

                        switch (windFilter) {
                            case WindFilterBreak:
                                pendingRequests.add(windVideoAdRequest);
                                break;
                            case WindFilterReadyLoadInterval:
                                SigmobLog.i("WindFilterReadyLoadInterval");
                                controller.loadAd(true);
                                break;
                            case WindFilterLoadInterval:
                                SigmobLog.i("WindFilterLoadInterval");
                                break;
                            case WindFilterKeepGoing:
                                SigmobLog.i("WindFilterKeepGoing");
                                controller.loadAd(false);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Throwable t) {

                    // This failure path returns false without adding the request to
                    // pendingRequests.
                    reportEvent(PointCategory.REQUEST.getValue(),windVideoAdRequest.getPlacementId(),null,windVideoAdRequest.getAdType(), WindAdError.ERROR_SIGMOB_REQUEST.toString(),null);

                    t.printStackTrace();
                    onVideoAdLoadFail(WindAdError.ERROR_INVALID_ADSLOT_ID, windVideoAdRequest.getPlacementId());
                    return false;
                }
            }

            return true;
        }
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Prefers the strategy's explicit adapter class when Class.forName can load it. Otherwise it
     * maps the strategy name to a built-in class name, and unknown names yield null. For example,
     * name "sigmob" with an empty adapter class yields SigmobRewardVideoAdAdapter's name. The name
     * must be non-null, because switching on a null String throws NullPointerException.
     */
    @Override
    public String getAdapterClsName(ADStrategy strategy) {
        String name = strategy.getName();
        String adapterClass = strategy.getAdapterClass();
        if (!TextUtils.isEmpty(adapterClass)) {
            try {
                Class.forName(adapterClass);
                return adapterClass;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        String adapterClsName = null;
        // None of these fallback class names is checked for presence with Class.forName.
        switch(name) {
            case "sigmob":
                adapterClsName = SigmobRewardVideoAdAdapter.class.getName();
                break;
            case "admob":
                adapterClsName = "com.sigmob.Admob.GoogleAdmobRewardVideoAdapter";
                break;
            case "vungle":
                adapterClsName = "com.sigmob.Vungle.VungleRewardVideoAdapter";
                break;
            case "facebookaudiencenetwork":
                adapterClsName = "com.sigmob.Facebookaudiencenetwork.FacebookRewardVideoAdapter";
                break;
            case "ironsource":
                adapterClsName = "com.sigmob.Ironsource.IronsourceRewardVideoAdapter";
                break;
            case "applovin":
                adapterClsName = "com.sigmob.AppLovin.AppLovinRewardVideoAdapter";
                break;
            case "unityads":
                adapterClsName = "com.sigmob.UnityAds.UnityAdsRewardVideoAdapter";
                break;
            case "mintegral":
                adapterClsName = "com.sigmob.Mintegral.MintegralRewardVideoAdapter";
                break;
            default:
                break;
        }

        return adapterClsName;
    }

    @Override
    public int getLoadReadyCount() {
        return this.loadReadyCount;
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads from both constructing it.
     */
    public static WindRewardedVideoAd sharedInstance() {
        if (instance == null) {
            synchronized(WindRewardedVideoAd.class) {
                if (instance == null) {
                    instance = new WindRewardedVideoAd();
                }
            }
        }

        return instance;
    }

    /**
     * Runs only when no load is in progress and takes the oldest queued request. loadAdInternal
     * may queue it again at the end if the filter returns WindFilterBreak.
     */
    @Override
    public void loadNextRequest() {
        if (!this.loadInProgress) {
            if (this.pendingRequests.size() > 0) {
                WindVideoAdRequest windVideoAdRequest = this.pendingRequests.get(0);
                this.pendingRequests.remove(0);
                this.loadAdInternal(windVideoAdRequest);
            }

        }
    }

    /**
     * Appends the controller to its adapter's wait list and creates the list on first use. A
     * controller added twice appears twice and is resumed twice.
     */
    @Override
    public void addLoadAdQueueWaitAdapterInitComplete(ADStrategy strategy, WindAdRequestController controller) {
        String adapterClsName = this.getAdapterClsName(strategy);
        List<WindAdRequestController> controllers = this.adapterWaitQueues.get(adapterClsName);
        if (null == controllers) {
            controllers = new ArrayList<>();
        }

        controllers.add(controller);
        this.adapterWaitQueues.put(adapterClsName, controllers);
    }

    @Override
    public void onVideoAdLoadSuccess(final String placementId) {
        this.loadInProgress = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    SigmobLog.i("onVideoAdLoadSuccess |" + placementId);
                    listener.onVideoAdLoadSuccess(placementId);
                }

            }
        });
        SigmobLog.i("notify VideoAd Load Success");
    }

    @Override
    public void onVideoAdPreLoadSuccess(final String placementId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    SigmobLog.i("onVideoAdPreLoadSuccess |" + placementId);
                    listener.onVideoAdPreLoadSuccess(placementId);
                }

            }
        });
    }

    @Override
    public void onVideoAdPreLoadFail(final String placementId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    SigmobLog.i("onVideoAdPreLoadFail  " + placementId);
                    listener.onVideoAdPreLoadFail(placementId);
                }

            }
        });
        SigmobLog.i("notify VideoAd Pre Load fail");
    }

    /**
     * This is the only place that sets loadInProgress, so queueing starts only after a controller
     * reports that its load has begun.
     */
    @Override
    public void onVideoAdLoadStart(String placementId) {
        this.loadInProgress = true;
        ++this.loadReadyCount;
    }

    @Override
    public void onVideoAdPlayStart(final String placementId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    SigmobLog.i("onVideoAdPlayStart |" + placementId);
                    listener.onVideoAdPlayStart(placementId);
                }

            }
        });
        SigmobLog.i("notify VideoAd Pre Load fail");
    }

    /**
     * Play-complete events are not forwarded to the listener.
     */
    @Override
    public void onVideoAdPlayComplete(String placementId) {
    }

    @Override
    public void onVideoAdPlayEnd(final String placementId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    SigmobLog.i("onVideoAdPlayEnd |" + placementId);
                    listener.onVideoAdPlayEnd(placementId);
                }

            }
        });
    }

    @Override
    public void onVideoAdClicked(final String placementId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    SigmobLog.i("onVideoAdClicked |" + placementId);
                    listener.onVideoAdClicked(placementId);
                }

            }
        });
    }

    @Override
    public void onVideoAdClosed(final WindRewardInfo rewardInfo, final String placementId) {
        this.loadInProgress = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    SigmobLog.i("onVideoAdClosed " + rewardInfo.toString() + "|" + placementId);
                    listener.onVideoAdClosed(rewardInfo, placementId);
                }

            }
        });

    }

    /**
     * Builds the extra map with platform and load_id only when they are non-empty, and always with
     * sub_category set to the error status. The event is recorded with a null first argument and
     * category "7".
     */
    private void reportEvent(String actionName, String placementId, String loadId, int adType, String errorStatus, String platform) {
        PointManager manager = PointManager.getInstance();
        Map<String, Object> ext1 = new HashMap<>();
        if (!TextUtils.isEmpty(platform)) {
            ext1.put("platform", platform);
        }

        if (!TextUtils.isEmpty(loadId)) {
            ext1.put("load_id", loadId);
        }

        ext1.put("sub_category", errorStatus);
        manager.addPoint(null, "7", adType, placementId, actionName, ext1);
    }

    @Override
    public void onVideoAdLoadFail(final WindAdError error, final String placementId) {
        this.loadInProgress = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    SigmobLog.i("onVideoAdLoadFail " + error + "|" + placementId);
                    listener.onVideoAdLoadError(error, placementId);
                }

            }
        });
    }

    /**
     * Only controllers whose adStatus is AdStatusReady call autoLoadAdapters; the others are left
     * alone.
     */
    public void autoLoadAd() {
        Iterator<String> keyIterator = this.controllers.keySet().iterator();

        while(keyIterator.hasNext()) {
            String key = keyIterator.next();
            WindAdRequestController controller = controllers.get(key);
            if(controller.adStatus == AdStatus.AdStatusReady){
                controller.autoLoadAdapters();
            }

        }

    }

    @Override
    public void onVideoAdPlayError(final WindAdError error, final String placementId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    SigmobLog.i("onVideoAdPlayError " + error + "|" + placementId);
                    listener.onVideoAdPlayError(error, placementId);
                }

            }
        });
    }

    @Override
    public void adapterDidInitSuccessVideoAdWithStrategy(ADStrategy strategy) {
        final String adapterClsName = getAdapterClsName(strategy);
        final List<WindAdRequestController> controllers = adapterWaitQueues.get(adapterClsName);
        if (controllers == null) {
            return;
        }


        this.adapterWaitQueues.remove(adapterClsName);
        Iterator<WindAdRequestController> controllerIterator = controllers.iterator();

        while(controllerIterator.hasNext()) {
            WindAdRequestController controller = controllerIterator.next();
            Iterator<ADStrategy> strategyIterator = controller.getStrategies().iterator();

            while(strategyIterator.hasNext()) {
                ADStrategy next = strategyIterator.next();
                if (TextUtils.equals(next.getAdapterClass(), strategy.getAdapterClass())) {
                    controller.adapterLoad(next);
                    break;
                }
            }
        }

        SigmobLog.i("adapterDidInitSuccessVideoAdWithStrategy() called with: strategy = [" + strategy.getName() + "]");
    }

    @Override
    public void adapterDidInitFailVideoAdWithStrategy(ADStrategy strategy, WindAdAdapterError error) {
        String adapterClsName = getAdapterClsName(strategy);
        this.adapterWaitQueues.remove(adapterClsName);
        SigmobLog.i("adapterDidInitFailVideoAdWithStrategy() called with: strategy = [" + strategy.getName() + "], error = [" + error + "]");
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    /**
     * Resuming any activity runs autoLoadAd; the other lifecycle hooks do nothing in this class.
     */
    @Override
    public void onResume(Activity activity) {
        this.autoLoadAd();
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

}
