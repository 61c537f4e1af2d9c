/*
 * Holds per-ad video playback settings built from an ad unit: end card and close and mute
 * placement, skip rules, the close-confirmation dialog, the reward flag, and a list of fractional
 * progress trackers. The constructor is private, so createFromAdUnit is the only way to obtain an
 * instance. That factory copies material and RvAdSetting values through setters that clamp or
 * ignore out-of-range input. During playback a caller such as QuartileTracker registers trackers
 * with addFractionalTrackers and polls getTrackersForProgress, which relies on the list staying
 * sorted by fraction.
 */
package com.sigmob.sdk.videoAd;

import android.content.Context;

import com.sigmob.sdk.base.common.BaseAdSettings;
import com.sigmob.sdk.base.common.Constants;
import com.sigmob.sdk.base.common.CreativeType;
import com.sigmob.sdk.base.common.EventTracker;
import com.sigmob.sdk.base.common.SDKConfig;
import com.sigmob.sdk.base.common.TrackerType;
import com.sigmob.sdk.base.common.utils.ClientMetadata;
import com.sigmob.sdk.base.common.utils.Preconditions;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.sigdsp.pb.MaterialMeta;
import com.sigmob.sdk.base.models.sigdsp.pb.RvAdSetting;
import com.sigmob.sdk.base.models.ssp.pb.DialogSetting;
import com.sigmob.sdk.base.views.ClickType;
import com.sigmob.sdk.base.views.CreativeResource;
import com.sigmob.sdk.base.views.CreativeResourceType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * 视频播放的设置
 */
public class VideoAdSettings extends BaseAdSettings implements Serializable {
    protected static final long serialVersionUID = 2L;
    /**
     * Position codes are accepted by their setters only in the range 1 to 4; any other value
     * leaves the current one.
     */
    protected int endCardClosePosition = 3;
    protected int mutePosition = 4;
    /**
     * Stored exactly as given, with no range check in its setter.
     */
    protected float completionFraction = 1.0F; //设置视频播放完成的百分比
    protected EndCardConfig companionPage;
    protected EndCardConfig endCardPage;
    protected boolean rewarded;
    /**
     * createFromAdUnit always overwrites this with the material's video_reciprocal_millisecond, so
     * the -1000 default is seen only on instances that skip that step.
     */
    protected int videoStartOffset = -1000;//视频开始倒计时时间（单位毫秒）
    /**
     * setSkipPercent keeps this within 0 to 100.
     */
    protected int skipPercent = 100; //可跳过的播放百分比
    protected int muteMode; //if_mute
    protected boolean videoCreative = false;
    /**
     * Stays -1 unless an RvAdSetting supplies skip_seconds, which is stored without clamping.
     */
    private int skipSeconds = -1;
    /**
     * Overwritten only when the ad unit carries an RvAdSetting.
     */
    private boolean exitOnVideoClose = true; //是否退出单元
    /**
     * createFromAdUnit always fills this, either from the SDK config or from the built-in texts.
     */
    private CloseDialogConfig closeDialog = null; //关闭视频的提示框设置
    /**
     * Becomes true only when setForceOrientation accepts a defined orientation, and it is never
     * reset.
     */
    private boolean forceOrientationSet;
    /**
     * Kept sorted in ascending order of fraction after every add; the early break in
     * getTrackersForProgress depends on that order.
     */
    private final List<FractionalTracker> fractionalTrackers = new ArrayList<FractionalTracker>();

    private VideoAdSettings() {
        rewarded = false;
    }

    /**
     * 设置是否退出单元
     *
     * @param exitOnVideoClose
     */
    public void setExitOnVideoClose(boolean exitOnVideoClose) {
        this.exitOnVideoClose = exitOnVideoClose;
    }

    public boolean getExitOnVideoClose() {
        return this.exitOnVideoClose;
    }

    @Override
    public String getAdId() {
        return this.adId;
    }

    public int getEndCardClosePosition() {
        return endCardClosePosition;
    }

    public void setEndCardClosePosition(int closePosition) {
        // Values outside 1 to 4 are silently ignored; for example, 0 or 5 leave the default of 3
        // in place.
        if (closePosition > 0 && closePosition < 5) {
            this.endCardClosePosition = closePosition;
        }
    }

