/*
 * Runs one splash ad request from validation to display. The constructor checks the request,
 * activity, SDK init state and GDPR consent, then fetches strategies through
 * LogUploader.loadStrategy. The success callback passes them to dispatchStrategies, which turns
 * the first usable strategy into an adapter and calls its show. Adapters are built by reflection,
 * cached by class name and wired to a WindSplashAdBridge whose events call back here. Those events
 * record tracking points and reach the WindSplashADListener. Failures after construction are
 * posted to the main looper, while constructor failures call the listener directly.
 */
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sigmob.sdk.base.common.SDKConfig;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.common.tracking.PointEvent;
import com.sigmob.sdk.base.common.tracking.PointManager;
import com.sigmob.sdk.base.models.ADStrategy;
import com.sigmob.sdk.base.network.LogUploader;
import com.sigmob.sdk.base.network.StrategyCallback;
import com.sigmob.windad.Adapter.SigmobSplashAdAdapter;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdLifecycleManager;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindConsentStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class WindSplashAD implements WindSplashAdBridge.WindSplashAdBridgeListener<ADStrategy> {

    /**
     * Set only once every constructor check has passed, so it stays null after an early return;
     * each later callback checks it before use.
     */
    WindSplashADListener listener;
    /**
     * Accumulates every strategy list received; dispatchStrategies appends the new batch and then
     * iterates the whole list.
     */
    private List<ADStrategy> strategies;
    private int requestCount;


    WindSplashAdRequest request;
    /**
     * Adapters keyed by class name, so a strategy whose adapter class is already set up reuses
     * that instance instead of creating another.
     */
    private Map<String, WindSplashAdAdapter> adapterCache;
    /**
     * Maps the placement id to a random UUID made per instance; reportLoadEvent sends it as
     * load_id.
     */
    Map<String, String> placementRequestIds;
    /**
     * Bound to the main looper, so posted failure callbacks reach the listener on the main thread.
     */
    private Handler mainHandler;


    /**
     * Checks run in a fixed order: null request (reported with a null placement id), null
     * activity, uninitialized SDK, withheld consent, then empty placement id. Each failing check
     * calls the listener synchronously and returns before any field is set.
     */
    public WindSplashAD(Activity activity, ViewGroup adContainer,
                        WindSplashAdRequest request,
                        WindSplashADListener listener) {

        if (request == null) {
            SigmobLog.e("WindAdRequest is null");
            if (listener != null) {
                listener.onSplashAdFailToPresent(WindAdError.ERROR_SIGMOB_REQUEST, null);
            }
            return;
        }

        if (activity == null) {
            SigmobLog.e("activity is null");

            if (listener != null) {
                listener.onSplashAdFailToPresent(WindAdError.ERROR_SIGMOB_REQUEST, request.getPlacementId());
            }
            return;
        }


        if (!WindAds.isInited) {
            SigmobLog.e("WindAds not initialize");

            if (listener != null) {
                listener.onSplashAdFailToPresent(WindAdError.ERROR_SIGMOB_NOT_INIT, request.getPlacementId());
            }
            return;
        }

        // DENIED consent always blocks; UNKNOW blocks only when SDKConfig reports a GDPR region,
        // so UNKNOW outside it proceeds.
        if (WindAds.sharedAds().getUserGDPRConsentStatus() == WindConsentStatus.DENIED
                || (WindAds.sharedAds().getUserGDPRConsentStatus() == WindConsentStatus.UNKNOW
                && SDKConfig.sharedInstance().is_gdpr_region())) {
            SigmobLog.e(WindAdError.ERROR_SIGMOB_GDPR_DENIED.toString());

            if (listener != null) {
                listener.onSplashAdFailToPresent(WindAdError.ERROR_SIGMOB_GDPR_DENIED, request.getPlacementId());
            }

            return;
        }

        // Runs before the placement id check, so the lifecycle manager is initialized with the
        // activity's Application even if that check then fails.
        if (WindAdLifecycleManager.getInstance() == null) {
            WindAdLifecycleManager.initalize(activity.getApplication());
        }


        if (TextUtils.isEmpty(request.getPlacementId())) {
            SigmobLog.e("placementId with WindAdRequest is empty");
            if (listener != null) {
                listener.onSplashAdFailToPresent(WindAdError.ERROR_SIGMOB_PLACEMNT_ID_IS_EMPTY, request.getPlacementId());
            }
            return;
        }
        this.listener = listener;
        strategies = new ArrayList<>();
        adapterCache = new HashMap<>();
        this.request = request;
        placementRequestIds = new HashMap<>();
        placementRequestIds.put(request.getPlacementId(), UUID.randomUUID().toString());
        mainHandler = new Handler(Looper.getMainLooper());
        // Starts the strategy fetch for ad slot type 2, which is passed to
        // LogUploader.loadStrategy.
        requestStrategies(activity, adContainer, request, 2);
    }


    /**
     * Only the name "sigmob" maps to an adapter class; any other name returns null, which
     * dispatchStrategies treats as a missing adapter.
     */
    private String getAdapterClassName(ADStrategy strategy) {
        switch (strategy.getName()) {
            case "sigmob":
                return SigmobSplashAdAdapter.class.getName();
            default:
                return null;
        }
    }

    /**
     * Appending before the loop means the loop covers every strategy received so far, not only the
     * incoming batch.
     */
    private void dispatchStrategies(Activity activity, ViewGroup adContainer, int fetchDelay, WindSplashAdRequest request, List<ADStrategy> strategies) {

        this.strategies.addAll(strategies);
        boolean failurePosted = false;
        // The first strategy whose adapter can be shown ends the loop; an unknown one stops it too.
        for (ADStrategy strategy : this.strategies) {

            String cls = getAdapterClassName(strategy);

            try {
                // An unknown strategy records a load point and posts a failure, then returns, so
                // strategies listed after it are never tried.
                if (TextUtils.isEmpty(cls)) {
                    SigmobLog.d(strategy.getName() + " can't get class String");

                    reportLoadEvent(PointEvent.LOAD.getValue(),
                            request.getPlacementId()
                            , placementRequestIds.get(request.getPlacementId()), WindAdError.ERROR_SIGMOB_NOT_FOUD_ADAPTER.toString(), strategy.getName());
                    notifyPresentFailure(WindAdError.ERROR_SIGMOB_NOT_FOUD_ADAPTER, this.request.getPlacementId());
                    return;

                } else {
                    WindSplashAdAdapter adapter = initAdapter(strategy, cls);
                    // A null here means the class is not a direct subclass of WindSplashAdAdapter,
                    // and the loop moves on to the next strategy.
                    if (adapter == null) {
                        continue;
                    }


                    if (request.getOptions() == null) {
                        request.setOptions(new HashMap<String, Object>());
                    }

                    // Copies the request options so APP_TITLE, APP_DESC and SPLASH_DISABLE_AD_HIDE
                    // are added to a new map, which replaces the request's options before show
                    // reads them.
                    Map<String, Object> options = new HashMap<String, Object>(request.getOptions());

                    if (!TextUtils.isEmpty(request.getAppTitle())) {
                        options.put("APP_TITLE", request.getAppTitle());
                    }

                    if (!TextUtils.isEmpty(request.getAppDesc())) {
                        options.put("APP_DESC", request.getAppDesc());
                    }

                    if (request.isDisableAutoHideAd()) {
                        options.put("SPLASH_DISABLE_AD_HIDE", true);
                    }
                    request.setOptions(options);
                    // fetchDelay is the request's fetch delay, as passed from the strategy success
                    // callback.
                    adapter.show(activity, adContainer, fetchDelay, request);
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                notifyPresentFailure(WindAdError.ERROR_SIGMOB_NOT_FOUD_ADAPTER, this.request.getPlacementId());
                failurePosted = true;
            }

        }

        // An empty cache means no adapter was initialized, including when the list is empty. A
        // failure already posted inside the loop is not posted again.
        if (adapterCache.isEmpty() && !failurePosted) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSplashAdFailToPresent(WindAdError.ERROR_SIGMOB_NOT_FOUD_ADAPTER, WindSplashAD.this.request.getPlacementId());
                    }
                }
            });

        }

    }


    /**
     * Returns the cached adapter for className or builds one. A fresh bridge is wired with the
     * strategy, the request, this object as listener and the strategy options. The adapter is
     * instantiated through its no-argument constructor, handed the bridge, and then initializes
     * its SDK with the strategy's appid and appkey.
     */
    private WindSplashAdAdapter initAdapter(ADStrategy strategy, String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException {

        WindSplashAdAdapter adapter = adapterCache.get(className);
        if (adapter != null) {
            SigmobLog.d("find already initialize Adapter: " + strategy.getName());
            return adapter;
        }

        Class cls = Class.forName(className);

        Class supers = cls.getSuperclass();

        // Comparing getSuperclass for equality accepts only direct subclasses; a class further
        // down the hierarchy returns null.
        if (supers == WindSplashAdAdapter.class) {

            WindSplashAdBridge b = WindSplashAdBridge.Bridge();
            b.setStrategy(strategy);
            b.setRequest(request);
            b.setAdBridgeListener(this);
            b.setOptions(strategy.getOptions());

            WindSplashAdAdapter splashAdapter = (WindSplashAdAdapter) cls.newInstance();


            splashAdapter.initWithWAdConnector(b);

            String appId = null, appKey = null;

            // Missing options or keys leave appId and appKey null; a non-String value throws
            // ClassCastException, which dispatchStrategies catches.
            if (strategy.getOptions() != null) {
                if (strategy.getOptions().containsKey("appid")) {
                    appId = (String) strategy.getOptions().get("appid");
                }

                if (strategy.getOptions().containsKey("appkey")) {
                    appKey = (String) strategy.getOptions().get("appkey");
                }
            }

            splashAdapter.initializeSdk(WindAds.sharedAds().getContext(), appId, appKey);
            // Cached only after initializeSdk returns, so an adapter whose initialization throws
            // is not cached.
            adapterCache.put(className, splashAdapter);

            SigmobLog.i("initializeChannelAdapter: " + strategy.getName() + " cls: " + className + "success");

            return splashAdapter;

        } else {
            SigmobLog.e("initializeChannelAdapter: " + strategy.getName() + " cls: " + className + " failed!");
            return null;
        }

    }


    /**
     * Records a load point; platform and load_id are added only when non-empty, while sub_category
     * is always set, even to null.
     */
    private void reportLoadEvent(String eventCategory, String placementId, String loadId, String eventMessage, String platform) {
        PointManager pointManager = PointManager.getInstance();
        Map pointInfo = new HashMap();

        if (!TextUtils.isEmpty(platform)) {
            pointInfo.put("platform", platform);
        }

        if (!TextUtils.isEmpty(loadId)) {
            pointInfo.put("load_id", loadId);
        }

        pointInfo.put("sub_category", eventMessage);

        pointManager.addPoint(null, "7", 2, placementId, eventCategory, pointInfo);
    }


    /**
     * Increments requestCount and records a REQUEST point before calling LogUploader.loadStrategy.
     * Its callback either dispatches the strategies or maps and reports the error.
     */
    private void requestStrategies(final Activity activity, final ViewGroup adContainer, final WindSplashAdRequest request, int adSlotType) {

        requestCount++;


        PointManager pointManager = PointManager.getInstance();
        pointManager.addPoint(null, "2", 2, request.getPlacementId(), PointEvent.REQUEST.getValue(), null);

        LogUploader.loadStrategy(SDKConfig.sharedInstance().getStrategyUrl(), adSlotType,
                request.getPlacementId(), request.getUserId(), new StrategyCallback() {

                    @Override
                    public void onSuccess(List<ADStrategy> strategies, String placementId) {

                        // Records a RESPOND point before dispatching, so the response is tracked
                        // even when no adapter is found.
                        PointManager pointManager = PointManager.getInstance();
                        Map pointInfo = new HashMap();
                        pointInfo.put("vlist", getVlist());
                        pointManager.addPoint(null, "2", 2, WindSplashAD.this.request.getPlacementId(), PointEvent.RESPOND.getValue(), pointInfo);

                        dispatchStrategies(activity, adContainer, request.getFetchDelay(), request, strategies);
                    }

                    @Override
                    public void onErrorResponse(String placementId, int adSlotType, Error error) {

                        SigmobLog.e(error.getMessage());

                        // The message picks the error: "600100" gives ERROR_SIGMOB_NETWORK and
                        // "600103" gives ERROR_SIGMOB_STRATEGY_EMPTY. Any other message is looked
                        // up as a constant name; for example "ERROR_SIGMOB_NETWORK" maps to that
                        // constant, and a name with no match falls back to
                        // ERROR_SIGMOB_STRATEGY_EMPTY.
                        WindAdError adError;
                        if (error.getMessage().equals("600100")) {
                            adError = WindAdError.ERROR_SIGMOB_NETWORK;
                            reportLoadEvent(PointEvent.REQUEST.getValue(), placementId, placementRequestIds.get(placementId), error.getMessage(), null);
                        } else if (error.getMessage().equals("600103")) {
                            adError = WindAdError.ERROR_SIGMOB_STRATEGY_EMPTY;
                            reportLoadEvent(PointEvent.REQUEST.getValue(), placementId, placementRequestIds.get(placementId), error.getMessage(), null);
                        } else {
                            try {
                                adError = WindAdError.valueOf(error.getMessage());
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                                adError = WindAdError.ERROR_SIGMOB_STRATEGY_EMPTY;
                            }
                            reportLoadEvent(PointEvent.REQUEST.getValue(), placementId, placementRequestIds.get(placementId), error.getMessage(), null);
                        }


                        // The load point above uses the placement id from the callback, while this
                        // RESPOND point and the failure use the stored request's placement id.
                        PointManager pointManager = PointManager.getInstance();
                        Map pointInfo = new HashMap();
                        pointInfo.put("vlist", getVlist());
                        pointInfo.put("error_message", error.getMessage());

                        pointManager.addPoint(null, "2", 2, WindSplashAD.this.request.getPlacementId(), PointEvent.RESPOND.getValue(), pointInfo);
                        notifyPresentFailure(adError, WindSplashAD.this.request.getPlacementId());
                    }
                });
    }

    final String getVlist() {
        return null;

    }


    /**
     * Setup, setup-failure and receipt events from the bridge are accepted but ignored here.
     */
    @Override
    public void adapterDidSetupSplashAdWithStrategy(ADStrategy strategy) {

    }

    @Override
    public void adapterDidFailToSetupSplashAdWithStrategy(ADStrategy strategy, WindAdError error) {

    }

    /**
     * Click, start and close events each record a tracking point before notifying the listener.
     */
    @Override
    public void adapterDidAdClickWithStrategy(ADStrategy strategy) {
        PointManager pointManager = PointManager.getInstance();
        pointManager.addPoint(null, "6", 2, request.getPlacementId(), PointEvent.CLICK.getValue(), null);

        if (listener != null) {
            listener.onSplashAdClicked();
        }
    }

    @Override
    public void adapterDidReceiveSplashAdWithStrategy(ADStrategy strategy) {

    }

    /**
     * The start of playback is reported to the listener as a successful present.
     */
    @Override
    public void adapterDidStartPlayingSplashAdWithStrategy(ADStrategy strategy) {
        PointManager pointManager = PointManager.getInstance();
        pointManager.addPoint(null, "6", 2, request.getPlacementId(), PointEvent.START.getValue(), null);
        if (listener != null) {
            listener.onSplashAdSuccessPresentScreen();
        }
    }

    @Override
    public void adapterDidCloseSplashAdWithStrategy(ADStrategy strategy) {
        PointManager pointManager = PointManager.getInstance();
        pointManager.addPoint(null, "6", 2, request.getPlacementId(), PointEvent.CLOSE.getValue(), null);

        if (listener != null) {
            listener.onSplashClosed();
        }

    }

    /**
     * Unlike notifyPresentFailure, this calls the listener directly on the bridge caller's thread,
     * without posting to the main looper, and logs afterwards.
     */
    @Override
    public void adapterDidFailToLoadSplashAdWithStrategy(ADStrategy strategy, WindAdError error) {
        if (listener != null) {
            listener.onSplashAdFailToPresent(error, request.getPlacementId());
        }
        SigmobLog.d("adapterDidFailToLoadSplashAdWithStrategy() called with: strategy = [" + strategy + "], error = [" + error + "]");
    }

    /**
     * Logs at once but defers the listener call to the main looper. The caller therefore returns
     * before the listener runs, and the listener runs on the main thread.
     */
    private void notifyPresentFailure(final WindAdError adapterError, final String placementId) {
        SigmobLog.d("onSplashError: " + adapterError + " :placementId: " + placementId);
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSplashAdFailToPresent(adapterError, placementId);
                }
            }
        });

    }
}
