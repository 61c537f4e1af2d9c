// Stand-in for the TopOn (AnyThink) interstitial ad com.anythink.interstitial.api.ATInterstitial.
// No ad is drawn: load answers on the main thread with loaded (or load fail when ATSDK.init was not
// given an app id/key), and show runs show, video start, video end and close in that order.
package com.anythink.interstitial.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        final AdError error = ATSDK.checkLoad(placementId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onInterstitialAdLoadFail(error);
                } else {
                    ready = true;
                    listener.onInterstitialAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onInterstitialAdShow(info);
                listener.onInterstitialAdVideoStart();
                listener.onInterstitialAdVideoEnd();
                listener.onInterstitialAdClose(info);
            }
        });
    }
}
