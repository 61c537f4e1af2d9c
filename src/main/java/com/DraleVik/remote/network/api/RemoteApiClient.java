/*
 * Builds one Retrofit service over an OkHttp client and routes every numbered query through a
 * single post helper. The query methods differ only in their number and in whether the user id is
 * added to the envelope. A second, plain Retrofit serves file and picture downloads, with
 * callbacks on a worker pool. Callers keep the returned Subscription to cancel a query, while the
 * online report and the downloads run without one.
 */
package com.DraleVik.remote.network.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.remote.ApiUrls;
import com.DraleVik.remote.http.HttpService;
import com.DraleVik.remote.http.RequestJson;
import com.DraleVik.remote.rx.ResponseMapper;
import com.DraleVik.remote.rx.converter.JsonConverterFactory;
import com.DraleVik.util2.LLog;
import com.DraleVik.util2.ScreenshotPatchUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * All calls to the SDK server. Every query N posts the RequestJson envelope to ApiUrls.getUrl(N);
 * DecryptInterceptor decrypts the answer, ResponseMapper turns its Code into the decrypted data or
 * an error, and the subscriber gets the result on the main thread.
 */
public class RemoteApiClient {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built client to other
     * threads.
     */
    private static volatile RemoteApiClient instance;
    /**
     * Created once in the constructor and shared by every query.
     */
    private final HttpService httpService;

