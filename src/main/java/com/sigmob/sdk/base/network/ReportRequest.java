/*
 * Sends a call whose answer is dropped: the params map decides the HTTP method, and
 * deliverResponse discards the response, so callers learn nothing back.
 */
package com.sigmob.sdk.base.network;

import com.android.volley.NetworkResponse;

import java.util.Map;

/**
 * A tracking call (GET) or a log upload (POST of form params); its answer is not read.
 */
class ReportRequest extends SigmobBaseRequest<NetworkResponse> {
    private final Map<String, String> params;

    ReportRequest(String url, Map<String, String> params) {
        // Null params mean a plain GET, and any non-null map, even an empty one, means POST. No
        // error listener is passed.
        super(url, params == null ? Method.GET : Method.POST, null);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
    }
}
