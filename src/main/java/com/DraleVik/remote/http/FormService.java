/*
 * Retrofit interface that posts a map of string fields as a URL-encoded form body to index.php,
 * resolved against the client's base URL.
 */
package com.DraleVik.remote.http;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FormService {
    @FormUrlEncoded
    @POST("index.php")
    Call<ResponseBody> postForm(@FieldMap Map<String, String> values);
}