    public int getVideoClosePosition() {
        return videoClosePosition;
    }

    public void setVideoClosePosition(int closePosition) {
        // Uses the same 1 to 4 filter as the end card position; the field itself is inherited from
        // the base settings class.
        if (closePosition > 0 && closePosition < 5) {
            this.videoClosePosition = closePosition;
        }
    }

    public int getMutePosition() {
        return mutePosition;
    }

    public void setMutePosition(int mutePosition) {
        // Out-of-range values keep the default of 4.
        if (mutePosition > 0 && mutePosition < 5) {
            this.mutePosition = mutePosition;
        }
    }

    public float getCompletionFraction() {
        return completionFraction;
    }

    public void setCompletionFraction(float completionFraction) {
        this.completionFraction = completionFraction;
    }

    @Override
    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * 是否默认静音
     */
    public int getMuteMode() {
        return muteMode;
    }

    public void setMuteMode(int mute_mode) {
        this.muteMode = mute_mode;
    }

    public int getVideoStartOffset() {
        return this.videoStartOffset;
    }


    public void setVideoStartOffset(int videoStartOffset) {
        this.videoStartOffset = videoStartOffset;
    }

    public boolean getVideoCreative() {
        return videoCreative;
    }

    public void setVideoCreative(boolean videoCreative) {
        this.videoCreative = videoCreative;
    }

    public CloseDialogConfig getCloseDialog() {
        return closeDialog;
    }

    public void setCloseDialog(CloseDialogConfig closeDialog) {
        this.closeDialog = closeDialog;
    }


    //region TrackingUrls
    public void addFractionalTrackers(final List<FractionalTracker> fractionalTrackers) {
        Preconditions.checkNotNull(fractionalTrackers, "fractionalTrackers cannot be null");
        // The new trackers are appended and then the whole list is re-sorted, so order holds
        // however the caller built its list.
        this.fractionalTrackers.addAll(fractionalTrackers);

        // Collections.sort is stable, so trackers with equal fractions keep their insertion order.
        Collections.sort(this.fractionalTrackers);
    }

    public int getDefaultProgress() {
        return 0;
    }
    // endregion

    public static VideoAdSettings createFromAdUnit(BaseAdUnit adUnit) {
        VideoAdSettings videoSettings = new VideoAdSettings();
        videoSettings.setVideoPath(adUnit.getVideoPath());
        // Reads the material's click type, landing page and deeplink to build the end card before
        // any other setting is applied.
        videoSettings.initEndCardPage(adUnit);
        // Ad type 1 marks a rewarded ad; any other value gives false.
        videoSettings.setRewarded(adUnit.getAd_type() == 1);
        videoSettings.setVideoStartOffset(adUnit.getMaterial().video_reciprocal_millisecond);

        // Every creative type except transparent-HTML video counts as a video creative.
        videoSettings.setVideoCreative(adUnit.getMaterial().creative_type != CreativeType.CreativeTypeVideo_transparent_html.getValue());
        RvAdSetting settings = adUnit.getRvAdSetting();

        CloseDialogConfig dialog;

        // A dialog setting from the shared SDK config takes precedence over the built-in texts
        // below.
        DialogSetting setting = SDKConfig.sharedInstance().getCloseDialogSetting();

        if (setting != null) {
            dialog = new CloseDialogConfig(setting.title,
                    setting.body_text,
                    setting.cancel_button_text,
                    setting.close_button_text);
        } else {
            // Built-in fallback texts, used only when the SDK config returns no dialog setting.
            dialog = new CloseDialogConfig("\u5173\u95ed\u89c6\u9891?",
                    "\u8fd8\u5269_SEC_\u79d2\uff0c\u60a8\u5c31\u53ef\u4ee5\u83b7\u5f97\u5956\u52b1\u4e86\u54e6!",
                    "\u786e\u5b9a\u5173\u95ed",
                    "\u7ee7\u7eed\u64ad\u653e");

        }

        videoSettings.setCloseDialog(dialog);


        // Without an RvAdSetting the defaults stay: exit on close is true, skip percent is 100,
        // skipSeconds is -1, and the positions keep their initial values.
        if (settings != null) {
            videoSettings.setExitOnVideoClose(settings.enable_exit_on_video_close);
            // Goes through the clamp, so a skip_percent of 150 is stored as 100 and -5 as 0.
            videoSettings.setSkipPercent(settings.skip_percent);
            videoSettings.setSkipSeconds(settings.skip_seconds);
            // These three positions pass through the 1 to 4 filters, so invalid values from the
            // setting leave the defaults untouched.
            videoSettings.setEndCardClosePosition(settings.endcard_close_position);
            videoSettings.setVideoClosePosition(settings.video_close_position);
            videoSettings.setMutePosition(settings.mute_postion);
            videoSettings.setCompletionFraction(settings.finished.floatValue());
            // if_mute is copied into muteMode as is, without validation.
            videoSettings.setMuteMode(settings.if_mute);
        }

        return videoSettings;
    }

