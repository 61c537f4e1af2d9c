/*
 * Four callbacks: the splash was presented, it failed (with the error and placement id), it was
 * clicked, or it was closed.
 */
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdError;

/**
 * What a game hears of its splash ad.
 */
public interface WindSplashADListener {
    void onSplashAdSuccessPresentScreen();

    void onSplashAdFailToPresent(WindAdError error, String placementId);

    void onSplashAdClicked();

    void onSplashClosed();
}
