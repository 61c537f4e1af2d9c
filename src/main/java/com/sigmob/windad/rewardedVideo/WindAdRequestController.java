/*
 * Drives one rewarded-video placement through a load-and-show cycle across several mediation
 * adapters. A load either reuses the current strategies or fetches new ones from the strategy
 * server, then creates each adapter by reflection, caches it by class name and asks it to load.
 * Adapters report back through the bridge listener methods, which update the shared status, ready
 * list and failure map, record tracking points, and post listener callbacks to a main-looper
 * handler. A delayed handler message enforces the load timeout and is cancelled on success or
 * final failure. Showing picks the first ready adapter in strategy order.
 */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import com.sigmob.sdk.base.common.Constants;
import com.sigmob.sdk.base.common.SDKConfig;
import com.sigmob.sdk.base.common.tracking.PointManager;
import com.sigmob.sdk.base.common.tracking.PointCategory;
import com.sigmob.sdk.base.common.serialization.ObjectSerializer;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.common.utils.ClientMetadata;
import com.sigmob.sdk.base.models.ADStrategy;
import com.sigmob.sdk.base.models.AdStatus;
import com.sigmob.sdk.base.network.LogUploader;
import com.sigmob.sdk.base.network.StrategyCallback;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdLifecycleManager;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.WindAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.sigmob.windad.WindAdError.*;

class WindAdRequestController implements WindVideoAdBridge.WindVideoAdBridgeLoadListener, WindVideoAdBridge.WindVideoAdBridgeShowListener {

    /**
     * Message code for the load timeout. It is a switch case label in the handler, so it must stay
     * a constant initializer.
     */
    private final int loadTimeoutWhat = 1000;
    final WindAdRequestController$WindAdRequestShowLister showListener;
    final WindAdRequestController$WindAdRequestLoadLister loadListener;
    private final WindVideoAdBridge.WindVideoAdBridgeInitListener initListener;
    /**
     * Adapter class names that reported a successful load since the last reset, with no
     * duplicates. getReadyAdapter only offers an adapter whose name is listed here.
     */
    List<String> readyList;
    final WindAdRequestController$WindAdRequestProxy proxy;
    /**
     * Strategies in priority order; both the ready-adapter search and the start event's position
     * index follow this order.
     */
    List<ADStrategy> strategies;
    /**
     * These three reason strings are passed to onFailed and matched by the switch in showAd, so
     * the constant values on both sides must stay identical.
     */
    static final String strategyEmptyReason = "STRATEGY_EMPTY";
    static final String readyEmptyReason = "READY_EMPTY";
    static final String notAdapterReason = "NOT_ADAPTER";
    /**
     * Adapter cache keyed by class name. It is filled only by initializeChannelAdapter, and
     * nothing shown removes entries, so an adapter created once is reused by later loads.
     */
    private final Map<String, WindVideoAdAdapter> adapters;
    private final Handler handler;
    WindAdRequest request;
    protected AdStatus adStatus;

    /**
     * Cached comma-joined strategy names. An empty value means the names have not been computed
     * yet.
     */
    private String strategyNames = "";
    final String placementId;
    /**
     * Set when the controller is built and at each load; checkLoadFilter uses it to enforce the
     * minimum interval between loads.
     */
    long loadStartTime;
    /**
     * Zero when nothing counts as ready. It is set when strategies arrive and cleared on failure,
     * timeout and close; checkLoadFilter blocks reloads while it is recent.
     */
    long readyTime;
    /**
     * A fresh random id is created per load, so every tracking point and adapter request of one
     * load can be correlated.
     */
    String loadId;
    /**
     * Alias of this, used inside the anonymous callback classes.
     */
    final WindAdRequestController self;


    /**
     * Returns the cached names once they are non-empty. Otherwise it builds them: strategies A, B,
     * C produce "A,B,C", which is stored. With no strategies the loop never runs and "" is
     * returned without caching.
     */
    protected String joinStrategyNames() {

        if (!TextUtils.isEmpty(strategyNames)) {
            return strategyNames;
        }

        StringBuilder sb = new StringBuilder();
        Iterator<ADStrategy> iter = strategies.iterator();
        while (iter.hasNext()) {
            sb.append(iter.next().getName());
            if (!iter.hasNext()) {
                strategyNames = sb.toString();
                break;
            }
            sb.append(",");
        }

        return strategyNames;
    }