    private void initEndCardPage(BaseAdUnit adUnit) {
        if (adUnit != null) {
            MaterialMeta material = adUnit.getMaterial();

            // Click type 2 maps to an image click; every other value, including 0, maps to
            // JavaScript.
            ClickType clickType = material.click_type == 2
                    ? ClickType.IMAGE
                    : ClickType.JAVASCRIPT;

            String resUrl = adUnit.resourcePath();
            CreativeResourceType resType = adUnit.getCreativeResourceType();
            // The creative resource is built with a fixed 720 by 1024 size, while the end card
            // config below uses 768 by 1024.
            CreativeResource creativeResource = new CreativeResource(resUrl, resType, clickType, 720, 1024);
            endCardPage = new EndCardConfig(768,
                    1024,
                    material.interaction_type,
                    material.landing_page,
                    material.deeplink_url,
                    creativeResource);
        }
    }

    public void setSkipPercent(int skipPercent) {
        // Clamps into 0 to 100: -5 becomes 0, 150 becomes 100, and 40 stays 40.
        if (skipPercent < 0) {
            this.skipPercent = 0;
        } else if (skipPercent > 100) {
            this.skipPercent = 100;
        } else {
            this.skipPercent = skipPercent;
        }
    }

    private void setRewarded(boolean isRewarded) {
        this.rewarded = isRewarded;
    }


    private void addStartTrackers(final List<String> trackingUrls) {
        Preconditions.checkNotNull(trackingUrls);

        final List<FractionalTracker> startTrackers = new ArrayList<FractionalTracker>();

        for (final String urlData : trackingUrls) {
            startTrackers.add(new FractionalTracker(urlData, 0.0f));
        }

        addFractionalTrackers(startTrackers);
    }

    private void addTimedTrackers(final List<String> trackingUrls,
                                  final float pixelOffsetFraction,
                                  final String pixelOffsetNumber) {
        Preconditions.checkNotNull(trackingUrls);

        final List<FractionalTracker> timedTrackers = new ArrayList<FractionalTracker>();
        for (final String urlData : trackingUrls) {
            timedTrackers.add(new FractionalTracker(TrackerType.TRACKING_URL,
                    urlData,
                    pixelOffsetFraction,
                    pixelOffsetNumber
            ));
        }

        addFractionalTrackers(timedTrackers);
    }


    //region EndCardConfig
    public EndCardConfig getEndCardPage() {
        return endCardPage;
    }

    private boolean hasEndCardPage() {
        return endCardPage != null;
    }

    @Override
    public ClientMetadata.ForceOrientation getForceOrientation() {
        return forceOrientation;
    }

    @Override
    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    @Override
    public void setClickThroughUrl(String url) {
        // A null URL is ignored, so this setter cannot clear an earlier value; an empty string is
        // still stored.
        if (url != null) {
            this.clickThroughUrl = url;
        }
    }

    @Override
    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    @Override
    public void setDeeplinkUrl(String url) {
        // Same null filter as the click-through URL.
        if (url != null) {
            this.deeplinkUrl = url;
        }
    }

    @Override
    public String getPostbackUrl() {
        return postbackUrl;
    }

    @Override
    public void setPostbackUrl(String url) {
        // Same null filter as the click-through URL.
        if (url != null) {
            this.postbackUrl = url;
        }
    }

    @Override
    public void setForceOrientation(ClientMetadata.ForceOrientation orientation) {
        // Null and UNDEFINED are both ignored, which leaves the orientation and
        // forceOrientationSet unchanged.
        if (orientation != null
                && orientation != ClientMetadata.ForceOrientation.UNDEFINED) {
            this.forceOrientation = orientation;
            forceOrientationSet = true;
        }
    }

