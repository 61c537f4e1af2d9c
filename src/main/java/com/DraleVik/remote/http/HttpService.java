/*
 * Retrofit interface for the remote calls. Three GETs take a URL per call and return the raw body
 * as a Call. Two POSTs return RxJava Observables of BaseData<String>: one sends a JSON body, the
 * other sends a multipart file part.
 */
package com.DraleVik.remote.http;

import com.DraleVik.remote.rx.model.BaseData;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface HttpService {

    @GET
    public Call<ResponseBody> fetch(@Url String url);

    @GET
    @Streaming
    public Call<ResponseBody> streamFile(@Url String url);

    @GET
    @Streaming
    public Call<ResponseBody> streamDownload(@Url String url);

    //正常的json请求
    @POST
    Observable<BaseData<String>> postJson(@Url String url , @Body JSONObject object);

    //上传文件
    @Multipart
    @POST
    public Observable<BaseData<String>> postMultipart(@Url String url, @Part MultipartBody.Part params);


}
