/*
 * Singleton entry point the game calls for SDK init, login and logout, with lifecycle hooks that
 * accept calls but do nothing. init stores the context that login later uses, so init must run
 * before login. Login builds a signed query from session parameters and sends it through
 * RemoteApiClient; the JSON reply becomes a LoginDao that is posted as a login event to
 * SdkManager2. Logout forwards to the static UserApiListenerInfo, so setUserApiListener must be
 * called before logout.
 */
package com.DraleVik.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.DraleVik.common.ExitListener;
import com.DraleVik.common.ExtraDataInfo;
import com.DraleVik.common.UserApiListenerInfo;
import com.DraleVik.config.SdkConfig;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.bean.FuseInitDao;
import com.DraleVik.remote.bean.LoginDao;
import com.DraleVik.remote.bean.PayOrderDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.util2.LLog;
import com.DraleVik.util2.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

public class SdkManager {

    Context context;
    private static SdkManager instance = null;
    /**
     * The main-thread check only prints a stack trace and then carries on; the instance is created
     * on the first call, under a class-level lock.
     */
    public static SdkManager getInstance() {
        // Prints a stack trace when not called on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                throw new Exception("The SDK must use in the main thread");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Static and shared by every caller; logout dereferences it without a check, so calling logout
     * before setUserApiListener throws NullPointerException.
     */
    private static UserApiListenerInfo userApiListener;

    public boolean isAvailable() {
        return true;
    }

    /**
     * The context is cast to Activity for the toast, so a non-Activity context throws
     * ClassCastException; the dao argument is never read.
     */
    public void init(Context context, FuseInitDao dao) {
        this.context = context;

        ToastUtil.showToast((Activity) context, "初始化成功");
    }


    /**
     * The Activity argument is ignored; the request uses the context saved by init and the fixed
     * values "1", "1", "", "" for type, openId, token and tokenKey.
     */
    public void login(Activity c) {
        sendLoginRequest(this.context, "1", "1", "", "");
    }

    ExitListener exitListener;
    public void setExitListener(Activity c, ExitListener flyouListener)
    {
        exitListener = flyouListener;
    }

    public static void logout(Activity activity)
    {
        userApiListener.onLogout("exit");
    }

    public static void submitExtraData(Context context, ExtraDataInfo extraData)
    {

    }



    public static void onResume(Activity activity) {

    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
    public static void onPause(Activity activity) {

    }

    public static void onDestroy(Activity activity)
    {

    }
    public static void handleNewIntent(Intent intent){

    }
    public static void onRestart(Activity activity){

    }
    public static void onStop(Activity activity){

    }


    public void setConfig(Context c, PayOrderDao dao) {

    }

    private void sendLoginRequest(Context activity, String type, String openId, String token, String tokenKey) {
        // A new CompositeSubscription is made on every call and held only in this local, so
        // nothing else can unsubscribe the request later.
        CompositeSubscription _compositeSubscription = new CompositeSubscription();
        // The query is signed with SdkConfig.signKey and SdkConfig.signSecret joined in that
        // order.
        String str = HttpUtils.buildSignedQuery(RequestParams.sessionParams(activity, type, openId, token, tokenKey), SdkConfig.signKey + SdkConfig.signSecret);

        _compositeSubscription.add(
                RemoteApiClient.getInstance().queryType3(str,
                        new ProgressSubscriber(true, activity, new ResultCallback<String>() {
                            @Override
                            public void onFailure(String msg) {
                                // A failure only shows a toast, and no event is posted to
                                // SdkManager2.
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(String response) {
                                // Gson maps the reply onto LoginDao; a reply that is not valid
                                // JSON throws JsonSyntaxException inside this callback.
                                LoginDao res = new Gson().fromJson(response, LoginDao.class);

                                SdkManager2.getInstance().postEvent(SdkManager2.EVENT_LOGIN, res);
                            }
                        }))
        );
    }

    public static void setUserApiListener(UserApiListenerInfo userApiListener)
    {
        com.DraleVik.sdk.SdkManager.userApiListener = userApiListener;
    }


    private void fetchInsertAdId(Activity activity) {
        CompositeSubscription _compositeSubscription = new CompositeSubscription();
        // The same string is used as the requested parameter name and as the key read back from
        // the JSON reply.
        String insertAdId = "insertAdId";
        String str = HttpUtils.buildSignedQuery(RequestParams.paramListParams(activity.getApplicationContext(), new String[]{insertAdId}), SdkConfig.signKey + SdkConfig.signSecret);

        _compositeSubscription.add(
                RemoteApiClient.getInstance().queryType40(str,
                        new ProgressSubscriber(false, activity, new ResultCallback<String>() {
                            @Override
                            public void onFailure(String msg) {
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(String response) {
                                // An empty reply ends the callback before any logging or parsing.
                                if (TextUtils.isEmpty(response)) return;

                                LLog.logInfo("dao == " + response);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            // getString throws JSONException when the key is
                                            // missing or the reply is not a JSON object, and the
                                            // empty catch then drops it without any message.
                                            String adId = jsonObject.getString(insertAdId);
                                        } catch (JSONException e) {

                                        }
                                    }
                                });

                            }
                        }))
        );
    }
}