    public int getSkipPercent() {
        return skipPercent;
    }

    public int getSkipSeconds() {
        return skipSeconds;
    }

    public void setSkipSeconds(int skipSeconds) {
        this.skipSeconds = skipSeconds;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    //endregion


    //region 播放状态监听
    @Override
    public void onAdShown(Context context, int progress, BaseAdUnit adUnit) {

        Preconditions.checkNotNull(context, "context cannot be null");
    }

    public void onPlayStarted(Context context, int progress) {
        Preconditions.checkNotNull(context, "context cannot be null");
    }

    public void onVideoStateChanged(boolean isNowPlaying, int progress, int duration, BaseAdUnit adUnit) {

    }

    public void onPlayPaused(Context context, int progress) {
        Preconditions.checkNotNull(context, "context cannot be null");
    }

    @Override
    public void onPlayEnded(Context context, int duration, BaseAdUnit adUnit) {
        Preconditions.checkNotNull(context, "context cannot be null");

    }

    public void onProgress(Context context, int progress, int duration, BaseAdUnit adUnit) {
        Preconditions.checkNotNull(context, "context cannot be null");
    }

    public void onSkip(Context context, int progress, int duration, BaseAdUnit adUnit) {
        Preconditions.checkNotNull(context, "context cannot be null");

    }

    public void onMute(Context context, int progress, int duration, BaseAdUnit adUnit) {
        Preconditions.checkNotNull(context, "context cannot be null");

    }

    //endregion

    //region 播放进度和埋点

    public int applySkipPercent(int duration) {
        // Scales the duration by the percentage and truncates toward zero; for example, 15000 ms
        // at 30 percent gives (int)(15000 * 0.3f) = 4500, and 100 percent returns the duration
        // unchanged.
        return (int) (duration * (skipPercent / 100f));
    }

    private List<String> resolveEventUrls(final String event, final JSONArray urls) {
        Preconditions.checkNotNull(urls);

        if (event == null) {
            return null;
        }

        List<String> resolvedUrls = new ArrayList<>();

        for (int i = 0; i < urls.length(); i++) {
            String url = urls.optString(i);
            if (url != null) {
                resolvedUrls.add(url.replace(Constants.VIDEO_TRACKING_URL_MACRO, event));
            }
        }

        return resolvedUrls;
    }

    /**
     * Returns all the supported tracking events that use FractionalTrackers and should be fired
     * for a given progress.
     *
     * @param progress the current progress of the video.
     * @param duration the total length of the video.
     * @return A {@link List} of {@link EventTracker}s for the current progress. Will return an empty
     * {@link List} if no tracking events are supported for the given progress.
     */
    public List<EventTracker> getTrackersForProgress(int progress, int duration) {
        // A non-positive duration or negative progress returns an immutable empty list, so nothing
        // fires before the video length is known.
        if (duration <= 0 || progress < 0) {
            return Collections.emptyList();
        }

        // The share of the video played; for example, progress 3000 of duration 12000 gives 0.25.
        // Progress past the end gives a value above 1, which makes every tracker due.
        final float fraction = (float) progress / duration;

        List<EventTracker> availableTrackers = new ArrayList<EventTracker>();
        // A throwaway probe holding the current fraction, built only so that compareFraction can
        // be reused.
        FractionalTracker matchingTracker = new FractionalTracker("", fraction);

        final int trackerCount = fractionalTrackers.size();
        for (int i = 0; i < trackerCount; i++) {
            FractionalTracker tracker = fractionalTrackers.get(i);
            // Because the list is sorted in ascending order, the first tracker past the current
            // fraction ends the scan. With fraction 0.25 and the five quartile trackers, start and
            // quarter are collected and the scan stops at 0.5.
            if (tracker.compareFraction(matchingTracker) > 0) {
                break;
            }
            // Trackers that already fired are skipped without stopping the scan, so trackers
            // passed over by a jump in progress still come back on the next call.
            if (tracker.isTracked()) {
                continue;
            }
            // Nothing is marked here; the caller must call setTracked, or the same trackers are
            // returned on every later call.
            availableTrackers.add(tracker);
        }

        return availableTrackers;
    }

    //endregion


}
