/*
 * Playback works by redrawing. Each onDraw picks the frame for the time since start, draws it
 * scaled to the view, and schedules the next draw while the GIF has a length. setMovie resets the
 * start, so a new movie plays from its first frame.
 */
package com.sigmob.sdk.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.widget.ImageView;

/**
 * An ImageView that also plays an animated GIF given as a Movie, stretched to the view's size.
 */
public class GifImageView extends ImageView {
    private Movie movie;
    private long movieStart;

    public GifImageView(Context context) {
        super(context);
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        // 0 means "not started"; the next onDraw records the real start time.
        this.movieStart = 0;
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            // Without a movie, the view behaves like a plain ImageView.
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        // The frame time wraps at the GIF's length. With a 1000 ms GIF, 2500 ms after start shows
        // the frame at 500 ms. A zero length always shows frame 0.
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
        canvas.save();
        if (movie.width() > 0 && movie.height() > 0) {
            // Each axis is scaled on its own, so a 100x100 GIF in a 300x200 view is stretched 3 by
            // 2 without keeping its shape.
            canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        }
        movie.draw(canvas, 0, 0);
        // Restoring removes the scale, so later drawing on this canvas is unaffected.
        canvas.restore();
        if (duration > 0) {
            // A GIF with no length is drawn once and not animated further.
            postInvalidateOnAnimation();
        }
    }
}
