/*
 * Asks the server for the ad strategies of one slot. The constructor fills builders for app,
 * device, network and slot from BuilderFactory. getBody assembles them into an encoded BidRequest
 * that is sent as an octet-stream. parseNetworkResponse decodes a StrategyResponse and records its
 * uid in ClientMetadata. deliverResponse turns the strategy entries into ADStrategy objects for
 * the StrategyCallback, or reports an error code to it together with the slot id and slot type.
 */
package com.sigmob.sdk.base.network;

import android.text.TextUtils;

import com.sigmob.sdk.base.common.BuilderFactory;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.common.utils.ClientMetadata;
import com.sigmob.sdk.base.common.utils.Preconditions;
import com.sigmob.sdk.base.models.ADStrategy;
import com.sigmob.sdk.base.models.SigmobError;
import com.sigmob.sdk.base.models.sigdsp.pb.AdSlot;
import com.sigmob.sdk.base.models.sigdsp.pb.App;
import com.sigmob.sdk.base.models.sigdsp.pb.BidRequest;
import com.sigmob.sdk.base.models.sigdsp.pb.Device;
import com.sigmob.sdk.base.models.sigdsp.pb.DeviceId;
import com.sigmob.sdk.base.models.sigdsp.pb.Geo;
import com.sigmob.sdk.base.models.sigdsp.pb.Network;
import com.sigmob.sdk.base.models.ssp.pb.Strategy;
import com.sigmob.sdk.base.models.ssp.pb.StrategyResponse;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class StrategyRequest extends SigmobBaseRequest<StrategyResponse> {

    static final String AD_RESPONSES_KEY = "ad-responses";
    private static final String HEADERS_KEY = "headers";
    private static final String BODY_KEY = "body";
    private static final String ADM_KEY = "adm";
    private final String slotId;
    private final int adSlotType;
    private final StrategyCallback listener;
    private final String userId;
    private App.Builder appBuilder;
    private Device.Builder deviceBuilder;
    private AdSlot.Builder adSlotBuilder;
    private Network.Builder networkBuilder;
    private Geo.Builder geoBuilder;

    StrategyRequest(String url, int adSlotType, String slotId, String userId, StrategyCallback listener) {
        // No Volley error listener is passed, because deliverError is overridden to report
        // straight to the StrategyCallback.
        super(url, Method.POST, null);
        Preconditions.checkNotNull(listener);
        this.slotId = slotId;
        this.listener = listener;
        this.adSlotType = adSlotType;
        this.userId = userId;
        // Replaces the DefaultRetryPolicy(10000, 2, 0.0f) that the base constructor set.
        setRetryPolicy(new DefaultRetryPolicy(3000, 0, 0.0f));
        setShouldCache(false);
        // initBuilders reads userId, slotId and adSlotType, so it must run after they are
        // assigned.
        initBuilders();
    }

    /**
     * The builders are made once here and kept in fields, so each getBody call encodes the builder
     * state set here.
     */
    private void initBuilders() {


        appBuilder = BuilderFactory.createAppBuilder();
        deviceBuilder = BuilderFactory.createDeviceBuilder();
        DeviceId.Builder did = BuilderFactory.createDeviceIdBuilder();
        // An empty or null userId leaves user_id unset instead of sending an empty string; slotId
        // below follows the same rule.
        if (!TextUtils.isEmpty(userId)) {
            did.user_id(userId);
        }
        deviceBuilder.did(did.build());
        networkBuilder = BuilderFactory.createNetworkBuilder();
        adSlotBuilder = BuilderFactory.createAdSlotBuilder();
        adSlotBuilder.adslot_type.add(adSlotType);
        if (!TextUtils.isEmpty(slotId)) {
            adSlotBuilder.adslot_id(slotId);
        }
    }

    public StrategyCallback getListener() {
        return listener;
    }

    @Override
    public String getBodyContentType() {
        return "application/octet-stream";
    }

    @Override
    public byte[] getBody() {
        BidRequest strategyRequest = null;
        try {
            // Any Throwable while building is caught and printed. strategyRequest then stays null,
            // so the method logs the failure and returns a null body.
            BidRequest.Builder reqBuilder = BuilderFactory.createBidRequestBuilder();

            reqBuilder.app(appBuilder.build());
            reqBuilder.slots.add(adSlotBuilder.build());
            reqBuilder.device(deviceBuilder.build());
            reqBuilder.network(networkBuilder.build());
            // The builder's options map may be null, so it is created here before the GDPR consent
            // status is added.
            if (reqBuilder.options == null) {
                reqBuilder.options = new HashMap<String, String>();
            }
            reqBuilder.options.put("gdpr_consent_status", ClientMetadata.getGdprConsentStatus());
            strategyRequest = reqBuilder.build();
        } catch (Throwable e) {
            e.printStackTrace();
        }


        if (strategyRequest == null) {
            SigmobLog.e("builder Ads Post entry fail ");
            return null;
        } else {
            SigmobLog.d(getUrl() + "send Bid request: " + strategyRequest.toString());
            // The message is encoded to its binary form, which matches the octet-stream content
            // type.
            return strategyRequest.encode();
        }
    }


    @Override
    protected Response<StrategyResponse> parseNetworkResponse(NetworkResponse response) {

        // Any throwable is turned into an error result wrapping ParseError instead of propagating. This
        // includes a decode failure or a null ClientMetadata instance.
        try {
            StrategyResponse strategyResponse = StrategyResponse.ADAPTER.decode(response.data);
            // The uid is stored during parsing, before delivery, so it stays set even if
            // deliverResponse later reports an error.
            ClientMetadata.getInstance()
                    .setUid(strategyResponse.uid);
            return Response.success(strategyResponse, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Throwable e) {
            return Response.error(new ParseError(e));
        }
    }


    @Override
    protected void deliverResponse(StrategyResponse response) {
        SigmobLog.d("strategy response: " + response);
        try {
            // A non-empty strategy list means success; otherwise the response code decides which
            // error is reported.
            if (response.strategy != null && response.strategy.size() > 0) {

                int size = response.strategy.size();
                List<ADStrategy> list = new ArrayList<ADStrategy>(response.strategy.size());
                for (int i = 0; i < size; i++) {
                    Strategy strategy = response.strategy.get(i);
                    // The options are copied into a fresh map, and the same map is handed to
                    // ADStrategy. appId, apiKey and placementId are read from it and cast to
                    // String, with an empty string when absent. A non-String value throws
                    // ClassCastException, which the outer catch reports as 600103.
                    Map<String, Object> options = new HashMap<>();
                    if (strategy.options.size() > 0) {
                        options.putAll(strategy.options);
                    }
                    String appId = "";
                    if (options.get("appId") != null) {
                        appId = (String) options.get("appId");
                    }
                    String channelid = "";
                    // An empty or null channel_id becomes an empty string.
                    if (!TextUtils.isEmpty(strategy.channel_id)) {
                        channelid = strategy.channel_id;
                    }

                    String apiKey = "";
                    if (options.get("apiKey") != null) {
                        apiKey = (String) options.get("apiKey");
                    }

                    String placeId = "";
                    if (options.get("placementId") != null) {
                        placeId = (String) options.get("placementId");
                    }


                    ADStrategy adStrategy = new ADStrategy(strategy.adapter, strategy.name, options, channelid, appId, apiKey, placeId);
                    list.add(adStrategy);
                }

                listener.onSuccess(list, slotId);
            } else {
                // Example: with no strategies, code 0 reports 600103. A code equal to some
                // SigmobError's error code reports that constant's name. A code such as 42 that
                // matches no constant reports "42".
                if (response.code.intValue() == 0) {
                    listener.onErrorResponse(slotId, adSlotType, new Error("600103"));
                } else {
                    boolean reported = false;
                    for (SigmobError error : SigmobError.values()) {
                        // Codes are compared as decimal strings, so the first SigmobError in
                        // declaration order with the same numeric code wins.
                        if (String.valueOf(error.getErrorCode()).equalsIgnoreCase(String.valueOf(response.code))) {
                            listener.onErrorResponse(slotId, adSlotType, new Error(error.name()));
                            reported = true;
                            break;
                        }
                    }

                    if (!reported) {
                        SigmobLog.e(slotId + " ERROR_SIGMOB_STRATEGY " + response.code);
                        listener.onErrorResponse(slotId, adSlotType, new Error(String.valueOf(response.code)));
                    }

                }
            }
        } catch (Throwable e) {
            // Any Throwable ends here and is reported as 600103. This includes a null
            // response.code at intValue and an exception thrown by listener.onSuccess, so a
            // failing onSuccess is followed by an error callback.
            SigmobLog.e("strategy exception ", e);
            listener.onErrorResponse(slotId, adSlotType, new Error("600103"));
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Every error delivered here is reported as 600100, whatever the VolleyError holds.
        listener.onErrorResponse(slotId, adSlotType, new Error("600100"));
    }
}
