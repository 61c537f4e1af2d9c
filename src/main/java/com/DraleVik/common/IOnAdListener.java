/*
 * Callback contract for ad events, each tagged with one of four ad kinds; rewarded ads also report
 * finished playback through onStimulateSuccess.
 */
package com.DraleVik.common;

public interface IOnAdListener {
    //全局广告类型
    enum Ad_Type {
        Ad_Type_Insert,
        Ad_Type_Banner,
        Ad_Type_Inspire,
        Ad_Type_Other
    }

    //广告弹出
    void onAdShow(Ad_Type Type);

    //广告点击
    void onAdClick(Ad_Type Type);

    //广告关闭
    void onAdClose(Ad_Type Type);

    //广告错误
    void onAdError(Ad_Type Type, String msg);

    //激励广告,视频播放完成后回调
    void onStimulateSuccess(Ad_Type Type);
}
