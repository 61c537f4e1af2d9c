/*
 * Small request helpers: one trims a URL, and the other turns a map into a URL-encoded form body,
 * giving null for a null URL, for no params, or when encoding fails.
 */
package com.sigmob.sdk.base.network;

import java.net.URLEncoder;
import java.util.Map;

class NetworkUtils {

    static String buildRequestUrl(String url) {
        return url == null ? null : url.trim();
    }

    /**
     * The params as a form body, or null when there are none.
     */
    static String buildBody(Map<String, String> params, String url) {
        // Null or empty params give no body at all, not an empty string.
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Pairs are joined with '&' in the map's iteration order, and keys and values are
                // UTF-8 URL-encoded, so {"log": "a b"} becomes "log=a+b". A null value is sent as
                // the text "null".
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            return null;
        }
        return body.toString();
    }
}
