/*
 * Creates the FileDownloader on first use over a new OkHttpClient and returns the same one after
 * that. Being synchronized stops two concurrent first calls from creating two downloaders.
 */
package com.sigmob.sdk.base.common;

import com.sigmob.volley.toolbox.FileDownloader;

import okhttp3.OkHttpClient;

/**
 * The one file downloader of the ad client.
 */
public class Networking {
    private static FileDownloader downloader;

    public static synchronized FileDownloader getDownloader() {
        if (downloader == null) {
            downloader = new FileDownloader(new OkHttpClient());
        }
        return downloader;
    }
}