    /**
     * For each strategy whose cached adapter exists but is not ready for the placement, records a
     * "load" point and asks that adapter to load again. Strategies without a cached adapter are
     * skipped, and an exception from one strategy is printed without stopping the rest.
     */
    void autoLoadAdapters() {
        for (ADStrategy strategy : self.strategies) {
            try {
                String cls_name = proxy.getAdapterClsName(strategy);
                WindVideoAdAdapter adapter = adapters.get(cls_name);
                if (adapter != null && !adapter.isReady(request.getPlacementId())) {
                    WindAdRequest request = self.request;

                    if (adapter != null) {
                        //自动加载数据上报
                        PointManager pointManager = PointManager.getInstance();
                        Map<String, String> ext = new HashMap<>();
                        ext.put("vlist", self.joinStrategyNames());
                        ext.put("platform", strategy.getName());
                        ext.put("sub_category", String.valueOf(proxy.getLoadReadyCount()));
                        ext.put("load_id", self.loadId);

                        ext.put("aggr_channel_id", strategy.getChannel_id());
                        ext.put("aggr_appid", strategy.getAppId());
                        ext.put("aggr_placement_id", strategy.getPlacement_id());
                        pointManager.addPoint(null, "6", request.getAdType(), request.getPlacementId(),
                                "load", ext);
                        adapter.loadAd(request, strategy);
                    } else {

                        SigmobLog.e("auto load can't find adapter: " + strategy.getName() + " cls: " + cls_name + " failed!");
                    }


                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decides whether a new load may start. Any status other than null, none or ready stops it at
     * once. Then the load-period and ready-expiry windows are checked against the current time, in
     * that order.
     */
    protected WindAdRequestController$WindFilter checkLoadFilter() {

        if (adStatus == null) {
        } else if (adStatus == AdStatus.AdStatusNone || adStatus == AdStatus.AdStatusReady) {
        } else {
            return WindAdRequestController$WindFilter.WindFilterBreak;
        }

        // Example: with a period of 5000 ms and the last load started at time t, a call at t+3000
        // gives t+5000 > t+3000, so the load-interval filter is returned.
        if (SDKConfig.sharedInstance().getLoadPeriodTime() + loadStartTime > System.currentTimeMillis()) {
            SigmobLog.e("load interval Time error");
            return WindAdRequestController$WindFilter.WindFilterLoadInterval;
        }


        // A readyTime of 0 makes this compare the expiry setting against the raw epoch time, so
        // cleared ready state normally lets the load continue.
        if (SDKConfig.sharedInstance().getLoadExpired() + readyTime > System.currentTimeMillis()) {
            SigmobLog.e("Ad is Ready,you can play it directly. ");
            return WindAdRequestController$WindFilter.WindFilterReadyLoadInterval;
        }

        return WindAdRequestController$WindFilter.WindFilterKeepGoing;
    }

    /**
     * Returns null when the proxy gives no class name, or when no adapter of that class has been
     * created yet.
     */
    public WindVideoAdAdapter getAdapterWithADStrategy(ADStrategy strategy) {
        String cls_name = proxy.getAdapterClsName(strategy);

        if (!TextUtils.isEmpty(cls_name)) {
            return getAdapterWithClsName(cls_name);
        }

        return null;
    }

    /**
     * Returns the cached adapter for the strategy's class, or creates one. The class is loaded by
     * name and accepted only if its direct superclass is WindVideoAdAdapter. It is wired to a
     * bridge whose load and show listeners are this controller, initialized with the strategy's
     * app id and key, registered for lifecycle events, and cached. Any failure is logged and null
     * is returned.
     */
    public WindVideoAdAdapter initializeChannelAdapter(ADStrategy strategy, WindAdRequestController requestController) {

        String cls_name = proxy.getAdapterClsName(strategy);
        WindVideoAdAdapter adapter = getAdapterWithClsName(cls_name);
        if (adapter != null) {
            SigmobLog.d("find already initialize Adapter: " + strategy.getName());
        } else {
            try {
                Class cls = Class.forName(cls_name);

                // A class that extends a subclass of WindVideoAdAdapter fails this equality test
                // and is silently not created.
                if (cls.getSuperclass() == WindVideoAdAdapter.class) {

                    PointManager pointManager = PointManager.getInstance();
                    Map<String, String> ext = new HashMap<>();
                    ext.put("platform", strategy.getName());
                    ext.put("load_id", requestController.loadId);
                    ext.put("aggr_channel_id", strategy.getChannel_id());
                    ext.put("aggr_appid", strategy.getAppId());
                    ext.put("aggr_placement_id", strategy.getPlacement_id());
                    pointManager.addPoint(null, "6", requestController.request.getAdType(), requestController.request.getPlacementId(),
                            PointCategory.INIT.getValue(), ext);
                    WindVideoAdBridge bridge = WindVideoAdBridge.Bridge();
                    bridge.setStrategy(strategy);
                    bridge.setAdBridgeInitListener(initListener);
                    bridge.setOptions(strategy.getOptions());
                    // Routes this adapter's load and show events back into this controller's
                    // bridge listener methods.
                    bridge.setAdBridgeLoadListener(this);
                    bridge.setAdBridgeShowListener(this);

                    adapter = ((WindVideoAdAdapter) cls.newInstance());
                    SigmobLog.e("initializeChannelAdapter " + adapter + " id " + placementId);
                    adapter.initWithWADRewardVideoAdConnector(bridge);
                    adapter.initializeSdk(WindAds.sharedAds().getContext(), strategy.getAppId(),
                            strategy.getAppKey());

                    if (WindAdLifecycleManager.getInstance() != null) {
                        WindAdLifecycleManager.getInstance().addLifecycleListener(adapter);
                    }
                    // Caching happens only after initialization was started, so a throwing
                    // initializeSdk leaves no entry and a later call tries again.
                    adapters.put(cls_name, adapter);

                    SigmobLog.i("initializeSdk: " + strategy.getName() + " cls: " + cls_name + "success");
                }


            } catch (Throwable e) {
                SigmobLog.e("can't init adapter", e);
            }
        }
        return adapter;
    }


    /**
     * Starts in status none, with an initial load id and loadStartTime set to now, so a load
     * filtered right after construction still sees the load-interval window.
     */
    public WindAdRequestController(WindAdRequest request, WindAdRequestController$WindAdRequestProxy proxy, WindVideoAdBridge.WindVideoAdBridgeInitListener initListener, WindAdRequestController$WindAdRequestLoadLister loadLister, WindAdRequestController$WindAdRequestShowLister showLister) {
        this.loadListener = loadLister;

        this.showListener = showLister;
        this.initListener = initListener;
        this.strategies = new ArrayList<>();
        this.readyList = new ArrayList<>();
        this.adapters = new HashMap<>(1);
        this.proxy = proxy;
        this.strategyNames = "";

        this.failedErrors = new HashMap<>();

        this.request = request;
        this.adStatus = AdStatus.AdStatusNone;

        placementId = request.getPlacementId();
        loadId = UUID.randomUUID().toString();
        readyTime = 0;
        loadStartTime = System.currentTimeMillis();
        self = this;
        /**
         * 异常情况底层自行处理(内部处理），超时时间，如果加载超时，直接返回超时错误，外部无需相应控制。
         */
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case loadTimeoutWhat: {
                        // Acts only if the load is still running. A success or a final failure has
                        // already cancelled or outdated the message, and then it does nothing.
                        if (adStatus == AdStatus.AdStatusLoading) {
                            SigmobLog.d("loadAdTimeoutRunable() called");
                            readyTime = 0;
                            readyList.clear();

                            reportSubEvent("timeout", placementId, loadId, request.getAdType(), ERROR_SIGMOB_AD_TIME_OUT.toString(), null);

                            adStatus = AdStatus.AdStatusNone;
                            if (loadListener != null) {
                                loadListener.onVideoAdLoadFail(WindAdError.ERROR_SIGMOB_AD_TIME_OUT, placementId);
                            }
                        }
                        break;
                    }
                }
            }
        };

    }


    public List<String> getReadyList() {
        return readyList;
    }

    public List<ADStrategy> getStrategies() {
        return strategies;
    }

    public AdStatus getAdStatus() {
        return adStatus;
    }


    public WindVideoAdAdapter getAdapterWithClsName(String clsName) {
        return this.adapters.get(clsName);

    }

    /**
     * Resets status, ready list and failures, starts a new load id and time, arms the timeout, and
     * notifies load start before any adapter work. With isLoadNext true it reloads through the
     * existing strategies; otherwise it drops them and fetches new ones. The return value is
     * always false.
     */
    public boolean loadAd(boolean isLoadNext) {

        resetLoadState();
        failedErrors.clear();

        loadStartTime = System.currentTimeMillis();
        loadId = UUID.randomUUID().toString();
        adStatus = AdStatus.AdStatusLoading;

        long timeOut = SDKConfig.sharedInstance().loadAdTimeout();
        Message msg = new Message();
        msg.what = loadTimeoutWhat;
        // Arming the timeout before the start callback and adapter calls means even a load that
        // never calls back ends in a timeout failure.
        handler.sendMessageDelayed(msg, timeOut);
        loadListener.onVideoAdLoadStart(placementId);

        if (isLoadNext) {
            initAndLoadAdapters();
        } else {

            strategies.clear();


            // Clearing readyTime here is needed because a fresh strategy fetch invalidates any
            // earlier readiness.
            readyTime = 0;
            requestStrategies();
        }

        return false;
    }

    /**
     * Returns the status to none and forgets which adapters were ready. Cached adapters and
     * strategies are kept.
     */
    protected void resetLoadState() {
        adStatus = AdStatus.AdStatusNone;
        readyList.clear();
    }

    /**
     * Walks strategies in order and records an "askad" point for each strategy checked, with
     * sub_category 1 when that adapter is listed ready and reports isReady, else 0. It stops at
     * the first such adapter, records "sdkopen" and calls onSuccess. Example: strategies [A, B]
     * with only B's class ready log A=0, B=1, then return B. With empty strategies or no match,
     * onFailed gets the matching reason.
     */
    public void getReadyAdapter(WindAdRequestController$onFindReadyAdapterLister lister) {
        if (strategies.isEmpty()) {
            if (lister != null) {

                lister.onFailed(this, strategyEmptyReason);
            }
            return;
        } else if (readyList.isEmpty()) {

            if (lister != null) {

                lister.onFailed(this, readyEmptyReason);
            }
            return;
        }


        for (ADStrategy strategy : strategies) {
            WindVideoAdAdapter adapter = null;
            String cls_name = proxy.getAdapterClsName(strategy);
            PointManager pointManager = PointManager.getInstance();
            Map<String, String> ext = new HashMap<>();

            if (!TextUtils.isEmpty(cls_name) && readyList.contains(cls_name)) {
                adapter = getAdapterWithClsName(cls_name);
                if (adapter != null && adapter.isReady(request.getPlacementId())) {
                    ext.put("sub_category", "1");
                } else {
                    ext.put("sub_category", "0");
                    // Being listed ready is not enough: the adapter must still report ready for
                    // the placement, or it is passed over.
                    adapter = null;
                }
            } else {
                ext.put("sub_category", "0");
            }

            ext.put("platform", strategy.getName());
            ext.put("load_id", loadId);
            ext.put("vlist", joinStrategyNames());
            ext.put("aggr_channel_id", strategy.getChannel_id());
            ext.put("aggr_appid", strategy.getAppId());
            ext.put("aggr_placement_id", strategy.getPlacement_id());

            pointManager.addPoint(null, "6", request.getAdType(), placementId, "askad", ext);


            if (adapter != null && lister != null) {
                Map<String, String> sdkopen = new HashMap<>();
                sdkopen.put("vlist", joinStrategyNames());
                sdkopen.put("platform", strategy.getName());
                sdkopen.put("load_id", loadId);
                sdkopen.put("aggr_channel_id", strategy.getChannel_id());
                sdkopen.put("aggr_appid", strategy.getAppId());
                sdkopen.put("aggr_placement_id", strategy.getPlacement_id());
                pointManager.addPoint(null, "6", request.getAdType(), placementId, "sdkopen", sdkopen);
                lister.onSuccess(this, adapter);

                return;
            }

        }

        if (lister != null) {

            lister.onFailed(this, readyEmptyReason);
        }

    }

    /**
     * True as soon as any strategy's cached adapter reports ready for this placement. This does
     * not consult readyList.
     */
    public boolean isReady() {
        for (ADStrategy strategy : strategies) {
            WindVideoAdAdapter adapter = getAdapterWithADStrategy(strategy);
            if (adapter != null && adapter.isReady(request.getPlacementId())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Loads through an already initialized adapter, tagging the request with the current load id.
     * An adapter that is not initialized yet is handed to the proxy to wait for initialization. A
     * strategy with no cached adapter is ignored.
     */
    public void adapterLoad(ADStrategy strategye) {

        WindVideoAdAdapter adapter = getAdapterWithADStrategy(strategye);
        if (adapter != null) {

            if (adapter.isInit()) {

                //自动加载数据上报
                PointManager pointManager = PointManager.getInstance();
                Map<String, String> ext = new HashMap<>();
                ext.put("vlist", self.joinStrategyNames());
                ext.put("platform", strategye.getName());
                ext.put("sub_category", String.valueOf(proxy.getLoadReadyCount()));
                ext.put("load_id", self.loadId);

                ext.put("aggr_channel_id", strategye.getChannel_id());
                ext.put("aggr_appid", strategye.getAppId());
                ext.put("aggr_placement_id", strategye.getPlacement_id());
                pointManager.addPoint(null, "6", request.getAdType(), placementId,
                        "load", ext);
                request.setLoadId(loadId);
                adapter.loadAd(request, strategye);
            } else {
                proxy.addLoadAdQueueWaitAdapterInitComplete(strategye, this);
                SigmobLog.e(strategye.getName() + " cls: " + strategye.getAdapterClass() + "is not have init success!");

            }
        }
    }


    /**
     * Records an error-type point with the error as sub_category. Strategy fields are added only
     * when a strategy is given, and load_id only when it is non-empty.
     */
    final void reportSubEvent(String type, String placementId, String loadId, int adType, String error, ADStrategy strategy) {
        PointManager pointManager = PointManager.getInstance();

        Map<String, String> ext = new HashMap<>();
        if (strategy != null) {
            ext.put("platform", strategy.getName());
            ext.put("aggr_channel_id", strategy.getChannel_id());
            ext.put("aggr_appid", strategy.getAppId());
            ext.put("aggr_placement_id", strategy.getPlacement_id());
        }

        if (!TextUtils.isEmpty(loadId)) {

            ext.put("load_id", loadId);
        }
        ext.put("sub_category", error);
        pointManager.addPoint(null, "7", adType, placementId, type, ext);
    }

    /**
     * Returns every cached adapter for the current strategies, in strategy order, whether ready or
     * not. An empty result therefore means none could be created.
     */
    public List<WindVideoAdAdapter> getReadyAdapter() {
        List<WindVideoAdAdapter> readys = new ArrayList<>();
        for (ADStrategy strategy : strategies) {
            String cls_name = proxy.getAdapterClsName(strategy);

            WindVideoAdAdapter adapter = getAdapterWithClsName(cls_name);
            if (adapter != null) {
                readys.add(adapter);
            }
        }

        return readys;
    }


    /**
     * Initialization and load run back to back per strategy. adapterLoad hands adapters that are
     * not initialized yet to the proxy queue instead of loading them.
     */
    protected void initAndLoadAdapters() {

        for (ADStrategy strategy : strategies) {
            self.initializeChannelAdapter(strategy, self);
            adapterLoad(strategy);

        }

    }


    /**
     * Records a request point, then fetches strategies for the placement and user. Both outcomes
     * are handled in the callback below.
     */
    private void requestStrategies() {

        PointManager pointManager = PointManager.getInstance();

        Map<String, String> ext = new HashMap<>();
        ext.put(Constants.AD_TYPE, String.valueOf(request.getAdType()));
        ext.put("load_id", loadId);
        pointManager.addPoint(null, "2", request.getAdType(),
                request.getPlacementId(), PointCategory.REQUEST.getValue(),
                ext);



        LogUploader.loadStrategy(SDKConfig.sharedInstance().getStrategyUrl(), request.getAdType(), placementId, request.getUserId(), new StrategyCallback() {
            @Override
            public void onSuccess(List<ADStrategy> strategies, final String placementId) {
                // The new list replaces the old one. readyTime is stamped at the moment the
                // strategies arrive, not when an ad becomes ready.
                self.strategies = strategies;
                readyTime = System.currentTimeMillis();
                initAndLoadAdapters();
                // If no strategy produced an adapter, the load ends at once with an
                // adapter-not-found failure, which also cancels the timeout.
                if (getReadyAdapter().isEmpty()) {
                    resetLoadState();

                    notifyLoadFail(ERROR_SIGMOB_NOT_FOUD_ADAPTER);
                }

                PointManager pointManager = PointManager.getInstance();

                Map<String, String> ext = new HashMap<>();
                ext.put("vlist", joinStrategyNames());
                ext.put(Constants.AD_TYPE, String.valueOf(request.getAdType()));
                ext.put("load_id", loadId);

                pointManager.addPoint(null, "2", request.getAdType(),
                        placementId, PointCategory.RESPOND.getValue(),
                        ext);
            }

            @Override
            public void onErrorResponse(final String placementId, int adSlotType, Error error) {

                resetLoadState();

                SigmobLog.e(error.getMessage());
                readyTime = 0;
                WindAdError adError;
                // Two specific messages map to the network and strategy-empty errors. Any other
                // message is looked up as a WindAdError constant name, and strategy-empty is the
                // fallback if the lookup throws.
                if (error.getMessage().equals("600100")) {

                    adError = ERROR_SIGMOB_NETWORK;
                    reportSubEvent(PointCategory.REQUEST.getValue(), placementId, loadId, adSlotType, error.getMessage(), null);

                } else if (error.getMessage().equals("600103")) {

                    adError = ERROR_SIGMOB_STRATEGY_EMPTY;
                    reportSubEvent(PointCategory.REQUEST.getValue(), placementId, loadId, adSlotType, error.getMessage(), null);
                } else {

                    try {
                        adError = WindAdError.valueOf(error.getMessage());
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        adError = ERROR_SIGMOB_STRATEGY_EMPTY;
                    }
                    reportSubEvent(PointCategory.REQUEST.getValue(), placementId, loadId, adSlotType, error.getMessage(), null);

                }
                PointManager pointManager = PointManager.getInstance();
                Map<String, String> map = new HashMap<>();
                map.put("vlist", joinStrategyNames());
                map.put("load_id", loadId);
                map.put("placement_id", placementId);

                pointManager.addPoint(null, "2", request.getAdType(), placementId, PointCategory.RESPOND.getValue(),
                        map);
                notifyLoadFail(adError);
            }
        });
    }

    /**
     * Cancels the timeout before posting the failure, so the listener does not also receive a
     * timeout failure for the same load.
     */
    private void notifyLoadFail(final WindAdError e) {
        readyTime = 0;
        handler.removeMessages(loadTimeoutWhat);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadListener != null) {
                    loadListener.onVideoAdLoadFail(e, placementId);
                }
            }
        });

    }

