package com.sigmob.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.sdk.base.models.LoadAdRequest;

public class SplashAdLauncher {
  SplashAdPresenter splashAd;
  /**
   * All work is handed to SplashAdPresenter at construction; the launcher has no other methods.
   */
  public SplashAdLauncher(Activity activity,ViewGroup splashContainer, LoadAdRequest request, int max_timeout, SplashAdListener callback) {
    splashAd = new SplashAdPresenter(activity, splashContainer, request,  max_timeout, callback);

  }
}
