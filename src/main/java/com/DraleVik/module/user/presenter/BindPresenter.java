/*
 * Binds a phone number to the logged-in user. It first sends a verification code to the phone,
 * then submits the phone, the code and a hashed password. Each request builds a signed query and
 * runs it through the remote client with a progress subscriber. Results and errors are reported
 * back to the view. Every subscription joins one composite, so detach can cancel all pending calls
 * together.
 */
package com.DraleVik.module.user.presenter;

import android.content.Context;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.user.contract.BindPhoneContract.BindPhonePresenter;
import com.DraleVik.module.user.contract.BindPhoneContract.BindPhoneView;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.bean.BaseDao;
import com.DraleVik.remote.bean.BindPhoneDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.user.UserManager;
import com.DraleVik.util2.Md5Utils;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BindPresenter implements BindPhonePresenter{
    /**
     * Holds only the latest request; earlier ones stay reachable through subscriptions.
     */
    private Subscription subscription;
    private CompositeSubscription subscriptions;

    BindPhoneView view;

    /**
     * The presenter registers itself with the view here, so the view needs no separate wiring to
     * call back.
     */
    public BindPresenter(BindPhoneView view){
        this.view = view;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {
        // Clearing unsubscribes every pending request but keeps the composite usable, so requests
        // can be issued again after detach.
        subscriptions.clear();
    }

    /**
     * The password is never sent raw: it is MD5-hashed as pwd + signKey + pwd, so "abc" is hashed
     * as "abc", then signKey, then "abc". Unlike sendBindCode, the query is signed with userToken
     * + signSecret. The uid comes from UserManager, so a user must already be set there.
     */
    @Override
    public void bindPhone(Context context, String phone, String pwd, String code) {
        //设置请求头部form表单的参数
        String password = Md5Utils.md5(pwd + SdkConfig.signKey + pwd);
        // 获取uid
        String uid = UserManager.getInstance().getUser().getUid();
        //sign字段串
        String string = SdkConfig.userToken + SdkConfig.signSecret;
        //最终结果
        String params = HttpUtils.buildSignedQuery(RequestParams.bindMobileParams(context, phone, password, code, uid), string);

        subscription = RemoteApiClient.getInstance().queryWithExtraType8(params, uid,new ProgressSubscriber<>(true, context, new ResultCallback<String>() {
            @Override
            public void onFailure(String msg) {
                view.onBindError(msg);
            }

            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                BindPhoneDao dao = gson.fromJson(data, BindPhoneDao.class);
                // A mobile value of 0 sets the shared SdkConfig flag to bound, and any other value
                // clears it. The view is told of success in both cases.
                if(dao.getMobile() == 0){
                    SdkConfig.phoneBound = true;
                }else{
                    SdkConfig.phoneBound = false;
                }
                view.onBindSuccess(dao.getMsg());
            }
        }));

        // Kept in the composite so detach can cancel it if the view goes away before the reply
        // arrives.
        subscriptions.add(subscription);
    }

    /**
     * Signs with signKey + signSecret rather than the user token. It passes type "2", where
     * CodePresenter's sendCode passes "4".
     */
    @Override
    public void sendBindCode(Context context, String phone) {
        //sign字段串
        String string = SdkConfig.signKey + SdkConfig.signSecret;
        //最终结果
        String params = HttpUtils.buildSignedQuery(RequestParams.mobileTypeParams(context, phone,"2"), string);

        subscription = RemoteApiClient.getInstance().queryType10(params,new ProgressSubscriber<>(true, context, new ResultCallback<String>() {
            @Override
            public void onFailure(String msg) {
                view.onBindError(msg);
            }

            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                BaseDao dao = gson.fromJson(data, BaseDao.class);

                view.onCodeSent(dao.getMsg());
            }
        }));

        subscriptions.add(subscription);
    }
}
