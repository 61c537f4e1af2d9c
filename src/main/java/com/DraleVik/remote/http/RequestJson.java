/*
 * Builds the JSON body for remote requests. It places the gid, data and version values under the
 * names in RequestKeys, adds a fixed Type of "joy" and, in the four-argument form, a uid. Each
 * request is logged before it is returned.
 */
package com.DraleVik.remote.http;

import com.DraleVik.util2.LLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestJson {

    public static JSONObject buildRequest(Object gidValue, Object dataValue, Object versionValue) {

        Map<String, Object> params = new HashMap<>();

        params.put(RequestKeys.gidKey,gidValue);
        params.put(RequestKeys.dataKey,dataValue);
        params.put(RequestKeys.typeKey,"joy");
        params.put(RequestKeys.versionKey,versionValue);
        // The map is copied into a JSONObject, so key order in the output follows HashMap
        // iteration, not the order of the puts.
        JSONObject request = new JSONObject(params);

        LLog.logInfo("请求：" + request.toString());
        return request;
    }

    public static JSONObject buildRequest(Object gidValue, Object dataValue, Object versionValue, Object uid) {

        Map<String, Object> params = new HashMap<>();

        params.put(RequestKeys.gidKey,gidValue);
        params.put(RequestKeys.dataKey,dataValue);
        params.put(RequestKeys.typeKey,"joy");
        params.put(RequestKeys.versionKey,versionValue);
        // This is the only difference from the three-argument form: the uid is added under the Uid
        // key.
        params.put(RequestKeys.uidKey,uid);
        JSONObject request = new JSONObject(params);

        LLog.logInfo("请求：" + request.toString());
        return request;
    }
}
