/*
 * Records the start, click and close of a drift ad as tracking points. Start and click are also
 * sent as ad tracking events through TrackingReporter. DriftAd creates one tracker per loaded
 * unit; it calls onAdClick from show and onAdStart from onAdShow.
 */
package com.sigmob.sdk.drift;

import android.content.Context;

import com.sigmob.sdk.base.common.BaseAdTracker;
import com.sigmob.sdk.base.common.Constants;
import com.sigmob.sdk.base.common.AdTrackingEvent;
import com.sigmob.sdk.base.common.tracking.PointManager;
import com.sigmob.sdk.base.common.utils.Preconditions;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.network.TrackingReporter;

import java.util.HashMap;

public class DriftAdTracker extends BaseAdTracker {


    /**
     * Each call returns a new tracker bound to the given unit.
     */
    public static DriftAdTracker create(BaseAdUnit baseAdUnit) {
        DriftAdTracker driftAdTracker = new DriftAdTracker();
        driftAdTracker.setAdUnit(baseAdUnit);
        return driftAdTracker;
    }

    @Override
    public void setAdUnit(BaseAdUnit baseAdUnit) {
        super.setAdUnit(baseAdUnit);
    }

    @Override
    public void onAdClose(Context context, int progress, BaseAdUnit baseAdUnit) {
        Preconditions.checkNotNull(context, "context cannot be null");
        // Unlike start and click, close only adds a point and sends no tracking event.
        trackEvent(null, "close", baseAdUnit, baseAdUnit.getAdslot_id());

    }

    @Override
    public void onAdStart(Context context, int progress, BaseAdUnit baseAdUnit) {
        // Throws if context is null, before any point or event is recorded.
        Preconditions.checkNotNull(context, "context cannot be null");
        trackEvent(null, "start", baseAdUnit, baseAdUnit.getAdslot_id());
        TrackingReporter.report(baseAdUnit, AdTrackingEvent.AD_START);
    }

    /**
     * Builds the same point as DriftAd's trackEvent but without a placement_id entry in the map;
     * the placement id is still passed to addPoint.
     */
    private void trackEvent(String sub_cat, String method, BaseAdUnit adUnit, String placementId) {
        PointManager manager = PointManager.getInstance();
        HashMap hashMap = new HashMap();
        if (sub_cat != null)
            hashMap.put("sub_category", sub_cat);
        hashMap.put("platform", "sigmob");
        hashMap.put(Constants.AD_TYPE, "3");
        manager.addPoint(adUnit, "5", 3, placementId, method, hashMap);

    }

    @Override
    public void onAdClick(Context context, int progress, BaseAdUnit baseAdUnit) {
        Preconditions.checkNotNull(context, "context cannot be null");
        trackEvent(null, "click", baseAdUnit, baseAdUnit.getadslot_id());
        TrackingReporter.report(baseAdUnit, AdTrackingEvent.AD_CLICK);

    }
}
