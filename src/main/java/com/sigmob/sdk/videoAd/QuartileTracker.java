/*
 * Periodic task that, on each tick, refreshes the player's countdown, progress bar and close and
 * skip buttons, then fires playback-progress events. The constructor registers five quartile
 * trackers with the shared VideoAdSettings, which keeps its tracker list sorted by fraction. tick
 * asks the settings for trackers whose fraction has been reached and that have not yet fired. It
 * reports each one to the player by its content and marks it tracked, so each fires only once.
 */
package com.sigmob.sdk.videoAd;

import android.os.Handler;

import com.sigmob.sdk.base.common.AdEvent;
import com.sigmob.sdk.base.common.EventTracker;
import com.sigmob.sdk.base.common.TrackerType;
import com.sigmob.sdk.base.common.scheduler.PeriodicTask;
import com.sigmob.sdk.base.common.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

class QuartileTracker extends PeriodicTask {
    private final VideoPlayerController videoPlayer;
    private final VideoAdSettings videoAd;


    public QuartileTracker(final VideoPlayerController videoPlayer,
                           final VideoAdSettings videoAd,
                           final Handler handler) {
        super(handler);
        Preconditions.checkNotNull(videoPlayer);
        Preconditions.checkNotNull(videoAd);

        this.videoPlayer = videoPlayer;
        this.videoAd = videoAd;

        // Each tracker's content is the AdEvent name, which tick later hands to
        // handleTrackingEvent.
        List<FractionalTracker> fractionalTrackers = new ArrayList<FractionalTracker>();
        fractionalTrackers.add(new FractionalTracker(TrackerType.QUARTILE_EVENT,
                AdEvent.AD_START.name(),
                0.0f));

        fractionalTrackers.add(new FractionalTracker(TrackerType.QUARTILE_EVENT,
                AdEvent.AD_PLAY_QUARTER.name(),
                0.25f));

        fractionalTrackers.add(new FractionalTracker(TrackerType.QUARTILE_EVENT,
                AdEvent.AD_PLAY_TWO_QUARTERS.name(),
                0.5f));


        fractionalTrackers.add(new FractionalTracker(TrackerType.QUARTILE_EVENT,
                AdEvent.AD_PLAY_THREE_QUARTERS.name(),
                0.75f));

        // The completion event is registered at 0.85, so it fires once 85 percent of the duration
        // has played, not at the very end.
        fractionalTrackers.add(new FractionalTracker(TrackerType.QUARTILE_EVENT,
                AdEvent.AD_PLAY_COMPLETE.name(),
                0.85f));

        // The trackers are appended to the settings' list, so building a second QuartileTracker on
        // the same settings registers a second set.
        videoAd.addFractionalTrackers(fractionalTrackers);
    }

    @Override
    public void tick() {
        final int duration = videoPlayer.getDuration();
        final int currentPosition = videoPlayer.getCurrentPosition();

        // A non-positive duration means the player has no length yet, so this tick updates nothing
        // and fires nothing.
        if (duration > 0) {
            if (videoPlayer.shouldUpdateCountdown()) {
                videoPlayer.updateCountdown();
            }

            videoPlayer.updateProgressBar();

            if (videoPlayer.shouldShowCloseButton()) {
                videoPlayer.showCloseButton();
            }

            if (videoPlayer.shouldShowSkipButton()) {
                videoPlayer.showSkipButton();
            }

            for (final EventTracker tracker : videoAd.getTrackersForProgress(currentPosition,
                    duration)) {
                videoPlayer.handleTrackingEvent(tracker.getContent());
                // Marking the tracker after reporting it keeps getTrackersForProgress from
                // returning it again on later ticks.
                tracker.setTracked();
            }
        }
    }
}