    /**
     * Callback pair for loadShareImage. Exactly one of the two is called per load, on the
     * activity's UI thread.
     */
    public interface ImageCallback {
        void onError(String msg);

        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Timeouts are 15 s to connect and 20 s per read or write. DecryptInterceptor is added as an
     * application interceptor, so every answer passes through it before the converter sees it.
     */
    private RemoteApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new DecryptInterceptor())
                .build();
        // Retrofit needs a base URL that ends in "/", hence the appended slash. The call adapter
        // subscribes each call on the io scheduler, so the network work does not run on the
        // caller's thread.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASE_URL + "/")
                .client(client)
                .addConverterFactory(JsonConverterFactory.createDefault())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        httpService = retrofit.create(HttpService.class);
    }

    public static RemoteApiClient getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building a client.
        if (instance == null) {
            synchronized (RemoteApiClient.class) {
                if (instance == null) {
                    instance = new RemoteApiClient();
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private Subscription post(int key, JSONObject request, Subscriber<String> subscriber) {
        // The path for key is looked up in ApiUrls at call time, so a change to that table applies
        // to the next request. observeOn comes after flatMap, so the mapping runs on the io thread
        // and only the subscriber's callbacks move to the main thread.
        return httpService.postJson(ApiUrls.getInstance().getUrl(key), request)
                .flatMap(ResponseMapper.responseMapper())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Queries without a user id. The envelope holds the app id, the encrypted data and the SDK
     * version, all read from SdkConfig at call time. Example: queryType3(d, s) posts the envelope
     * for d to getUrl(3), and s receives the result.
     */
    public Subscription queryType1(String data, Subscriber<String> subscriber) {
        return post(1, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion), subscriber);
    }

    public Subscription queryType2(String data, Subscriber<String> subscriber) {
        return post(2, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion), subscriber);
    }

    public Subscription queryType3(String data, Subscriber<String> subscriber) {
        return post(3, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion), subscriber);
    }

    public Subscription queryType4(String data, Subscriber<String> subscriber) {
        return post(4, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion), subscriber);
    }

    public Subscription queryType10(String data, Subscriber<String> subscriber) {
        return post(10, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion), subscriber);
    }

    public Subscription queryType11(String data, Subscriber<String> subscriber) {
        return post(11, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion), subscriber);
    }

    public Subscription queryType23(String data, Subscriber<String> subscriber) {
        return post(23, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion), subscriber);
    }

    public Subscription queryType25(String data, Subscriber<String> subscriber) {
        return post(25, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion), subscriber);
    }

    public Subscription queryType27(String data, Subscriber<String> subscriber) {
        return post(27, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion), subscriber);
    }

    public Subscription queryType28(String data, Subscriber<String> subscriber) {
        return post(28, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion), subscriber);
    }

    public Subscription queryType40(String data, Subscriber<String> subscriber) {
        return post(40, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion), subscriber);
    }

    public Subscription queryType42(String data, Subscriber<String> subscriber) {
        return post(42, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion), subscriber);
    }

    /**
     * Same as the plain queries, except that uid is passed as a fourth argument to the envelope
     * builder. queryWithExtraType24 is the one reportOnline uses.
     */
    public Subscription queryWithExtraType6(String data, String uid, Subscriber<String> subscriber) {
        return post(6, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion, uid), subscriber);
    }

    public Subscription queryWithExtraType7(String data, String uid, Subscriber<String> subscriber) {
        return post(7, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion, uid), subscriber);
    }

    public Subscription queryWithExtraType8(String data, String uid, Subscriber<String> subscriber) {
        return post(8, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion, uid), subscriber);
    }

    public Subscription queryWithExtraType9(String data, String uid, Subscriber<String> subscriber) {
        return post(9, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion, uid), subscriber);
    }

    public Subscription queryWithExtraType12(String data, String uid, Subscriber<String> subscriber) {
        return post(12, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion, uid), subscriber);
    }

    public Subscription queryWithExtraType13(String data, String uid, Subscriber<String> subscriber) {
        return post(13, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion, uid), subscriber);
    }

    public Subscription queryWithExtraType14(String data, String uid, Subscriber<String> subscriber) {
        return post(14, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion, uid), subscriber);
    }

    public Subscription queryWithExtraType15(String data, String uid, Subscriber<String> subscriber) {
        return post(15, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion, uid), subscriber);
    }

    public Subscription queryWithExtraType16(String data, String uid, Subscriber<String> subscriber) {
        return post(16, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion, uid), subscriber);
    }

    public Subscription queryWithExtraType17(String data, String uid, Subscriber<String> subscriber) {
        return post(17, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion, uid), subscriber);
    }

    public Subscription queryWithExtraType18(String data, String uid, Subscriber<String> subscriber) {
        return post(18, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion, uid), subscriber);
    }

    public Subscription queryWithExtraType19(String data, String uid, Subscriber<String> subscriber) {
        return post(19, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion, uid), subscriber);
    }

    public Subscription queryWithExtraType20(String data, String uid, Subscriber<String> subscriber) {
        return post(20, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion, uid), subscriber);
    }

    public Subscription queryWithExtraType22(String data, String uid, Subscriber<String> subscriber) {
        return post(22, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion, uid), subscriber);
    }

    public Subscription queryWithExtraType24(String data, String uid, Subscriber<String> subscriber) {
        return post(24, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion, uid), subscriber);
    }

    public Subscription queryWithExtraType26(String data, String uid, Subscriber<String> subscriber) {
        return post(26, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion, uid), subscriber);
    }

    public Subscription queryWithExtraType36(String data, String uid, Subscriber<String> subscriber) {
        return post(36, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion, uid), subscriber);
    }

    public Subscription queryWithExtraType37(String data, String uid, Subscriber<String> subscriber) {
        return post(37, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion, uid), subscriber);
    }

    public Subscription queryWithExtraType38(String data, String uid, Subscriber<String> subscriber) {
        return post(38, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion, uid), subscriber);
    }

    public Subscription queryWithExtraType39(String data, String uid, Subscriber<String> subscriber) {
        return post(39, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion, uid), subscriber);
    }

    /**
     * The more-games list (showInfo).
     */
    public Subscription moreGame(String data, Subscriber<String> subscriber) {
        // Goes through the same post path, so the subscriber gets the mapped answer text on the
        // main thread.
        return post(41, RequestJson.buildRequest(SdkConfig.appId, data, SdkConfig.sdkVersion), subscriber);
    }

    /**
     * Online-time report of the timer; nothing is done with the answer.
     */
    public void reportOnline(String uid, String appId, String channelId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userCode", uid);
        params.put("gid", appId);
        params.put("agent", channelId);
        // The encryption key joins the current login token and the sign secret. The report
        // therefore depends on the token that the login handling stored in SdkConfig.userToken.
        String data = HttpUtils.buildSignedQuery(params, SdkConfig.userToken + SdkConfig.signSecret);
        // The returned Subscription is dropped, so the report cannot be cancelled, and errors only
        // reach the log.
        queryWithExtraType24(data, uid, new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LLog.logInfo("online report failed: " + e.getMessage());
            }

            @Override
            public void onNext(String s) {
                LLog.logInfo("online report: " + s);
            }
        });
    }

    /**
     * Plain GETs (files, pictures): no JSON converter or decryption, callbacks on a worker thread.
     */
    public Retrofit createExecutorRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        // Each call builds a new client and a new cached thread pool. It has no
        // DecryptInterceptor, so bodies arrive as sent, and the read timeout is 60 s. The callback
        // executor makes Callback methods run on that pool; otherwise Retrofit on Android would
        // deliver them on the main thread.
        return new Retrofit.Builder()
                .baseUrl(ApiUrls.BASE_URL + "/")
                .client(client)
                .callbackExecutor(Executors.newCachedThreadPool())
                .build();
    }

    /**
     * Downloads the patch dex at url and saves it as version ver. dir names the download's kind
     * and is not used for the file place, which ScreenshotPatchUtils decides.
     */
    public void downloadPatch(final Context context, String url, String dir, final int ver) {
        // enqueue runs the request asynchronously. onResponse and onFailure run on the cached
        // pool, so savePatchDex does its file work off the main thread.
        createExecutorRetrofit().create(HttpService.class).streamDownload(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx status or a missing body skips the save and logs the HTTP code, for
                // example "patch download failed: 404".
                if (response.isSuccessful() && response.body() != null) {
                    boolean saved = ScreenshotPatchUtils.savePatchDex(context, response.body(), ver);
                    LLog.logInfo("patch saved: " + saved);
                } else {
                    LLog.logInfo("patch download failed: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LLog.logInfo("patch download failed: " + t.getMessage());
            }
        });
    }

    /**
     * Loads a picture; the callback runs on the activity's UI thread.
     */
    public void loadShareImage(final Activity activity, String url, final ImageCallback callback) {
        // Enqueued the same way, so decoding happens on a pool thread and only the callback moves
        // to the UI thread.
        createExecutorRetrofit().create(HttpService.class).fetch(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Bitmap bitmap = null;
                if (response.isSuccessful() && response.body() != null) {
                    // decodeStream returns null for data it cannot decode. The body is closed
                    // right after decoding, which releases the connection.
                    bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    response.body().close();
                }
                final Bitmap result = bitmap;
                // The message is built even on success but is used only when result is null. For
                // example, a 200 answer that is not an image yields "image load failed: 200".
                final String error = "image load failed: " + response.code();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onBitmapLoaded(result);
                        } else {
                            callback.onError(error);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, final Throwable t) {
                // Network failures also reach the callback on the UI thread. They carry the
                // exception message, which may be null.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(t.getMessage());
                    }
                });
            }
        });
    }
}
