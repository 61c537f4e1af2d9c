/*
 * Adds unsupported-resource, skip and dismiss callbacks to AdStatusListener for splash ads.
 */
package com.sigmob.sdk.splash;

import com.sigmob.sdk.base.common.AdStatusListener;

interface SplashAdInternalListener extends AdStatusListener {
    void onUnsupportedResource();

    void onSplashSkipped();

    void onSplashDismissed();
}
