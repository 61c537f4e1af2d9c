// Stand-in for the TopOn (AnyThink) rewarded video ad com.anythink.rewardvideo.api.ATRewardVideoAd.
// No video is played: load answers on the main thread with loaded (or failed when ATSDK.init was not
// given an app id/key), and show runs play start, play end, reward and close in that order.
package com.anythink.rewardvideo.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATRewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final Map<Integer, Object> settings = new HashMap<>();
    private ATRewardVideoListener listener;
    private String userId;
    private boolean ready;
    private boolean destroyed;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setUserData(String userId, String customData) {
        this.userId = userId;
    }

    public void addSetting(int networkFirmId, Object setting) {
        settings.put(networkFirmId, setting);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        final AdError error = ATSDK.checkLoad(placementId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onRewardedVideoAdFailed(error);
                } else {
                    ready = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready && !destroyed;
    }

    public void show() {
        final ATAdInfo info = new ATAdInfo(placementId);
        final boolean wasReady = isAdReady();
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!wasReady) {
                    listener.onRewardedVideoAdPlayFailed(new AdError("4001", "No Ad is ready"), info);
                    return;
                }
                listener.onRewardedVideoAdPlayStart(info);
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
                listener.onRewardedVideoAdClosed(info);
            }
        });
    }

    public void onDestory() {
        destroyed = true;
        listener = null;
    }
}
