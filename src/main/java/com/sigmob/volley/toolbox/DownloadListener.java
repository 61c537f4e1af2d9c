/*
 * FileDownloader calls these through post, so none of them runs after DownloadTask.cancel. On an
 * existing file only onStart and onComplete come.
 */
package com.sigmob.volley.toolbox;

/**
 * Listener of a download, called on the main thread: onStart when it starts, onProgress as bytes
 * arrive, onComplete when the file is complete, onFailed when it failed (the error is in
 * request.error).
 */
public interface DownloadListener {
    void onStart(DownloadRequest request);

    void onFailed(DownloadRequest request);

    void onProgress(DownloadRequest request, long totalSize, long completeSize);

    void onComplete(DownloadRequest request);
}
