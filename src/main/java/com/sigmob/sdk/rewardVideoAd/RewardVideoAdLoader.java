/*
 * A unit moves through three stages: preloadAd asks LogUploader for it, download fetches its video
 * to the unit's path, and onAdLoaded files it in readyUnits. showAd takes it out and hands it to a
 * RewardVideoAd, whose events come back through the RewardVideoAdInternalListener methods. Only
 * one unit is shown at a time. currentAd, currentRequest and rewarded describe that show and are
 * reset when it closes or fails.
 */
package com.sigmob.sdk.rewardVideoAd;

import android.app.Activity;

import com.sigmob.sdk.base.common.Constants;
import com.sigmob.sdk.base.common.Networking;
import com.sigmob.sdk.base.common.SDKConfig;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.LoadAdRequest;
import com.sigmob.sdk.base.models.SigmobError;
import com.sigmob.sdk.base.network.AdRequestListener;
import com.sigmob.sdk.base.network.LogUploader;
import com.sigmob.volley.toolbox.DownloadRequest;
import com.sigmob.volley.toolbox.FileType;
import com.sigmob.volley.toolbox.DownloadListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads rewarded units: asks the ad server for a unit of the placement (the preload), downloads
 * its video (the load), keeps it per placement until it is shown or expires, and shows it in
 * AdActivity. The reward named in the request's options ("reward_name", "reward_amount") is given
 * at close when the video reached its reward point.
 */
class RewardVideoAdLoader implements RewardVideoAdInternalListener {
    static final String REWARD_NAME = "reward_name";
    static final String REWARD_AMOUNT = "reward_amount";

    private RewardVideoAdListener listener;
    /**
     * Keyed by the unit's slot id and holding one unit per key, so a newer load replaces an older
     * unshown one.
     */
    private final Map<String, BaseAdUnit> readyUnits = new HashMap<>();
    private RewardVideoAd currentAd;
    private LoadAdRequest currentRequest;
    /**
     * Set when the current show reports play complete, and read at close to decide the reward.
     */
    private boolean rewarded;

