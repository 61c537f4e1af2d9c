/*
 * Every request kind goes onto one shared queue that getQueue creates and starts on first use, and
 * that queue keeps no response cache. The public entry points turn their arguments into protobuf
 * posts, strategy requests or form posts. TrackingReporter reuses the same queue for its tracking
 * calls. A missing URL is answered at once through the caller's callback, and nothing is queued.
 */
package com.sigmob.sdk.base.network;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.sigmob.sdk.base.common.BuilderFactory;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.LoadAdRequest;
import com.sigmob.sdk.base.models.SigmobError;
import com.sigmob.sdk.base.models.sigdsp.pb.AdSlot;
import com.sigmob.sdk.base.models.sigdsp.pb.BidRequest;
import com.sigmob.sdk.base.models.sigdsp.pb.BidResponse;
import com.sigmob.sdk.base.models.sigdsp.pb.DeviceId;
import com.sigmob.sdk.base.models.ssp.pb.SdkConfig;
import com.sigmob.sdk.base.models.ssp.pb.SdkConfigRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the ad client's requests (config, strategy, ads, logs) on one Volley queue. Answers come
 * on the main thread.
 */
public class LogUploader {
    private static DelayedCancelQueue queue;

    /**
     * Synchronized so that two threads calling first cannot each build and start a queue; every
     * later call returns the queue already started.
     */
    static synchronized DelayedCancelQueue getQueue() {
        if (queue == null) {
            // NoCache stores nothing, so repeated config or ad requests are never answered from a
            // cache.
            queue = new DelayedCancelQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    /**
     * The request message is encoded as the POST body, and the answer is decoded with
     * SdkConfig.ADAPTER before it reaches the listener.
     */
    public static void loadConfig(String url, SdkConfigRequest request, Response.Listener<SdkConfig> listener, Response.ErrorListener errorListener) {
        getQueue().add(new ProtoRequest<>(url, request, SdkConfig.ADAPTER, listener, errorListener));
    }

    public static void loadStrategy(String url, int adSlotType, String placementId, String userId, StrategyCallback callback) {
        if (TextUtils.isEmpty(url)) {
            // Not configured: the same answer as a network failure.
            callback.onErrorResponse(placementId, adSlotType, new Error("600100"));
            return;
        }
        getQueue().add(new StrategyRequest(url, adSlotType, placementId, userId, callback));
    }

    /**
     * Builds one bid request holding app, device, network and a single slot, posts it, and reports
     * either the first returned ad or a failure through the listener.
     */
    public static void request(String url, final LoadAdRequest request, final AdRequestListener listener) {
        if (TextUtils.isEmpty(url)) {
            listener.onAdRequestFail(SigmobError.ERROR_SIGMOB_REQUEST, "no ads url", request);
            return;
        }
        BidRequest.Builder builder = BuilderFactory.createBidRequestBuilder();
        builder.app(BuilderFactory.createAppBuilder().build());
        DeviceId.Builder did = BuilderFactory.createDeviceIdBuilder();
        // An empty user id leaves the device id without one, instead of sending an empty value.
        if (!TextUtils.isEmpty(request.getUserId())) {
            did.user_id(request.getUserId());
        }
        builder.device(BuilderFactory.createDeviceBuilder().did(did.build()).build());
        builder.network(BuilderFactory.createNetworkBuilder().build());
        AdSlot.Builder slot = BuilderFactory.createAdSlotBuilder();
        slot.adslot_type.add(request.getAdType());
        if (!TextUtils.isEmpty(request.getPlacementId())) {
            slot.adslot_id(request.getPlacementId());
        }
        builder.slots.add(slot.build());
        // Options are sent as strings, and entries with a null key or value are dropped. A
        // non-empty load id is put last, so it replaces any option also named "load_id". For
        // example, {"a": 1, "b": null} becomes {"a": "1"}.
        Map<String, String> options = new HashMap<>();
        for (Map.Entry<String, Object> e : request.getOptions().entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                options.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        if (!TextUtils.isEmpty(request.getLoadId())) {
            options.put("load_id", request.getLoadId());
        }
        builder.options(options);
        getQueue().add(new ProtoRequest<>(url, builder.build(), BidResponse.ADAPTER, new Response.Listener<BidResponse>() {
            @Override
            public void onResponse(BidResponse response) {
                // Only the first ad is used, even when the answer carries several.
                if (!response.ads.isEmpty()) {
                    listener.onAdRequestSuccess(new BaseAdUnit(response.request_id, response.ads.get(0)), request);
                    return;
                }
                // The answer's error code picks the SigmobError with the same code. When the code
                // is null or matches none, the generic request error stays. For example, a code
                // that no constant has gives ERROR_SIGMOB_REQUEST with the message "no ad, code "
                // followed by that number.
                SigmobError error = SigmobError.ERROR_SIGMOB_REQUEST;
                for (SigmobError e : SigmobError.values()) {
                    if (response.error_code != null && e.getErrorCode() == response.error_code) {
                        error = e;
                    }
                }
                listener.onAdRequestFail(error, "no ad, code " + response.error_code, request);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport and parse errors both become the generic request error, with the
                // Volley error's text as the message.
                listener.onAdRequestFail(SigmobError.ERROR_SIGMOB_REQUEST, String.valueOf(error), request);
            }
        }));
    }

    /**
     * The log goes as a single "log" form field, and the non-null map makes ReportRequest use
     * POST.
     */
    public static void uploadLog(String url, String log) {
        Map<String, String> params = new HashMap<>();
        params.put("log", log);
        // Anything thrown while queuing is only logged, so a failed upload never reaches the
        // caller.
        try {
            getQueue().add(new ReportRequest(url, params));
        } catch (Throwable e) {
            SigmobLog.e("log upload failed", e);
        }
    }
}
