/*
 * Resets a password through a phone verification code. sendCode asks the server for a code for the
 * given phone, and resetPassword submits the phone, the code and a hashed new password. Both sign
 * their query with signKey + signSecret and run it through the remote client with a progress
 * subscriber. They pass the server message or error to the view, and each subscription joins one
 * composite that detach clears.
 */
package com.DraleVik.module.user.presenter;

import android.content.Context;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.user.contract.ChangePhonePasswordContract.ChangePhonePasswordPresenter;
import com.DraleVik.module.user.contract.ChangePhonePasswordContract.ChangePhonePasswordView;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.bean.BaseDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.util2.Md5Utils;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CodePresenter implements ChangePhonePasswordPresenter {

    ChangePhonePasswordView view;

    /**
     * Only the latest request is kept here; the composite tracks all of them.
     */
    private Subscription subscription;
    private CompositeSubscription subscriptions;

    public CodePresenter(ChangePhonePasswordView view){
        this.view = view;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {
        // Unsubscribes every pending request so no callback reaches a detached view, while keeping
        // the composite reusable.
        subscriptions.clear();
    }

    /**
     * Hashes the new password the same way as BindPresenter, MD5 of pwd + signKey + pwd. It reads
     * no uid from UserManager, and the query carries only phone, code and the hash.
     */
    @Override
    public void resetPassword(Context context, String phone, String code, String pwd) {
        String password = Md5Utils.md5(pwd + SdkConfig.signKey + pwd);
        //sign字段串
        String string = SdkConfig.signKey + SdkConfig.signSecret;
        //最终结果
        String params = HttpUtils.buildSignedQuery(RequestParams.resetPasswordParams(context,phone,code,password), string);

        subscription = RemoteApiClient.getInstance().queryType11(params,new ProgressSubscriber<>(true, context, new ResultCallback<String>() {
            @Override
            public void onFailure(String msg) {
                view.onChangeError(msg);
            }

            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                // Only the reply's message is used, and it is passed to the view as the success
                // text.
                BaseDao dao = gson.fromJson(data, BaseDao.class);
                view.onChangeSuccess(dao.getMsg());
            }
        }));

        subscriptions.add(subscription);
    }

    /**
     * Calls the same queryType10 endpoint as BindPresenter.sendBindCode, differing only in passing
     * type "4" instead of "2".
     */
    @Override
    public void sendCode(Context context, String phone) {
        //sign字段串
        String string = SdkConfig.signKey + SdkConfig.signSecret;
        //最终结果
        String params = HttpUtils.buildSignedQuery(RequestParams.mobileTypeParams(context, phone,"4"), string);
        subscription = RemoteApiClient.getInstance().queryType10(params,new ProgressSubscriber<>(true, context, new ResultCallback<String>() {
            @Override
            public void onFailure(String msg) {
                    // A failure to send the code is reported through the same onChangeError
                    // callback as a failed reset.
                    view.onChangeError(msg);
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