    public void setListener(RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void preloadAd(final LoadAdRequest request) {
        final String placementId = request.getPlacementId();
        LogUploader.request(SDKConfig.sharedInstance().getAdsUrl(), request, new AdRequestListener() {
            @Override
            public void onAdRequestSuccess(BaseAdUnit adUnit, LoadAdRequest loadAdRequest) {
                // A unit without material or a video path counts as a failed request, since
                // download needs both.
                if (adUnit.getMaterial() == null || adUnit.getVideoPath() == null) {
                    onAdRequestFail(SigmobError.ERROR_SIGMOB_REQUEST, "ad unit without a video", loadAdRequest);
                    return;
                }
                if (listener != null) {
                    // Preload success is reported before the video is fetched; load success or
                    // error comes later from download.
                    listener.onVideoAdPreLoadSuccess(placementId);
                }
                download(adUnit, request);
            }

            @Override
            public void onAdRequestFail(SigmobError error, String message, LoadAdRequest loadAdRequest) {
                SigmobLog.e("rewarded ad request for " + placementId + " failed: " + message);
                if (listener != null) {
                    // A failed request reports both the preload failure and the load error, so a
                    // caller waiting on either one hears it.
                    listener.onVideoAdPreLoadFail(error, placementId);
                    listener.onVideoAdLoadError(error, placementId);
                }
            }
        });
    }

    private void download(final BaseAdUnit adUnit, final LoadAdRequest request) {
        DownloadRequest task = new DownloadRequest();
        task.url = adUnit.getMaterial().video_url;
        task.fileType = FileType.OTHER;
        task.filePath = adUnit.getVideoPath();
        Networking.getDownloader().download(task, new DownloadListener() {
            @Override
            public void onStart(DownloadRequest request) {
            }

            @Override
            public void onFailed(DownloadRequest failed) {
                SigmobLog.e("rewarded video download failed: " + failed.error);
                if (listener != null) {
                    listener.onVideoAdLoadError(SigmobError.ERROR_SIGMOB_FILE_DOWNLOAD, request.getPlacementId());
                }
            }

            @Override
            public void onProgress(DownloadRequest request, long totalSize, long completeSize) {
            }

            @Override
            public void onComplete(DownloadRequest done) {
                // The unit is filed before the listener hears of success, so isAdReady already
                // returns true inside onVideoAdLoadSuccess.
                onAdLoaded(adUnit);
                if (listener != null) {
                    listener.onVideoAdLoadSuccess(request.getPlacementId());
                }
            }
        });
    }

    /**
     * A unit is ready while it has not expired and its video is on disk.
     */
    public boolean isAdReady(String placementId) {
        BaseAdUnit adUnit = readyUnits.get(placementId);
        // The times are compared in the milliseconds of System.currentTimeMillis. A unit created
        // at 1000 with an expiry of 3600000 stays ready until now reaches 3601000. A deleted video
        // file makes the unit not ready at once.
        return adUnit != null
                && adUnit.getCreate_time() + adUnit.getAdExpiredTime() > System.currentTimeMillis()
                && new File(adUnit.getVideoPath()).exists();
    }

    /**
     * Shows the ready unit of the request's placement; without one it is a play error.
     */
    public void showAd(LoadAdRequest request, Activity activity) {
        String placementId = request.getPlacementId();
        // A second showAd while one is on screen is refused the same way as a missing unit.
        if (!isAdReady(placementId) || currentAd != null) {
            if (listener != null) {
                listener.onVideoAdPlayError(SigmobError.ERROR_SIGMOB_AD_PLAY_CHECK_FAIL, placementId);
            }
            return;
        }
        // Removing the unit means it is shown once; another show of this placement needs a new
        // load.
        BaseAdUnit adUnit = readyUnits.remove(placementId);
        currentRequest = request;
        rewarded = false;

        Map<String, Object> extras = new HashMap<>();
        extras.put(Constants.AD_UNIT_KEY, adUnit);
        // The request id's hash, widened to long, is the broadcast identifier the receiver
        // matches, so each show hears only its own events.
        extras.put(Constants.BROADCAST_IDENTIFIER_KEY, (long) adUnit.getRequest_id().hashCode());
        currentAd = new RewardVideoAd(this);
        // load goes before show, with the same activity and unit.
        currentAd.load(activity, extras, adUnit);
        currentAd.show(activity, adUnit);
    }

    private boolean showing() {
        // Events are passed on only while a show is running and a listener is set.
        return currentAd != null && listener != null;
    }

    private void finishShow() {
        if (currentAd != null) {
            currentAd.release();
            // Clearing currentAd lets the next showAd through.
            currentAd = null;
        }
    }

    @Override
    public void onAdLoaded(BaseAdUnit adUnit) {
        readyUnits.put(adUnit.getadslot_id(), adUnit);
    }

    @Override
    public void onAdStarted(BaseAdUnit adUnit) {
        if (showing()) {
            listener.onVideoAdPlayStart(adUnit.getadslot_id());
        }
    }

    @Override
    public void onAdPlayComplete(BaseAdUnit adUnit) {
        if (showing()) {
            // The reward is earned here and paid when the ad is closed afterwards.
            rewarded = true;
            listener.onVideoAdPlayComplete(adUnit.getadslot_id());
        }
    }

    @Override
    public void onAdPlayEnd(BaseAdUnit adUnit) {
        if (showing()) {
            listener.onVideoAdPlayEnd(adUnit.getadslot_id());
        }
    }

    @Override
    public void onAdClicked(BaseAdUnit adUnit) {
        if (showing()) {
            listener.onVideoAdClicked(adUnit.getadslot_id());
        }
    }

    @Override
    public void onAdClosed(BaseAdUnit adUnit) {
        if (showing()) {
            Map<String, Object> options = currentRequest.getOptions();
            Object name = options.get(REWARD_NAME);
            Object amount = options.get(REWARD_AMOUNT);
            // The reward name is "" when the reward is earned but no name is set, and null when it
            // is not earned. The amount is parsed from the option's text, and is 0 when not earned
            // or not set. Options "coins" and "10" with a completed video give ("coins", 10, user
            // id); closing early gives (null, 0, user id).
            RewardVideoCloseInfo info = new RewardVideoCloseInfo(
                    rewarded ? (name == null ? "" : String.valueOf(name)) : null,
                    rewarded && amount != null ? Integer.parseInt(String.valueOf(amount)) : 0,
                    currentRequest.getUserId());
            // The show is released before the listener is told, so the listener may call showAd
            // again from inside onVideoAdClosed.
            finishShow();
            listener.onVideoAdClosed(info, adUnit.getadslot_id());
        } else {
            // Without a listener, the show is still released.
            finishShow();
        }
    }

    @Override
    public void onAdError(BaseAdUnit adUnit, String err) {
        // The error is always logged, but reported to the listener only while a show is running.
        SigmobLog.e("rewarded ad " + adUnit.getadslot_id() + " failed to play: " + err);
        if (showing()) {
            finishShow();
            listener.onVideoAdPlayError(SigmobError.ERROR_SIGMOB_AD_PLAY, adUnit.getadslot_id());
        }
    }

    @Override
    public void onAdPrepared(BaseAdUnit adUnit) {
    }

    @Override
    public void onAdReady(BaseAdUnit adUnit) {
    }

    @Override
    public void onFileDownloadFailed(BaseAdUnit adUnit, String error) {
    }

    @Override
    public void onAdStart(BaseAdUnit adUnit) {
    }

    @Override
    public void onAdClick(BaseAdUnit adUnit) {
    }

    @Override
    public void onAdClose(BaseAdUnit adUnit) {
    }
}
