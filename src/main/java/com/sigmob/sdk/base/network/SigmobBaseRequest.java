/*
 * Base for the SDK's Volley requests. The constructor turns the given URL into the request URL and
 * sets a fixed retry policy with caching off. getHeaders and getBody add the locale language, the
 * client token and a body built from the request parameters. The default parse hands back the raw
 * NetworkResponse, and subclasses override parsing and delivery.
 */
package com.sigmob.sdk.base.network;

import android.text.TextUtils;

import com.sigmob.sdk.base.common.Constants;
import com.sigmob.sdk.base.common.utils.ClientMetadata;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

abstract class SigmobBaseRequest<T> extends Request<T> {

    private static final String JSON_CONTENT_TYPE = "application/json; charset=UTF-8";

    private final String url;

    /**
     * The superclass receives the URL produced by NetworkUtils.buildRequestUrl, but getRawUrl returns
     * the raw argument, so the two can differ.
     */
    SigmobBaseRequest(String url, int method, Response.ErrorListener listener) {
        super(method, NetworkUtils.buildRequestUrl(url), listener);
        this.url = url;
        // Two retries with a backoff multiplier of 0, so up to three attempts are made and the
        // timeout does not grow between them.
        setRetryPolicy(new DefaultRetryPolicy(Constants.TEN_SECONDS_MILLIS, 2, 0.0f));
        setShouldCache(false);
    }

    public String getRawUrl() {
        return url;
    }

    @Override
    public String getBodyContentType() {
        return super.getBodyContentType();
    }


    @Override
    public Map<String, String> getHeaders() {

        Map<String, String> headers = new TreeMap<>();
        String language = Locale.getDefault().getLanguage();
        String token = null;

        // The JVM default language is the fallback. ClientMetadata's locale replaces it only when
        // its trimmed language is non-empty, and the token is read only when a ClientMetadata
        // instance exists.
        if (ClientMetadata.getInstance() != null) {
            Locale locale = ClientMetadata.getInstance().getLocale();
            if (!locale.getLanguage().trim().isEmpty()) {
                language = locale.getLanguage().trim();
            }

            token = ClientMetadata.getInstance().getToken();
        }

        if (!TextUtils.isEmpty(language)) {
            headers.put(HeaderName.ACCEPT_LANGUAGE.getKey(), language);
        }

        if (!TextUtils.isEmpty(token)) {
            headers.put("token", token);
        }


        return headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // getUrl returns the built URL that was given to the superclass, not getRawUrl. A null
        // body string gives a null byte array, and getBytes uses the platform default charset.
        String postBody = NetworkUtils.buildBody(getParams(), getUrl());
        return postBody == null ? null : postBody.getBytes();
    }


    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // The unchecked cast holds only when T is NetworkResponse; StrategyRequest overrides this
        // method to decode its own type.
        return Response.success((T) response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        return super.parseNetworkError(error);
    }
}