    @Override
    public void adapterDidAdClickWithStrategy(ADStrategy strategy, final String placementId) {
        ClientMetadata.getInstance().setAdEvent("click");
        adStatus = AdStatus.AdStatusClick;
        PointManager pointManager = PointManager.getInstance();

        Map<String, String> ext = new HashMap<>();
        ext.put("platform", strategy.getName());
        ext.put("vlist", joinStrategyNames());
        ext.put("load_id", loadId);

        pointManager.addPoint(null, "6", request.getAdType(),
                placementId, PointCategory.CLICK.getValue(),
                ext);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (showListener != null)
                    showListener.onVideoAdClicked(placementId);
            }
        });

        SigmobLog.i("adapterDidAdClickWithStrategy() called with: strategy = [" + strategy + "]");

    }

    @Override
    public void adapterDidRreLoadSuccessRewardVideoAdWithStrategy(ADStrategy strategy, final String placementId) {
        // Preload results are forwarded only while a load is running; late reports are logged and
        // dropped.
        if (adStatus == AdStatus.AdStatusLoading) {

        } else {
            SigmobLog.d("not do videoAd load ad");
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadListener != null)
                        loadListener.onVideoAdPreLoadSuccess(placementId);
                } catch (Throwable e) {

                    SigmobLog.e(e.getMessage());
                }
            }
        });
    }

    @Override
    public void adapterDidRreLoadFailRewardVideoAdWithStrategy(ADStrategy strategy, final String placementId) {
        if (adStatus == AdStatus.AdStatusLoading) {

        } else {
            SigmobLog.d("not do videoAd load ad");
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadListener != null)
                        loadListener.onVideoAdPreLoadFail(placementId);
                } catch (Throwable e) {

                    SigmobLog.e(e.getMessage());
                }
            }
        });
    }

    @Override
    public void adapterDidLoadAdSuccessRewardVideoAd(ADStrategy strategy, final String placementId) {
        //准备数据上报
        PointManager pointManager = PointManager.getInstance();


        Map<String, String> ext = new HashMap<>();
        ext.put("category", "ready");
        ext.put("sub_category", String.valueOf(proxy.getLoadReadyCount()));

        ext.put("platform", strategy.getName());
        ext.put("vlist", joinStrategyNames());
        ext.put("load_id", loadId);

        ext.put("aggr_channel_id", strategy.getChannel_id());
        ext.put("aggr_appid", strategy.getAppId());
        ext.put("aggr_placement_id", strategy.getPlacement_id());

        ext.put("placement_id", placementId);
        pointManager.addPoint(null, "6", request.getAdType(),
                placementId, PointCategory.READY.getValue(),
                ext);
        // The class name is recorded before the status checks, so adapters that finish after the
        // first success still become eligible for showing.
        String cls_name = proxy.getAdapterClsName(strategy);
        if (!readyList.contains(cls_name))
            readyList.add(cls_name);

        SigmobLog.d("adapterDidLoadAdSuccessRewardVideoAd() called with: strategy = [" + strategy + "]");
        // Only the first success of a load moves the status to ready, cancels the timeout and
        // notifies; later successes only extend readyList.
        if (adStatus == AdStatus.AdStatusReady) {
            SigmobLog.d("has send notify videoAd load success, don't do again");
            return;
        }
        if (adStatus == AdStatus.AdStatusLoading) {


        } else {
            SigmobLog.d("not do videoAd load ad");
            return;
        }

        adStatus = AdStatus.AdStatusReady;
        handler.removeMessages(loadTimeoutWhat);
        notifyLoadSuccess();

    }

    @Override
    public void adapterDidStartPlayingRewardVideoAdWithStrategy(ADStrategy strategy, String placementId) {
        ClientMetadata.getInstance().setAdEvent("start");
        PointManager pointManager = PointManager.getInstance();
        Map<String, String> ext = new HashMap<>();
        // The 1-based position of the strategy in the list; a strategy not in the list gives 0,
        // because indexOf returns -1.
        ext.put("sub_category", String.valueOf(strategies.indexOf(strategy) + 1));

        ext.put("platform", strategy.getName());
        ext.put("vlist", joinStrategyNames());
        ext.put("load_id", loadId);
        ext.put("aggr_channel_id", strategy.getChannel_id());
        ext.put("aggr_appid", strategy.getAppId());
        ext.put("aggr_placement_id", strategy.getPlacement_id());
        pointManager.addPoint(null, "6", request.getAdType(), placementId, PointCategory.START.getValue(), ext);

        SigmobLog.d("adapterDidStartPlayingRewardVideoAdWithStrategy() called with: strategy = [" + strategy + "]");
        notifyPlayStart();
    }

    @Override
    public void adapterDidPlayCompleteRewardVideoAdWithStrategy(ADStrategy strategy, String placementId) {
    }

    @Override
    public void adapterDidCloseRewardVideoAdWithStrategy(ADStrategy strategy, final WindRewardInfo info, final String placementId) {
        ClientMetadata.getInstance().setAdEvent("close");
        adStatus = AdStatus.AdStatusClose;
        // Clearing readyTime lets the next load pass the ready-expiry check in checkLoadFilter.
        readyTime = 0;

        String vlist = joinStrategyNames();

        // A reward point is recorded only for a completed view. The close point below is recorded
        // either way.
        if (info.isComplete()) {

            PointManager pointManager = PointManager.getInstance();
            Map<String, String> ext = new HashMap<>();
            ext.put("category", "reward");

            ext.put("platform", strategy.getName());
            ext.put("vlist", vlist);
            ext.put("placement_id", placementId);
            ext.put("load_id", loadId);

            ext.put("aggr_channel_id", strategy.getChannel_id());
            ext.put("aggr_appid", strategy.getAppId());
            ext.put("aggr_placement_id", strategy.getPlacement_id());

            pointManager.addPoint(null, "6", request.getAdType(), placementId, PointCategory.REWARD.getValue(), ext);
        }

        //close
        PointManager pointManager = PointManager.getInstance();
        Map<String, String> ext = new HashMap<>();
        ext.put("platform", strategy.getName());
        ext.put("vlist", vlist);
        ext.put("load_id", loadId);
        ext.put("aggr_channel_id", strategy.getChannel_id());
        ext.put("aggr_appid", strategy.getAppId());
        ext.put("aggr_placement_id", strategy.getPlacement_id());

        pointManager.addPoint(null, "6", request.getAdType(), placementId, PointCategory.CLOSE.getValue(), ext);

        // Resets status and ready list before notifying, so a load started from the close callback
        // begins from a clean state.
        resetLoadState();

        notifyClosed(info);

    }


    /**
     * Keyed by strategy name and emptied when a load starts. A repeat failure from the same name
     * overwrites its entry and does not add to the count.
     */
    Map<String, WindAdAdapterError> failedErrors;

    /**
     * Serializes one single-entry map per failed strategy name. Example: failures A→e1 and B→e2
     * become the list [{A:e1},{B:e2}], in the map's key iteration order.
     */
    private String buildFailureMessage() {

        List<HashMap<String, WindAdAdapterError>> list = new ArrayList<>();
        for (String strategyName : failedErrors.keySet()) {

            HashMap<String, WindAdAdapterError> prm = new HashMap<>();
            prm.put(strategyName, failedErrors.get(strategyName));
            list.add(prm);
        }
        return ObjectSerializer.serialize(list);
    }

    /**
     * Each failure is reported and stored. The load is declared failed only when every strategy
     * has a stored failure and the status is still loading; it then resets state, cancels the
     * timeout, and posts a no-ads error carrying all failure details.
     */
    @Override
    public void adapterDidFailToLoadRewardVideoAdWithStrategy(ADStrategy strategy, WindAdAdapterError error, final String placementId) {
        SigmobLog.e("adapterDidFailToLoadRewardVideoAdWithStrategy() called with: strategy = [" + strategy.getName() + "], error = [" + error + "]");
        //失败也上报
        reportSubEvent("load", placementId, loadId, request.getAdType(), error.toString(), strategy);

        failedErrors.put(strategy.getName(), error);
        // Example: with three strategies, failures from A and B give two keys and return; a repeat
        // from A keeps two keys; the first failure from C makes three, so the code falls through.
        if (strategy == null || failedErrors.keySet().size() == strategies.size()) {

        } else {
            return;
        }


        if (adStatus == AdStatus.AdStatusLoading) {
            readyTime = 0;
            reportSubEvent("notready", placementId, loadId, request.getAdType(), error.toString(), strategy);

            resetLoadState();

            handler.removeMessages(loadTimeoutWhat);
            WindAdError e = RTB_SIG_DSP_NO_ADS_ERROR;
            e.setMessage(buildFailureMessage());
            notifyLoadFailAndContinue(e);
        }

    }

    @Override
    public void adapterDidPlayEndRewardVideoAdWithStrategy(ADStrategy strategy, String placementId) {
        notifyPlayEnd();
    }

    /**
     * Reports a play error whose message is the serialized map from the failing strategy's name to
     * the adapter error.
     */
    @Override
    public void adapterDidFailToPlayingRewardVideoAdWithStrategy(ADStrategy strategy, WindAdAdapterError error, String placementId) {

        resetLoadState();
        WindAdError e = WindAdError.ERROR_SIGMOB_AD_PLAY;
        HashMap<String, WindAdAdapterError> prm = new HashMap<>();
        prm.put(strategy.getName(), error);
        e.setMessage(ObjectSerializer.serialize(prm));
        notifyPlayError(e);

    }

    /**
     * After notifying success on the main thread, a follow-up load reuses the current strategies
     * if fewer adapters are ready than there are strategies and checkLoadFilter returns
     * keep-going. For example, a ready count of 1 with 3 strategies triggers the check.
     */
    private void notifyLoadSuccess() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadListener != null)
                    loadListener.onVideoAdLoadSuccess(placementId);
                if (proxy.getLoadReadyCount() < strategies.size()) {
                    if (checkLoadFilter() == WindAdRequestController$WindFilter.WindFilterKeepGoing) {
                        self.loadAd(true);
                    }
                }
            }
        });


        SigmobLog.i("notify VideoAd Load Success");
    }

    /**
     * The proxy is asked for the next request only when a load listener exists, right after it
     * receives the failure.
     */
    private void notifyLoadFailAndContinue(final WindAdError e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadListener != null) {
                    loadListener.onVideoAdLoadFail(e, placementId);
                    proxy.loadNextRequest();
                }
            }
        });


    }

    final void notifyPlayError(final WindAdError e) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (showListener != null) {
                    showListener.onVideoAdPlayError(e, placementId);
                }
            }
        });


    }

    private void notifyPlayEnd() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (showListener != null) {
                    showListener.onVideoAdPlayEnd(placementId);
                }
            }
        });
    }

    private void notifyPlayStart() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (showListener != null) {
                    showListener.onVideoAdPlayStart(placementId);
                }
            }
        });
    }

    private void notifyClosed(final WindRewardInfo info) {

        handler.post(new Runnable() {
            @Override
            public void run() {

                if (showListener != null) {
                    showListener.onVideoAdClosed(info, placementId);
                }
            }
        });

    }


    /**
     * With a non-null activity, registers every cached adapter for lifecycle events and, on API 23
     * and later, stores the root window insets when they are available. Either way it then
     * searches for a ready adapter. A found adapter sets the status to playing and presents with
     * the current load id; a failure reason is turned into a play error plus an error point.
     */
    public void showAd(final Activity activity) {
        if (activity != null) {
            Set<String> adapterClsNames = adapters.keySet();
            for (String cls_name : adapterClsNames) {
                WindVideoAdAdapter adapter = adapters.get(cls_name);
                WindAdLifecycleManager.getInstance().addLifecycleListener(adapter);
            }


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                if (rootWindowInsets != null) {
                    ClientMetadata.getInstance().setWindowInsets(rootWindowInsets);

                }


            }

        }

        getReadyAdapter(new WindAdRequestController$onFindReadyAdapterLister() {

            WindVideoAdAdapter adapter;

            @Override
            public void onSuccess(WindAdRequestController requestController, WindVideoAdAdapter adapter) {
                if (adapter != null) {
                    self.adStatus = AdStatus.AdStatusPlaying;
                    request.setLoadId(loadId);
                    adapter.presentRewardVideoAd(activity, request);
                } else {

                    reportSubEvent(PointCategory.PLAY.getValue(), placementId, loadId, request.getAdType(), ERROR_REQUEST_APP_NOT_SET_STRATEGY.toString(), null);
                    notifyPlayError(WindAdError.ERROR_SIGMOB_NOT_FOUD_ADAPTER);
                }
            }

            @Override
            public void onFailed(WindAdRequestController requestController, String reason) {
                // Each reason has its own play error. The default branch ignores any other string
                // without notifying.
                switch (reason) {
                    case strategyEmptyReason: {
                        WindAdError error = ERROR_REQUEST_APP_NOT_SET_STRATEGY;
                        notifyPlayError(error);
                        reportSubEvent(PointCategory.PLAY.getValue(), placementId, loadId, request.getAdType(), ERROR_REQUEST_APP_NOT_SET_STRATEGY.toString(), null);
                        break;
                    }
                    case readyEmptyReason: {
                        WindAdError error = ERROR_SIGMOB_NOT_READY;
                        notifyPlayError(error);
                        reportSubEvent(PointCategory.PLAY.getValue(), placementId, loadId, request.getAdType(), error.toString(), null);

                        break;
                    }
                    case notAdapterReason: {
                        WindAdError error = ERROR_SIGMOB_NOT_FOUD_ADAPTER;
                        notifyPlayError(error);
                        reportSubEvent(PointCategory.PLAY.getValue(), placementId, loadId, request.getAdType(), error.toString(), null);
                        break;
                    }
                    default:
                        break;
                }
            }
        });

    }
}
