/*
 * Builds one signed event report and posts it asynchronously; the caller gets no result. The
 * event, referrer and platform fields become a parameter map. The map is signed into a query
 * string, wrapped in a JSON envelope with appId and sdkVersion, and sent.
 */
package com.DraleVik.util2;

import android.content.Context;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.remote.ApiUrls;
import com.DraleVik.remote.http.RequestJson;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.params.RequestParams;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 把统计事件（头条/广点通上报的内容）同步给自己的服务器：/Api/Ajax/getReportLog，结果不处理。
 */
public class EventUploader {

    /**
     * One client is shared by every upload, so OkHttp reuses its connection pool and threads
     * instead of creating new ones per event.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * @param reportType 事件类型
     * @param advterId   广告平台 id（2 广点通，6 头条）
     * @param advterType 广告平台名
     */
    public void upload(Context context, JSONObject event, JSONObject refer, int reportType, int advterId, String advterType) {
        // Any exception while building the request is printed and swallowed, so upload never
        // throws to its caller.
        try {
            HashMap<String, Object> params = RequestParams.reportParams(event, refer, reportType, advterId, advterType);
            // The signing key passed is signKey and signSecret joined into one string.
            String data = HttpUtils.buildSignedQuery(params, SdkConfig.signKey + SdkConfig.signSecret);
            JSONObject body = RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion);
            // The target is entry 43 of ApiUrls, and the envelope is sent as UTF-8 JSON.
            Request request = new Request.Builder()
                    .url(ApiUrls.getInstance().getUrl(43))
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                    .build();
            // enqueue returns at once; both callbacks run later on an OkHttp worker thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LLog.logInfo("事件上报失败: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The reply body is never read; closing it releases the connection back to the
                    // pool.
                    response.close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
