/*
 * An image view that draws playback progress through a ProgressBarDrawable, which the view creates
 * and sets as its image. setAnchorId pins the bar, full width and 2 dp tall, to the bottom edge of
 * a sibling in a RelativeLayout. updateProgress feeds duration and position to the drawable and
 * makes the view visible, and reset returns the drawable to zero.
 */
package com.sigmob.sdk.videoAd;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sigmob.sdk.base.common.utils.DensityUtils;
import com.sigmob.sdk.base.views.ProgressBarDrawable;

public class VideoPlayerProgressBarWidget extends ImageView {
    private ProgressBarDrawable progressDrawable;

    private final int barHeight;

    public VideoPlayerProgressBarWidget(final Context context) {
        super(context);

        progressDrawable = new ProgressBarDrawable(context);
        setImageDrawable(progressDrawable);

        // The 2 dp height is converted to pixels once, using the context's display density;
        // setAnchorId reuses that value.
        barHeight = DensityUtils.dipsToIntPixels(2.0F, context);
    }

    public void setAnchorId(final int anchorId) {
        // These layout params only take effect when the parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                barHeight);
        // ALIGN_BOTTOM lines up the bar's bottom edge with the anchor's bottom edge, so the bar
        // overlays the anchor's lower strip rather than sitting below it.
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorId);
        setLayoutParams(layoutParams);
    }

    public void updateProgress(final int duration, final int position) {
        progressDrawable.setDurationAndProgress(duration, position);
        // Every progress update also makes the bar visible, so it appears on the first update even
        // if it was hidden before.
        setVisibility(VISIBLE);
    }

    public void setProgress(final int progressPercentage) {
        progressDrawable.setProgress(progressPercentage);
    }

    public void reset() {
        progressDrawable.reset();
        // After the drawable resets its own state, its progress is forced to 0 explicitly.
        progressDrawable.setProgress(0);
    }

    @Deprecated
    ProgressBarDrawable getImageViewDrawable() {
        return progressDrawable;
    }

    @Deprecated
    void setProgressDrawable(ProgressBarDrawable progressDrawable) {
        // This replaces only the field; the view keeps drawing the constructor's drawable unless
        // setImageDrawable is also called.
        this.progressDrawable = progressDrawable;
    }
}
