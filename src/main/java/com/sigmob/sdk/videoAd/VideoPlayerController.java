/*
 * The constructor builds the player screen: the video view, the progress bar, the countdown, and
 * the skip and close buttons placed by corner. onCreate wires the player callbacks and starts
 * loading. Once the video is prepared, play starts it and a main-thread loop that calls the
 * QuartileTracker every 250 ms; onPause, onDestroy, the video's end and skip all remove that loop.
 * The flags prepared, shown, complete, ended and closing are set but never cleared, so each
 * milestone fires once and nothing restarts play after the end or once closing begins.
 */
package com.sigmob.sdk.videoAd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.sdk.base.common.AdEvent;
import com.sigmob.sdk.base.common.AdTrackingEvent;
import com.sigmob.sdk.base.common.BaseAdListener;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.common.utils.ClientMetadata;
import com.sigmob.sdk.base.common.utils.DensityUtils;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.network.TrackingReporter;

/**
 * The video player of a rewarded ad: it plays the unit's downloaded video full screen with a
 * countdown and a progress bar, offers skip and close as the ad's settings say, and reports start,
 * completion (the reward point), end, click and close through AdActivity's broadcasts.
 */
public class VideoPlayerController extends BaseVideoAd {
    private static final long TICK_MILLIS = 250;

