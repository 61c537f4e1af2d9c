/*
 * Callback contract through which the request controller reports, per placement id, load start,
 * success, failure, and the preload results that adapters send while a load is still running.
 */
package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdError;

public interface WindAdRequestController$WindAdRequestLoadLister {


    /**
     * 开始拉取
     */
    void onVideoAdLoadStart(String placementId);

    /**
     * 当拉取成功时
     */
    void onVideoAdLoadSuccess(String placementId);

    /**
     * 当拉取失败时
     *
     * @param error SigmobError see {@link WindAdError}
     */
    void onVideoAdLoadFail(WindAdError error, String placementId);


    /**
     * The controller posts this only while its status is still loading, when an adapter reports a
     * successful preload.
     */
    void onVideoAdPreLoadSuccess(String placementId);

    void onVideoAdPreLoadFail(String placementId);

}
