/*
 * Rewrites every HTTP response into a JSON body of the shared envelope type, so downstream code
 * sees one shape for both success and failure. A 200 reply is read and parsed, and its Data field
 * is decrypted with TripleDes using one key and then a second. Any other status switches the API
 * host and builds an error envelope instead. Every error path puts its message into decodeData as
 * a small JSON object with a Msg field, which the response mapper later reads.
 */
package com.DraleVik.remote.network.api;

import android.text.TextUtils;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.remote.ApiUrls;
import com.DraleVik.remote.rx.model.BaseData;
import com.DraleVik.d.crypto.TripleDes;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DecryptInterceptor implements Interceptor {

    private final static MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String decryptedData = "";
        // Only 200 counts as success; other 2xx codes and all error statuses take the error
        // branch.
        if (response.code() == 200) {
            ResponseBody body = response.body();
            InputStream inputStream = body.byteStream();
            decryptedData = decryptBody(inputStream);
        } else {
            // After any non-200 status, the next request goes to a different host.
            ApiUrls.getInstance().switchHost();
            String msg = " network error" + response.code();
            BaseData data = new BaseData();
            data.setCode(response.code());
            data.setMsg(msg);
            // Gson quotes and escapes the message, so decodeData stays valid JSON, e.g. {"Msg":"
            // network error500"}.
            data.setDecodeData("{\"Msg\":" + new Gson().toJson(msg) + "}");
            decryptedData = new Gson().toJson(data);
        }
        // The original body has been fully read by this point and is closed; the replacement is
        // built from the string.
        response.body().close();
        ResponseBody newBody = ResponseBody.create(JSON_MEDIA_TYPE,
                decryptedData);
        Response re = response.newBuilder().body(newBody).build();
        newBody.close();
        return re;
    }

    // 解密Body
    private String decryptBody(InputStream is) {
        String text = HttpUtils.stripBom(HttpUtils.readStream(is));
        int code = -1;
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(text);
            code = jsonObject.getInt("Code");
            // Codes 0 and 3 carry encrypted Data and fall through to decryption. Any other code
            // with a non-empty Msg returns at once as an error envelope, without touching Data.
            if (code != 0 && code != 3) {
                msg = jsonObject.getString("Msg");
                if (!TextUtils.isEmpty(msg)) {
                    BaseData data = new BaseData();
                    data.setCode(code);
                    data.setMsg(msg);
                    data.setDecodeData("{\"Msg\":" + new Gson().toJson(msg) + "}");
                    return new Gson().toJson(data);
                }
            }
        } catch (JSONException e) {

        }
        // A missing Code, a missing Msg or non-JSON text all end up here, and the Gson parse below
        // decides.
        Gson gson = new Gson();
        BaseData data = null;
        try {
            // Gson returns null for empty input, and the catch leaves data null for malformed
            // input; the next block handles both.
            data = gson.fromJson(text, BaseData.class);
        } catch (JsonSyntaxException e) {
        }
        if (data == null) {
            // An empty or non-JSON reply, such as a proxy's error page, is handed on as an error
            data = new BaseData();
            data.setCode(-1);
            data.setMsg(" network error");
            data.setDecodeData("{\"Msg\":" + gson.toJson(data.getMsg()) + "}");
            return gson.toJson(data);
        }
        String decodeData = "";
        try {
            // The first key is signKey joined to signSecret. A failure throws, including when Data
            // is absent.
            decodeData = TripleDes.decrypt(data.getData().toString(),
                    SdkConfig.signKey + SdkConfig.signSecret);
        } catch (Exception e) {
            // Retry with the second key
            try {
                decodeData = TripleDes.decrypt(data.getData().toString(),
                        SdkConfig.userToken + SdkConfig.signSecret);
            } catch (Exception e1) {
                // Neither key opens it, or there is no Data: an error, not an empty success
                data.setCode(-1);
                decodeData = "{\"Msg\":" + gson.toJson(" network error") + "}";
            }
        }
        // On success, decodeData holds the plaintext and the code keeps the server's value.
        data.setDecodeData(decodeData);
        return gson.toJson(data);
    }

}
