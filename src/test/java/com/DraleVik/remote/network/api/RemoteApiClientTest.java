/*
 * Sends real signed requests through RemoteApiClient to SdkServerStub and waits for the
 * ResultCallback on the main looper. Each request is a query built by HttpUtils.buildSignedQuery,
 * keyed by signKey+signSecret or, once logged in, by the login token plus signSecret. The query is
 * passed with a ProgressSubscriber that forwards success or the error text to Result. The last two
 * tests call DecryptInterceptor and JsonConverterFactory directly with hand-made replies, so they
 * need no server round trip.
 */
package com.DraleVik.remote.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.remote.ApiUrls;
import com.DraleVik.remote.bean.LoginDao;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.remote.rx.converter.JsonConverterFactory;
import com.DraleVik.remote.rx.model.BaseData;
import com.DraleVik.stub.SdkServerStub;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * Requests through RemoteApiClient to the server stand-in over HTTPS and back to the callback on
 * the main thread, and replies its interceptor and converter cannot read.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteApiClientTest {

    private Context context;
    private String host;

    /** What reached the ResultCallback. */
    private static final class Result implements ResultCallback<String> {
        /**
         * Holds the raw success text. onFailure fills failure instead, and both stay null until a
         * callback runs.
         */
        String success;
        String failure;

        @Override
        public void onSuccess(String response) {
            success = response;
        }

        @Override
        public void onFailure(String errorMsg) {
            failure = errorMsg;
        }

        /**
         * Polls for up to 15 s and idles the main looper each round so callbacks posted there run.
         * On timeout it returns with both fields null, and the caller's assertions then fail.
         */
        Result await() throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            while (success == null && failure == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // start() returns the stub's host, which becomes the only host, so every URL ApiUrls
        // builds points at the stub.
        host = SdkServerStub.start();
        ApiUrls.getInstance().setHosts(Collections.singletonList(host));
        // Using the stub's game id and key lets the server verify the signatures built below.
        SdkConfig.appId = SdkServerStub.GAME_ID;
        SdkConfig.signSecret = SdkServerStub.GAME_KEY;
        // An empty token marks the client as not logged in before each test.
        SdkConfig.userToken = "";
        // The emulator test turns refusal on, and this statically held setting is reset so it
        // cannot carry into other tests.
        SdkServerStub.setRejectEmulators(false);
    }

    private Result sendCode(String mobile) throws InterruptedException {
        Result r = new Result();
        String data = HttpUtils.buildSignedQuery(RequestParams.mobileTypeParams(context, mobile, "5"),
                SdkConfig.signKey + SdkConfig.signSecret);
        RemoteApiClient.getInstance().queryType10(data, new ProgressSubscriber<String>(false, context, r));
        return r.await();
    }

    /**
     * Requests a code, reads it back from the stub and logs in by code with queryType25. It fails
     * the test on a server refusal and parses the success JSON as the LoginDao.
     */
    private LoginDao codeLogin(String mobile) throws InterruptedException {
        sendCode(mobile);
        Result r = new Result();
        String data = HttpUtils.buildSignedQuery(RequestParams.smsParams(context, mobile, SdkServerStub.lastCode(mobile), "0"),
                SdkConfig.signKey + SdkConfig.signSecret);
        RemoteApiClient.getInstance().queryType25(data, new ProgressSubscriber<String>(false, context, r));
        r.await();
        assertNull(r.failure);
        return new Gson().fromJson(r.success, LoginDao.class);
    }

    @Test
    public void requestRoundTripReachesOnSuccessWithTheDecryptedAnswer() throws Exception {
        Result r = sendCode("13800000001");
        assertNull(r.failure);
        assertTrue(r.success, r.success.contains("验证码已发送"));
        assertNotNull(SdkServerStub.lastCode("13800000001"));
    }

    @Test
    public void serverErrorCodeReachesOnFailureWithItsMessage() throws Exception {
        Result r = sendCode("123");
        assertNull(r.success);
        assertEquals("手机号格式错误", r.failure);
    }

    @Test
    public void tokenSignedCallIsAnsweredAndAReplacedSessionIsKickedWithCode3() throws Exception {
        LoginDao first = codeLogin("13800000002");
        // A logged-in call is signed with the login token plus signSecret instead of signKey.
        SdkConfig.userToken = first.getLoginToken();
        Result real = new Result();
        RemoteApiClient.getInstance().queryWithExtraType26(
                HttpUtils.buildSignedQuery(RequestParams.userCodeParams(context, first.getUserCode()), SdkConfig.userToken + SdkConfig.signSecret),
                first.getUserCode(), new ProgressSubscriber<String>(false, context, real));
        assertNull(real.await().failure);

        // A second code login for the same mobile replaces the first session, so the first token
        // is then refused.
        codeLogin("13800000002");
        Result kicked = new Result();
        RemoteApiClient.getInstance().queryWithExtraType26(
                HttpUtils.buildSignedQuery(RequestParams.userCodeParams(context, first.getUserCode()), first.getLoginToken() + SdkConfig.signSecret),
                first.getUserCode(), new ProgressSubscriber<String>(false, context, kicked));
        // The refused session reaches onFailure as the server's message text.
        assertEquals("账号已在其他设备登录", kicked.await().failure);
    }

    @Test
    public void emulatorRefusalCode7ComesBackMarkedIsEmulator() throws Exception {
        SdkServerStub.setRejectEmulators(true);
        HashMap<String, Object> params = RequestParams.hardwareParams(context);
        params.put("isEmulator", true);
        Result r = new Result();
        // The client prefixes the refusal message with "isEmulator:" so callers can tell it apart
        // from other failures.
        RemoteApiClient.getInstance().queryType1(HttpUtils.buildSignedQuery(params, SdkConfig.signKey + SdkConfig.signSecret),
                new ProgressSubscriber<String>(false, context, r));
        assertEquals("isEmulator:禁止在模拟器上运行", r.await().failure);
    }

    @Test
    public void httpErrorStatusFailsWithTheMappedMessage() throws Exception {
        // The extra path segment makes the stub answer 404, which the client turns into a message
        // carrying the status.
        ApiUrls.getInstance().setHosts(Collections.singletonList(host + "/missing"));
        Result r = sendCode("13800000003");
        assertEquals("请求接口访问异常-404", r.failure);
    }

    /** What DecryptInterceptor hands on for a 200 reply with this body, read as BaseData. */
    private BaseData intercepted(String body) throws Exception {
        // A 200 reply is built by hand around the given body, so only the interceptor's handling
        // of the body is tested.
        Request request = new Request.Builder().url("https://" + host + "/Api/General/MobileCode").build();
        Response reply = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("text/html"), body)).build();
        // The proxy answers request() with the request and every other Chain method, including
        // proceed, with the canned reply.
        Interceptor.Chain chain = (Interceptor.Chain) Proxy.newProxyInstance(Interceptor.Chain.class.getClassLoader(),
                new Class<?>[]{Interceptor.Chain.class}, (proxy, method, args) -> "request".equals(method.getName()) ? request : reply);
        return new Gson().fromJson(new DecryptInterceptor().intercept(chain).body().string(), BaseData.class);
    }

    @Test
    public void emptyOrNonJsonReplyIsHandedOnAsAnError() throws Exception {
        // An empty body and an HTML error page are both rewritten into a BaseData with code -1
        // instead of failing the parse.
        for (String body : new String[]{"", "<html><body>502 Bad Gateway</body></html>"}) {
            BaseData reply = intercepted(body);
            assertEquals(-1, reply.getCode());
            assertEquals(" network error", reply.getMsg());
        }
    }

    @Test
    public void truncatedBodyFailsTheConversionInsteadOfGivingNull() throws Exception {
        // createDefault's converter must reject JSON cut off mid-string with an IOException rather
        // than return null or a half-filled object.
        Converter<ResponseBody, ?> converter = JsonConverterFactory.createDefault()
                .responseBodyConverter(BaseData.class, new Annotation[0], null);
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"), "{\"Code\":0,\"Data\":\"abc");
        assertThrows(IOException.class, () -> converter.convert(body));
    }
}
