/*
 * Shows a splash video ad: a full-size BaseVideoView on a white background. canDisplay points it
 * at the ad unit's splash file. Once the player is prepared, it records the duration in whole
 * seconds, plays muted and broadcasts ACTION_SHOW with the view's broadcastIdentifier.
 */
package com.sigmob.sdk.splash;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.widget.RelativeLayout;

import com.sigmob.sdk.base.common.BaseBroadcastReceiver;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.videoAd.BaseVideoView;

class SplashVideoView extends SplashAdContentView {
    private final BaseVideoView videoView;
    private  final  BaseAdUnit adUnit;

    public SplashVideoView(Context context, BaseAdUnit adUnit) {
        super(context);

        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.videoView = new BaseVideoView(context);
        this.setBackgroundColor(Color.WHITE);
        this.adUnit = adUnit;
        this.addView(this.videoView, videoParams);
    }

    @Override
    public boolean canDisplay(BaseAdUnit adUnit) {
        SigmobLog.i("video start");
        String filePath = adUnit.getSplashFilePath();
        videoView.setVideoPath(filePath);
        videoView.setVideoLayout(-1,-1);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Play muted and report the show once the video is ready.
                duration = mediaPlayer.getDuration() / 1000;
                mediaPlayer.setVolume(0f, 0f);
                mediaPlayer.start();
                BaseBroadcastReceiver.sendBroadcast(getContext(), SplashVideoView.this.broadcastIdentifier, SplashAdBroadcastReceiver.ACTION_SHOW);
                SigmobLog.i("video onPrepared");
            }
        });
        return true;
    }
}
