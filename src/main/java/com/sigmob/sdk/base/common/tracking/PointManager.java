/*
 * Builds one tracking record per call as a map, turns it into JSON, writes it to the debug log and
 * hands it to the uploader. All callers share the single instance, but nothing is kept between
 * calls, so each record is independent and is sent at once.
 */
package com.sigmob.sdk.base.common.tracking;

import android.text.TextUtils;

import com.sigmob.sdk.base.common.SDKConfig;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.common.serialization.ObjectSerializer;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.network.LogUploader;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects tracking points (category "2" strategy, "5" ad events, "6" mediation, "7" sub-errors,
 * "9" errors) and uploads each as JSON to the log address of the SDK config.
 */
public class PointManager {
    private static final PointManager instance = new PointManager();

    public static PointManager getInstance() {
        return instance;
    }

    /**
     * ext is nested whole under "ext". A null adUnit or ext just leaves those keys out of the
     * record.
     */
    public void addPoint(BaseAdUnit adUnit, String category, int adType, String placementId, String action, Map<String, ?> ext) {
        Map<String, Object> point = new HashMap<>();
        point.put("category", category);
        point.put("ad_type", adType);
        point.put("placement_id", placementId);
        point.put("action", action);
        point.put("timestamp", System.currentTimeMillis());
        if (adUnit != null) {
            point.put("request_id", adUnit.getRequest_id());
            point.put("crid", adUnit.getCrid());
        }
        if (ext != null) {
            point.put("ext", ext);
        }
        String json = ObjectSerializer.serialize(point);
        SigmobLog.d("point " + json);
        String url = SDKConfig.sharedInstance().getLogUrl();
        // With no log address configured, the record is only written to the debug log and then
        // dropped.
        if (!TextUtils.isEmpty(url)) {
            LogUploader.uploadLog(url, json);
        }
    }
}