    private final BaseAdUnit adUnit;
    private final VideoAdSettings settings;
    private final BaseVideoView videoView;
    private final TextView countdownView;
    private final Button skipButton;
    private final Button closeButton;
    private final VideoPlayerProgressBarWidget progressBar;
    private final QuartileTracker tracker;
    /**
     * The main looper keeps the ticks on the UI thread along with the views they touch.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each tick; every path that stops playback removes it, or ticks would go
     * on after a pause or the end.
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            tracker.tick();
            handler.postDelayed(this, TICK_MILLIS);
        }
    };
    private boolean prepared;
    private boolean shown;
    private boolean complete;
    private boolean ended;
    private boolean closing;

    public VideoPlayerController(Activity activity, BaseAdUnit adUnit, long broadcastIdentifier, BaseAdListener listener) {
        super(activity, broadcastIdentifier, listener);
        this.adUnit = adUnit;
        this.settings = VideoAdSettings.createFromAdUnit(adUnit);
        // The material's URLs go into the settings before clickThroughUrl is read back from them.
        settings.setClickThroughUrl(adUnit.getMaterial().landing_page);
        settings.setDeeplinkUrl(adUnit.getMaterial().deeplink_url);
        this.clickThroughUrl = settings.getClickThroughUrl();

        layout.setBackgroundColor(Color.BLACK);
        videoView = new BaseVideoView(activity);
        videoView.setId(ClientMetadata.generateViewId());
        videoView.setVideoLayout(-1, -1);
        layout.addView(videoView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });

        progressBar = new VideoPlayerProgressBarWidget(activity);
        progressBar.setAnchorId(videoView.getId());
        progressBar.setVisibility(View.INVISIBLE);
        layout.addView(progressBar);

        int margin = DensityUtils.dipsToIntPixels(12, activity);
        countdownView = new TextView(activity);
        countdownView.setTextColor(Color.WHITE);
        countdownView.setBackgroundColor(0x99000000);
        countdownView.setGravity(Gravity.CENTER);
        countdownView.setMinWidth(DensityUtils.dipsToIntPixels(36, activity));
        countdownView.setPadding(margin / 2, margin / 4, margin / 2, margin / 4);
        countdownView.setVisibility(View.INVISIBLE);
        // The countdown takes the other top corner from the skip button.
        layout.addView(countdownView, corner(settings.getVideoClosePosition() == 1 ? 2 : 1, margin));

        // Both buttons start GONE (see button). Skip appears once shouldShowSkipButton allows it;
        // close appears after the end or a skip.
        skipButton = button(activity, "Skip", 0xCC555555);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSkip();
            }
        });
        layout.addView(skipButton, corner(settings.getVideoClosePosition(), margin));

        closeButton = button(activity, "Close", 0xCCCC3333);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        layout.addView(closeButton, corner(settings.getEndCardClosePosition(), margin));

        tracker = new QuartileTracker(this, settings, handler);
    }

    private static Button button(Activity activity, String text, int color) {
        Button button = new Button(activity);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        button.setVisibility(View.GONE);
        return button;
    }

    /**
     * Layout params for a corner: 1 top left, 2 top right, 3 bottom left, 4 bottom right.
     */
    private static RelativeLayout.LayoutParams corner(int position, int margin) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Traced for 3: it fails position <= 2, so it goes to the bottom, and 3 % 2 == 1 sends it
        // left, giving bottom left.
        params.addRule(position <= 2 ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(position % 2 == 1 ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Mute mode 1 mutes both channels; any other value plays at full volume.
        videoView.setMute(settings.getMuteMode() == 1);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                countdownView.setVisibility(View.VISIBLE);
                play();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onVideoEnd();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                SigmobLog.e("video error " + what + "/" + extra + " on " + settings.getVideoPath());
                // On an error the controller reports AD_ERROR and closes at once; closing stops
                // any later play from restarting the video.
                broadcastAction(AdActivity.ACTION_AD_ERROR);
                closing = true;
                actionHandler.handleClose();
                // true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and onVideoEnd does not run.
                return true;
            }
        });
        // Loading starts only after every listener is set, so a fast prepare or error cannot miss
        // them.
        videoView.setVideoPath(settings.getVideoPath());
    }

    private void play() {
        // onResume calls this as well, so before preparation, after the end or a skip, or while
        // closing, it must do nothing.
        if (!prepared || ended || closing) {
            return;
        }
        videoView.start();
        // shown makes onAdShow and settings.onAdShown run only on the first start, not on every
        // resume.
        if (!shown) {
            shown = true;
            onAdShow();
            settings.onAdShown(activity, 0, adUnit);
        }
        // Removing first keeps a resume during playback from starting a second tick loop.
        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }

    @Override
    public void onResume() {
        play();
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(tickRunnable);
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tickRunnable);
        videoView.stopPlayback();
    }

    @Override
    public boolean backButtonEnabled() {
        // Back works only once the close button shows, after the video has ended or been skipped.
        return closeButton.getVisibility() == View.VISIBLE;
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public boolean shouldUpdateCountdown() {
        return !ended;
    }

    public void updateCountdown() {
        // Clamped because an unprepared player reports a duration of -1.
        int remaining = Math.max(0, getDuration() - getCurrentPosition());
        // Rounds up: 4001 ms left shows 5, 4000 shows 4, and 0 shows 0.
        countdownView.setText(String.valueOf((remaining + 999) / 1000));
    }

    public void updateProgressBar() {
        progressBar.updateProgress(getDuration(), getCurrentPosition());
    }

    public boolean shouldShowCloseButton() {
        return ended && closeButton.getVisibility() != View.VISIBLE;
    }

    public void showCloseButton() {
        skipButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Skip is offered once both the skip percentage and the skip seconds of the settings have
     * been played.
     */
    public boolean shouldShowSkipButton() {
        if (ended || skipButton.getVisibility() == View.VISIBLE) {
            return false;
        }
        // Example: if the percentage gives 15000 ms and skip seconds is 5, skipAt is max(15000,
        // 5000) = 15000, so at position 12000 this is still false.
        int skipAt = Math.max(settings.applySkipPercent(getDuration()), settings.getSkipSeconds() * 1000);
        return getCurrentPosition() >= skipAt;
    }

    public void showSkipButton() {
        skipButton.setVisibility(View.VISIBLE);
    }

    public void handleTrackingEvent(String event) {
        SigmobLog.d("video event " + event);
        // Events arrive as enum names; only AD_START and AD_PLAY_COMPLETE act, and all others are
        // only logged.
        if (AdEvent.AD_START.name().equals(event)) {
            TrackingReporter.report(adUnit, AdTrackingEvent.AD_START);
        } else if (AdEvent.AD_PLAY_COMPLETE.name().equals(event)) {
            markComplete();
        }
    }

    private void markComplete() {
        // Both the tracker's AD_PLAY_COMPLETE event and the video's end reach this method, so the
        // flag lets it broadcast once.
        if (!complete) {
            complete = true;
            broadcastAction(AdActivity.ACTION_AD_PLAY_COMPLETE);
        }
    }

    private void onVideoEnd() {
        // skip also sets ended, so a completion that comes after a skip is ignored here.
        if (ended) {
            return;
        }
        ended = true;
        handler.removeCallbacks(tickRunnable);
        // Runs before the PLAY_END broadcast, so listeners get PLAY_COMPLETE first when the end
        // arrives without the tracker event.
        markComplete();
        countdownView.setVisibility(View.INVISIBLE);
        progressBar.updateProgress(1, 1);
        // The player is released only in onDestroy, so getDuration still reads the real length
        // here.
        settings.onPlayEnded(activity, getDuration(), adUnit);
        broadcastAction(AdActivity.ACTION_AD_PLAY_END);
        if (shouldShowCloseButton()) {
            showCloseButton();
        }
    }

    private void handleClick() {
        TrackingReporter.report(adUnit, AdTrackingEvent.AD_CLICK);
        actionHandler.handleClick(clickThroughUrl);
    }

    /**
     * Skipping a rewarded video before its reward point asks first, with the close dialog of the
     * settings; skipping after it ends the video at once.
     */
    private void handleSkip() {
        CloseDialogConfig dialog = settings.getCloseDialog();
        // No dialog is shown once the reward point has passed, for unrewarded ads, or when the
        // settings carry no dialog.
        if (complete || !settings.isRewarded() || dialog == null) {
            skip();
            return;
        }
        videoView.pause();
        // Example: a duration of 30000 ms and a position of 12500 ms give (17500 + 999) / 1000 =
        // 18 seconds for _SEC_.
        int seconds = (Math.max(0, getDuration() - getCurrentPosition()) + 999) / 1000;
        // The video stays paused while the dialog is open; setCancelable(false) lets only its two
        // buttons dismiss it, and one of them resumes through play.
        new AlertDialog.Builder(activity)
                .setTitle(dialog.getTitle())
                .setMessage(dialog.getBodyText() == null ? null : dialog.getBodyText().replace("_SEC_", String.valueOf(seconds)))
                .setPositiveButton(dialog.getCancelButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        skip();
                    }
                })
                .setNegativeButton(dialog.getCloseButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        play();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void skip() {
        // Sets ended but not complete, so skipping sends no PLAY_COMPLETE broadcast.
        TrackingReporter.report(adUnit, AdTrackingEvent.AD_SKIP);
        handler.removeCallbacks(tickRunnable);
        videoView.pause();
        ended = true;
        countdownView.setVisibility(View.INVISIBLE);
        broadcastAction(AdActivity.ACTION_AD_PLAY_END);
        if (settings.getExitOnVideoClose()) {
            close();
        } else {
            showCloseButton();
        }
    }

    private void close() {
        TrackingReporter.report(adUnit, AdTrackingEvent.AD_CLOSE);
        // Any later play, such as one from onResume, then returns without starting the video.
        closing = true;
        handleClose(true);
    }
}
