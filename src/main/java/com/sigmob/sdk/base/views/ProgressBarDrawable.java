/*
 * The drawable keeps a length and a position. draw fills the whole bounds with the track, then
 * draws a left-aligned part whose width is position divided by length, capped at the full width.
 * Both setters change the two values and ask for a redraw, and reset clears them so only the track
 * shows.
 */
package com.sigmob.sdk.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A flat progress bar: a grey track with the played part in orange.
 */
public class ProgressBarDrawable extends Drawable {
    private final Paint backgroundPaint = new Paint();
    private final Paint progressPaint = new Paint();
    private int duration;
    private int currentProgress;

    public ProgressBarDrawable(Context context) {
        backgroundPaint.setColor(0x66FFFFFF);
        progressPaint.setColor(0xFFFF8800);
    }

    /**
     * The units are the caller's; only the ratio counts. For example, 12000 of 30000 fills 40% of
     * the width.
     */
    public void setDurationAndProgress(int duration, int currentProgress) {
        this.duration = duration;
        this.currentProgress = currentProgress;
        invalidateSelf();
    }

    /**
     * Sets the played part in percent of the track.
     */
    public void setProgress(int progressPercentage) {
        // With a length of 100 the percentage is the fraction directly, so values above 100 fill
        // the whole bar.
        this.duration = 100;
        this.currentProgress = progressPercentage;
        invalidateSelf();
    }

    public void reset() {
        this.duration = 0;
        this.currentProgress = 0;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds, backgroundPaint);
        // A length of 0 (after reset or before any setter) draws only the track and never computes
        // the ratio, which would divide by zero.
        if (duration > 0) {
            float fraction = Math.min(1f, (float) currentProgress / duration);
            canvas.drawRect(bounds.left, bounds.top, bounds.left + bounds.width() * fraction, bounds.bottom, progressPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // This replaces each paint's own alpha, so the translucency the track got in the
        // constructor is lost: setAlpha(255) makes the track opaque.
        backgroundPaint.setAlpha(alpha);
        progressPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
        progressPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever alpha is set.
        return PixelFormat.TRANSLUCENT;
    }
}
