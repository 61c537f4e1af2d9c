/*
 * Wraps a Sigmob DriftAd for one placement and relays its callbacks to a WindDriftAdListener on
 * the main thread. The constructor creates the loader with a static nested listener that holds a
 * reference back to this object. loadAd starts loading, action shows the ad, and getIconFile
 * exposes the loader's cached file. On a loader error the loader is reset before the error is
 * posted, and Sigmob errors are mapped to WindAdError by constant name.
 */
package com.sigmob.windad.Drift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.sdk.base.models.SigmobError;
import com.sigmob.sdk.drift.DriftAd;
import com.sigmob.windad.WindAdError;

import java.io.File;

public final class WindDriftAd {

    final DriftAd loader;
    final WindDriftAdListener listener;
    final Handler handler;
    private final String placementId;

    public WindDriftAd(final Context context, String placementId, final WindDriftAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
        // Bound to the main looper, so every listener callback below is posted to the UI thread,
        // whichever thread the loader calls back on.
        handler = new Handler(Looper.getMainLooper());
        loader = new DriftAd(context, placementId, new DriftAdListener(this));

    }

    public File getIconFile() {
        if (loader != null)
            return loader.getCachedFile();
        else
            return null;
    }


    /**
     * Starts with the generic request error and keeps it when valueOf finds no WindAdError
     * constant with the Sigmob error's name.
     */
    final WindAdError convertError(SigmobError e) {
        WindAdError errorCode = WindAdError.ERROR_SIGMOB_REQUEST;

        try {
            errorCode = WindAdError.valueOf(e.name());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return errorCode;
    }


    /**
     * Starts the load; the outcome arrives later through DriftAdListener.
     */
    public void loadAd() {
        if (loader != null)
            loader.load();
        else if (listener != null)
            listener.onDriftAdError(WindAdError.ERROR_SIGMOB_REQUEST, placementId);
    }

    /**
     * Shows the loaded drift ad; exposure and close are then reported through DriftAdListener.
     */
    public void action() {
        if (loader != null)
            loader.show();
        else if (listener != null)
            listener.onDriftAdError(WindAdError.ERROR_SIGMOB_REQUEST, placementId);
    }

    /**
     * A static nested class, so it reaches the outer ad only through this explicit field.
     */
    static final class DriftAdListener implements com.sigmob.sdk.drift.DriftAdListener {
        final WindDriftAd ad;

        DriftAdListener(WindDriftAd ad) {
            super();
            this.ad = ad;
        }

        @Override
        public void onDriftAdReceive(final String placementId) {
            ad.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ad.listener != null) {
                        ad.listener.onDriftAdLoadSuccess(placementId);
                    }
                }
            });
        }

        @Override
        public void onDriftAdError(final SigmobError errorCode, final String placementId) {
            // The reset runs at once on the calling thread, before the error is posted to the
            // listener.
            if (ad.loader != null) {
                ad.loader.reset();
            }
            ad.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ad.listener != null) {
                        ad.listener.onDriftAdError(ad.convertError(errorCode), placementId);
                    }
                }
            });
        }

        @Override
        public void onDriftAdPresent(final String placementId) {
            ad.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ad.listener != null) {
                        ad.listener.onDriftAdExposured(placementId);
                    }
                }
            });
        }

        @Override
        public void onDriftAdClose(final String placementId) {
            ad.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ad.listener != null) {
                        ad.listener.onDriftAdClosed(placementId);
                    }
                }
            });
        }
    }


}
