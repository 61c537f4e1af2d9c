package com.sigmob.sdk.splash;

import android.content.Context;
import android.text.TextUtils;

import com.sigmob.sdk.base.common.AdStatusListener;
import com.sigmob.sdk.base.common.AdUnitAdapter;
import com.sigmob.sdk.base.common.Networking;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.sigdsp.pb.MaterialMeta;
import com.sigmob.volley.toolbox.d;
import com.sigmob.volley.toolbox.h;
import com.sigmob.volley.toolbox.i;
import com.sigmob.volley.toolbox.j;

import java.io.File;
import java.util.Map;

class SplashAd extends AdUnitAdapter {

    SplashAdTracker tracker;
    private j downloadRequest;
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

        if (adUnit != null) {
            adUnit.getMaterial();
            File file = new File(adUnit.getSplashFilePath());
            // A cached splash file counts as loaded at once, and its modified time is set to now
            // on each reuse.
            if (file.exists()) {
                file.setLastModified(System.currentTimeMillis());

                if (this.listener != null) {
                    this.listener.onAdReady(adUnit);
                }
            } else {

                // Otherwise the creative is downloaded from getSplashURL() to the splash file
                // path, and the outcome is reported to the listener.
                i queue = Networking.getDownloader();

                d request = new d();
                request.c = adUnit.getSplashFilePath();
                request.a = adUnit.getSplashURL();
                request.b = com.sigmob.volley.toolbox.e.OTHER;
                request.h = false;

                this.downloadRequest = queue.a(request, new h() {

                    @Override
                    public void b(d request) {

                    }

                    @Override
                    public void a(d request, long SumSize, long total) {
                    }

                    @Override
                    public void c(d request) {

                        if (SplashAd.this.listener != null) {

                            // The failure code defaults to the error message and is replaced by
                            // the numeric field when that field is present.
                            String code = request.i.getMessage();
                            if(request.i.networkResponse != null){
                                code = String.valueOf(request.i.networkResponse.statusCode);
                            }
                            SplashAd.this.listener.onFileDownloadFailed(adUnit, code);
                        }
                        // The error is logged even when no listener is bound.
                        SigmobLog.e("onErrorResponse: ", request.i);
                    }

                    @Override
                    public void a(d request) {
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

        if (adUnit.getMaterial() == null) {
            return false;
        }

        MaterialMeta materialMeta = adUnit.getMaterial();


        // A valid unit needs a creative id plus at least one of video_url or image_src.
        if (TextUtils.isEmpty(adUnit.getCrid()) || (TextUtils.isEmpty(materialMeta.video_url) && TextUtils.isEmpty(materialMeta.image_src))) {

            return false;
        }

        return true;
    }

    @Override
    public void show(Context context, BaseAdUnit adx) {

        // A null adx falls back to the loaded unit, and the tracker is rebuilt on every show.
        if (adx == null) {
            adx = adUnit;
        }
        // 更新埋点
        tracker = SplashAdTracker.create(adx);

        super.show(context, adx);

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
        // Cleared after unregistering so that a repeated release does not unregister twice.
        if (broadcastReceiver != null) {
            broadcastReceiver.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }

    }
}
