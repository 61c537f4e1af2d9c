/*
 * Splash-specific tracker. create builds one and runs onAdPrepared, which reads the unit's splash
 * setting to set the show duration, 3 by default. Close, skip and start each log a point through
 * PointManager and send the matching AdTrackingEvent via TrackingReporter, while click only sends
 * the tracking event. Each event method first requires a non-null context.
 */
package com.sigmob.sdk.splash;

import android.content.Context;

import com.sigmob.sdk.base.common.AdTrackingEvent;
import com.sigmob.sdk.base.common.BaseAdTracker;
import com.sigmob.sdk.base.common.tracking.PointManager;
import com.sigmob.sdk.base.common.utils.Preconditions;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.sigdsp.pb.SplashAdSetting;
import com.sigmob.sdk.base.network.TrackingReporter;

import java.util.HashMap;
import java.util.Map;

public class SplashAdTracker extends BaseAdTracker {
  private int showDuration = 3;


  public static SplashAdTracker create(BaseAdUnit adUnit) {
    SplashAdTracker tracker = new SplashAdTracker();
    tracker.onAdPrepared(adUnit);
    return tracker;
  }

  @Override
  public void onAdPrepared(BaseAdUnit adUnit) {
    super.onAdPrepared(adUnit);
    // A unit without splash settings keeps the default of 3; with settings, show_duration replaces
    // it, e.g. 5 makes getShowDuration() return 5.
    SplashAdSetting splashAdSetting = adUnit.getSplashAdSetting();

    if (splashAdSetting != null) {
      showDuration = splashAdSetting.show_duration;
    }
  }

  public int getShowDuration() {
    return showDuration;
  }


  @Override
  public void onAdClose(Context context, int itemIndex, BaseAdUnit unit) {

    Preconditions.checkNotNull(context, "context cannot be null");


    trackEvent(null, com.sigmob.sdk.base.common.tracking.PointAction.CLOSE.getValue(), unit, unit.getAdslot_id());



    TrackingReporter.report(unit, AdTrackingEvent.AD_CLOSE);

  }

  @Override
  public void onAdSkip(Context context, int itemIndex, BaseAdUnit unit) {

    Preconditions.checkNotNull(context, "context cannot be null");


    trackEvent(null, com.sigmob.sdk.base.common.tracking.PointAction.SKIP.getValue(), unit, unit.getAdslot_id());



    TrackingReporter.report(unit, AdTrackingEvent.AD_SKIP);

  }

  @Override
  public void onAdStart(Context context, int itemIndex, BaseAdUnit unit) {
    Preconditions.checkNotNull(context, "context cannot be null");


    trackEvent(null, com.sigmob.sdk.base.common.tracking.PointAction.START.getValue(), unit, unit.getAdslot_id());




    TrackingReporter.report(unit, AdTrackingEvent.AD_START);
  }

  /**
   * sub_category is added only when non-null; every call here passes null, so each map holds just
   * platform and placement_id.
   */
  private void trackEvent(String sub_category, String action, BaseAdUnit unit, String placementId){

    PointManager pointManager = PointManager.getInstance();
    Map<String, Object> map = new HashMap<>();

    if(sub_category != null)
      map.put("sub_category", sub_category);

    map.put("platform", "sigmob");
    map.put("placement_id", placementId);
    pointManager.addPoint(unit, "5", 2, placementId, action, map);

  }


  @Override
  public void onAdClick(Context context, int itemIndex, BaseAdUnit unit) {
    // Unlike close, skip and start, a click records no PointManager point.
    Preconditions.checkNotNull(context, "context cannot be null");


    TrackingReporter.report(unit, AdTrackingEvent.AD_CLICK);

  }

}
