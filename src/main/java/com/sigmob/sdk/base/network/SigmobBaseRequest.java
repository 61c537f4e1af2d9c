package com.sigmob.sdk.base.network;

import android.text.TextUtils;

import com.sigmob.sdk.base.common.utils.ClientMetadata;
import com.sigmob.volley.ae;
import com.sigmob.volley.g;
import com.sigmob.volley.n;
import com.sigmob.volley.q;
import com.sigmob.volley.x;
import com.sigmob.volley.y;
import com.sigmob.volley.toolbox.k;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

abstract class SigmobBaseRequest<T> extends q<T> {

    private static final String JSON_CONTENT_TYPE = "application/json; charset=UTF-8";

    private final String url;

    /**
     * The superclass receives the URL produced by NetworkUtils.buildRequestUrl, but getUrl returns
     * the raw argument, so the two can differ.
     */
    SigmobBaseRequest(String url, int method, y listener) {
        super(method, NetworkUtils.buildRequestUrl(url), listener);
        this.url = url;
        a(new g(10000, 2, 0.0f));
        a(false);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String b() {
        return super.b();
    }


    @Override
    public Map<String, String> d() {

        // TreeMap keeps the header names sorted by key.
        Map<String, String> headers = new TreeMap<>();
        String language = Locale.getDefault().getLanguage();
        // The device default language is the fallback; it is replaced only when ClientMetadata
        // exists and its locale has a non-blank language.
        String token = null;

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

        // The token header is sent only when ClientMetadata supplied a non-empty token.
        if (!TextUtils.isEmpty(token)) {
            headers.put("token", token);
        }


        return headers;
    }

    @Override
    public byte[] c() {
        String postBody = NetworkUtils.buildBody(s(), n());
        // A null body from buildBody gives a null byte array; otherwise getBytes uses the platform
        // default charset.
        return postBody == null ? null : postBody.getBytes();
    }


    @Override
    protected x<T> a(n response) {
        return x.a(response, k.a(response));
    }

    @Override
    protected ae b(ae error) {
        return super.b(error);
    }
}
