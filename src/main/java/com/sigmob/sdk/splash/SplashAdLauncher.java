/*
 * Starts a splash ad by building a SplashAdPresenter from the activity, container, request,
 * timeout and callback; the launcher only holds it.
 */
package com.sigmob.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.sdk.base.models.LoadAdRequest;

public class SplashAdLauncher {
  SplashAdPresenter presenter;
  public SplashAdLauncher(Activity activity,ViewGroup splashContainer, LoadAdRequest request, int max_timeout, SplashAdListener callback) {
    presenter = new SplashAdPresenter(activity, splashContainer, request,  max_timeout, callback);

  }
}
