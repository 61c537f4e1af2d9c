/*
 * Static helpers for request and response text. One encrypts a parameter map into the request Data
 * string, one drains a stream into a UTF-8 string, and one drops a leading byte order mark.
 * Failures are logged and turned into empty strings rather than thrown.
 */
package com.DraleVik.remote.network.api;

import com.DraleVik.d.crypto.TripleDes;
import com.DraleVik.util2.LLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class HttpUtils {

    /**
     * The request "Data": the parameters as JSON, 3DES-encrypted with the given key (the same key
     * pairs DecryptInterceptor decrypts the answers with). Empty when the key cannot encrypt.
     */
    public static String buildSignedQuery(Map<String, ?> params, String key) {
        // JSONObject built from a Map keeps the map's keys, so the parameter names go out
        // unchanged.
        String json = new JSONObject(params).toString();
        LLog.logInfo("参数：" + json);
        try {
            return TripleDes.encrypt(json, key);
        } catch (Exception e) {
            LLog.logException(e);
            return "";
        }
    }

    public static String readStream(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            // Reads up to 1024 bytes at a time until read returns -1. The stream is not closed
            // here, so closing it is up to the caller.
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LLog.logException(e);
            // Any partial text read before the IOException is dropped along with it.
            return "";
        }
    }

    public static String stripBom(String text) {
        // Only one leading U+FEFF is removed; null passes through unchanged.
        if (text != null && text.startsWith("\uFEFF")) {
            return text.substring(1);
        }
        return text;
    }
}
