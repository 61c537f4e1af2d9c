/*
 * Wraps one MediaPlayer in a SurfaceView. setVideoPath starts asynchronous preparation. The
 * player's own prepared and error callbacks update the prepared flag before they forward to the
 * listeners set here, and the surface callbacks attach and detach the display. Playback calls do
 * nothing, or return defaults, until prepared is true. stopPlayback releases the player once;
 * after that, released keeps every later call away from it.
 */
package com.sigmob.sdk.videoAd;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A video view on its own MediaPlayer: it prepares the file as soon as it is given and shows the
 * picture once its surface exists. setVideoLayout(-1, -1) makes it fill its parent.
 */
public class BaseVideoView extends SurfaceView implements SurfaceHolder.Callback {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnErrorListener errorListener;
    /**
     * True from onPrepared until either an error or stopPlayback; start, pause and the getters
     * read it.
     */
    private boolean prepared;
    /**
     * Set once, before release, so no later call reaches a released player, which would throw
     * IllegalStateException.
     */
    private boolean released;
    private int layoutWidth;
    private int layoutHeight;

    public BaseVideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                // With no listener this returns false, and MediaPlayer then goes on to call the
                // completion listener.
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });
    }

    public void setVideoPath(String path) {
        try {
            // The player takes a data source only while idle, so a second call on the same view
            // throws and takes the error path below.
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Posted rather than called, so the error listener runs from the view's message queue
            // after setVideoPath has returned.
            post(new Runnable() {
                @Override
                public void run() {
                    if (errorListener != null) {
                        errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    }
                }
            });
        }
    }

    /**
     * -1 in either dimension means take the full size the parent offers; any other value goes
     * through getDefaultSize.
     */
    public void setVideoLayout(int width, int height) {
        this.layoutWidth = width;
        this.layoutHeight = height;
        requestLayout();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void start() {
        // Before preparation nothing is started and nothing is queued, so callers start from the
        // prepared listener.
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void setMute(boolean mute) {
        mediaPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
    }

    public void stopPlayback() {
        if (!released) {
            released = true;
            prepared = false;
            mediaPlayer.release();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With layoutWidth -1 and a spec of 1080 px, width is 1080 whatever the spec's mode.
        int width = layoutWidth == -1 ? MeasureSpec.getSize(widthMeasureSpec) : getDefaultSize(layoutWidth, widthMeasureSpec);
        int height = layoutHeight == -1 ? MeasureSpec.getSize(heightMeasureSpec) : getDefaultSize(layoutHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The display is attached whenever a surface exists, which may be before or after
        // preparation.
        if (!released) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (!released) {
            // Detached so the player stops drawing to a surface that is going away.
            mediaPlayer.setDisplay(null);
        }
    }
}
