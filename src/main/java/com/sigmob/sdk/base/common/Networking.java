package com.sigmob.sdk.base.common;

import com.sigmob.volley.toolbox.i;

import okhttp3.OkHttpClient;

/**
 * The one file downloader of the ad client.
 */
public class Networking {
    private static i downloader;

    public static synchronized i getDownloader() {
        if (downloader == null) {
            downloader = new i(new OkHttpClient());
        }
        return downloader;
    }
}
