package com.sigmob.sdk.rewardVideoAd;

import com.sigmob.sdk.base.models.SigmobError;

/**
 * The public interface for an Ad that will listen to Ad
 * events as well as video events.
 */
public interface RewardVideoAdListener {

    /**
     * 激励视频加载成功
     */
    void onVideoAdLoadSuccess(String placementId);

    /**
     * 激励视频预加载成功
     */
    void onVideoAdPreLoadSuccess(String placementId);

    /**
     * 激励视频预加载失败
     */
    void onVideoAdPreLoadFail(SigmobError error, String placementId);

    /**
     * 视频开始播放了
     *
     * @param placementId 广告位ID
     */
    void onVideoAdPlayStart(String placementId);

    /**
     * 激励视频播放完毕
     *
     * @param placementId 广告位ID
     */
    void onVideoAdPlayComplete(String placementId);

    /**
     * 视频结束
     *
     * @param placementId 广告位ID
     */
    void onVideoAdPlayEnd(String placementId);

    /**
     * 广告被点击
     *
     * @param placementId 广告位ID
     */
    void onVideoAdClicked(String placementId);

    /**
     * 广告关闭
     */
    void onVideoAdClosed(RewardVideoCloseInfo closeInfo, String placementId);


    /**
     * 激励视频加载失败
     */
    void onVideoAdLoadError(SigmobError error, String placementId);

    /**
     * 激励视频播放失败
     */
    void onVideoAdPlayError(SigmobError error, String placementId);



}
