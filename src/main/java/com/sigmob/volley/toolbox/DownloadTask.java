/*
 * Pairs the OkHttp call with the canceled flag that FileDownloader checks before running each
 * callback.
 */
package com.sigmob.volley.toolbox;

import okhttp3.Call;

/**
 * A running download; cancel() cancels it, and then no more callbacks come.
 */
public class DownloadTask {
    private final Call call;
    /**
     * volatile because it is set on the cancelling thread and read on the main thread.
     */
    volatile boolean canceled;

    DownloadTask(Call call) {
        this.call = call;
    }

    public void cancel() {
        canceled = true;
        call.cancel();
    }
}
