/*
 * Playback callbacks the request controller posts to the main thread for one placement: start,
 * end, click, close with reward info, and play error.
 */
package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdError;

public interface WindAdRequestController$WindAdRequestShowLister {

    /**
     * 开始播放
     */
    void onVideoAdPlayStart(String placementId);

    /**
     * 当播放结束时
     */
    void onVideoAdPlayComplete(String placementId);

    void onVideoAdPlayEnd(String placementId);


    /**
     * 广告被点击时
     */
    void onVideoAdClicked(String placementId);

    /**
     * 广告被关闭时 会返回奖励信息
     */
    void onVideoAdClosed(WindRewardInfo info, String placementId);

    /**
     * 播放广告出错
     */
    void onVideoAdPlayError(WindAdError error, String placementId);


}
