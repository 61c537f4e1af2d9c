/*
 * report looks up the event's address in the ad's tracking map and queues a GET on LogUploader's
 * shared queue. It neither waits for the answer nor reads it.
 */
package com.sigmob.sdk.base.network;

import android.text.TextUtils;

import com.sigmob.sdk.base.common.AdTrackingEvent;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.models.BaseAdUnit;

/**
 * Calls the tracking address that the ad unit gives for an event, if it gives one.
 */
public class TrackingReporter {

    public static void report(BaseAdUnit adUnit, AdTrackingEvent event) {
        // A null unit, ad or event is ignored without any log.
        if (adUnit == null || adUnit.getAd() == null || event == null) {
            return;
        }
        // The key is the enum constant's name, so an event constant FOO is looked up under "FOO".
        String url = adUnit.getAd().tracking.get(event.name());
        // When the unit has no address for this event, nothing is sent.
        if (!TextUtils.isEmpty(url)) {
            SigmobLog.d("tracking " + event + " " + url);
            LogUploader.getQueue().add(new ReportRequest(url, null));
        }
    }
}
