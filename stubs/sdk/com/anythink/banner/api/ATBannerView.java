// Stand-in for the TopOn (AnyThink) banner view com.anythink.banner.api.ATBannerView.
// No ad is fetched: loadAd answers on the main thread with loaded (or failed when ATSDK.init was not
// given an app id/key). Once attached, the view reports show and draws a plain "AD" strip; tapping it
// reports a click, tapping its "X" reports close.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/**
 * In this stub onBannerAutoRefreshed and onBannerAutoRefreshFail are never called, whereas the
 * TopOn banner view refreshes on its own and reports each refresh through them.
 */
public class ATBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String unitId;
    private ATBannerListener listener;
    private boolean loaded;

    public ATBannerView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 193, 7));
        TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setTextColor(Color.BLACK);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClicked(new ATAdInfo(unitId));
                }
            }
        });
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClose();
                }
            }
        });
        addView(close, new LayoutParams(80, 80, Gravity.TOP | Gravity.END));
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final AdError error = ATSDK.checkLoad(unitId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onBannerFailed(error);
                } else {
                    boolean attached = isAttachedToWindow();
                    loaded = true;
                    listener.onBannerLoaded();
                    if (attached) {
                        listener.onBannerShow(new ATAdInfo(unitId));
                    }
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) {
            listener.onBannerShow(new ATAdInfo(unitId));
        }
    }
}
