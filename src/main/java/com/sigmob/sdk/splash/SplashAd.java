/*
 * Splash ad unit that makes sure the splash creative file is on disk before reporting the unit
 * ready. bindListener stores the listener and reports onAdPrepared. It then either reuses an
 * existing file and reports onAdReady at once, or downloads the file and reports onAdReady on
 * completion or onFileDownloadFailed with an error code. isUnitValid rejects units lacking
 * material, a creative id, or both video and image sources. show builds a SplashAdTracker,
 * delegates to the base show and registers a broadcast receiver for internal listeners; release
 * unregisters it.
 */
package com.sigmob.sdk.splash;

import android.content.Context;
import android.text.TextUtils;

import com.sigmob.sdk.base.common.AdStatusListener;
import com.sigmob.sdk.base.common.AdUnitAdapter;
import com.sigmob.sdk.base.common.Networking;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.sigdsp.pb.MaterialMeta;
import com.sigmob.volley.toolbox.DownloadRequest;
import com.sigmob.volley.toolbox.DownloadListener;
import com.sigmob.volley.toolbox.FileDownloader;
import com.sigmob.volley.toolbox.DownloadTask;

import java.io.File;
import java.util.Map;

class SplashAd extends AdUnitAdapter {

    /**
     * Replaced on every show call with one built for the unit being shown.
     */
    SplashAdTracker tracker;
    /**
     * Holds the download started by bindListener; stays null when the file was already present.
     */
    private DownloadTask downloadTask;
    private SplashAdBroadcastReceiver broadcastReceiver;

    protected SplashAd(AdStatusListener l) {
        super(l);
    }

    @Override
    protected void bindListener(Context context, final AdStatusListener listener) {

        this.listener = listener;

        // onAdPrepared fires before any file check, even when adUnit is null.
        if (this.listener != null) {
            this.listener.onAdPrepared(adUnit);
        }

        // With no unit, only onAdPrepared is sent, and neither a ready nor a failure callback
        // follows.
        if (adUnit != null) {
            adUnit.getMaterial();
            File file = new File(adUnit.getSplashFilePath());
            // An existing file is reused as is: its modification time is set to now and ready is
            // reported synchronously, with no download.
            if (file.exists()) {
                file.setLastModified(System.currentTimeMillis());

                if (this.listener != null) {
                    this.listener.onAdReady(adUnit);
                }
            } else {

                FileDownloader queue = Networking.getDownloader();

                DownloadRequest request = new DownloadRequest();
                request.filePath = adUnit.getSplashFilePath();
                request.url = adUnit.getSplashURL();
                request.fileType = com.sigmob.volley.toolbox.FileType.OTHER;
                request.useExistingFile = false;

                // The callbacks read SplashAd.this.listener when they fire, so they reach
                // whichever listener is bound at that moment.
                this.downloadTask = queue.download(request, new DownloadListener() {

                    @Override
                    public void onStart(DownloadRequest request) {

                    }

                    @Override
                    public void onProgress(DownloadRequest request, long totalSize, long completeSize) {
                    }

                    @Override
                    public void onFailed(DownloadRequest request) {

                        if (SplashAd.this.listener != null) {

                            // The code defaults to the error message and is replaced by the HTTP
                            // status, e.g. "404", whenever a network response exists.
                            String code = request.error.getMessage();
                            if(request.error.networkResponse != null){
                                code = String.valueOf(request.error.networkResponse.statusCode);
                            }
                            SplashAd.this.listener.onFileDownloadFailed(adUnit, code);
                        }
                        SigmobLog.e("onErrorResponse: ", request.error);
                    }

                    @Override
                    public void onComplete(DownloadRequest request) {
                        if (SplashAd.this.listener != null) {
                            SplashAd.this.listener.onAdReady(adUnit);
                        }
                    }

                });
            }
        }

    }

    @Override
    protected boolean isUnitValid(BaseAdUnit adUnit) {

        // Material is required, plus a creative id and at least one of video_url or image_src;
        // e.g. an empty video_url with a non-empty image_src still passes.
        if (adUnit.getMaterial() == null) {
            return false;
        }

        MaterialMeta materialMeta = adUnit.getMaterial();


        if (TextUtils.isEmpty(adUnit.getCrid()) || (TextUtils.isEmpty(materialMeta.video_url) && TextUtils.isEmpty(materialMeta.image_src))) {

            return false;
        }

        return true;
    }

    @Override
    public void show(Context context, BaseAdUnit adx) {

        // A null argument falls back to the unit held by the adapter, and that unit then feeds
        // both the tracker and the base show.
        if (adx == null) {
            adx = adUnit;
        }
        // 更新埋点
        tracker = SplashAdTracker.create(adx);

        super.show(context, adx);

        // Only a SplashAdInternalListener gets a receiver, built with this adapter's
        // broadcastIdentifier; for any other listener show just delegates.
        if (listener instanceof SplashAdInternalListener) {
            broadcastReceiver = new SplashAdBroadcastReceiver((SplashAdInternalListener) listener, broadcastIdentifier);
            broadcastReceiver.registerReceiver(broadcastReceiver, context);
        }

    }

    @Override
    public void load(Context context, Map<String, Object> extras, BaseAdUnit adData) {
        super.load(context, extras, adData);
    }

    @Override
    public void release() {
        super.release();
        if (broadcastReceiver != null) {
            broadcastReceiver.unregisterReceiver(broadcastReceiver);
            // Clearing the field makes a second release skip the unregister step.
            broadcastReceiver = null;
        }

    }
}
