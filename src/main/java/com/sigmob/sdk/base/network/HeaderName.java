/*
 * Holds the exact HTTP header name string for each constant, returned by getKey.
 */
package com.sigmob.sdk.base.network;

enum HeaderName {
    ACCEPT_LANGUAGE("Accept-Language");

    private final String key;

    HeaderName(String key) {
        this.key = key;
    }

    String getKey() {
        return key;
    }
}
