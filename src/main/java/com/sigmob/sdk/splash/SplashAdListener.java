package com.sigmob.sdk.splash;

import com.sigmob.sdk.base.models.SigmobError;

/**
 * The public interface for an Ad that will listen to Ad
 * events as well as video events.
 */
public interface SplashAdListener {
    /**
     * 开屏加载成功
     */
    void onSplashAdSuccessPresentScreen();

    /**
     * 开屏加载失败
     */
    void onSplashAdFailToPresent(SigmobError sigmobError);

    /**
     * 开屏广告被点击
     */
    void onSplashAdClicked();

    /**
     * 开屏广告关闭
     */
    void onSplashClosed();
}
