/*
 * Runs the two requests of a password reset. sendCode asks for a verification code for a phone
 * number, and resetPassword submits the phone, the code and a hashed new password. Both sign their
 * parameters with the sign key plus the sign secret and show progress while waiting. Failures go
 * to showCodeError, while successes pass the server message to showMessage or showCodeSent.
 * onCancel unsubscribes any request that is still pending.
 */
package com.DraleVik.module.login.presenter;

import android.content.Context;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.login.contract.ForgetPasswordContract;
import com.DraleVik.remote.bean.BaseDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.util2.Md5Utils;
import com.google.gson.Gson;

import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ForgetPasswordPresenter implements ForgetPasswordContract.ForgetPasswordPresenter {
    ForgetPasswordContract.ForgetPasswordView view;
    private CompositeSubscription subscriptions;
    private Subscription subscription;

    public ForgetPasswordPresenter(ForgetPasswordContract.ForgetPasswordView view) {
        this.view = view;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }


    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {
        subscriptions.clear();
    }

    //重置密码
    @Override
    public void resetPassword(final Context context, String phone, String code, final String password) {
        // The new password is hashed exactly as the login presenters hash theirs, as MD5 of
        // password, sign key and password, so the value sent has the same form as a later login.
        String tmpPassword = Md5Utils.md5(password + SdkConfig.signKey + password);
        Map<String, Object> params = RequestParams.resetPasswordParams(context, phone, code, tmpPassword);
        String paramsJson = HttpUtils.buildSignedQuery(params, SdkConfig.signKey + SdkConfig.signSecret);
        subscription = RemoteApiClient.getInstance().queryType11(paramsJson,
                new ProgressSubscriber(true, context, new ResultCallback<String>() {
                    @Override
                    public void onFailure(String message) {
                        // A failed reset is reported through showCodeError as well, not through
                        // showMessage.
                        view.showCodeError(message);
                    }

                    @Override
                    public void onSuccess(String result) {
                        BaseDao baseDao = new Gson().fromJson(result, BaseDao.class);

                        // Only the message text of the response reaches the view, and every other
                        // field is dropped.
                        view.showMessage(baseDao.getMsg());
                    }
                }));
        // The request is kept in the composite so onCancel can stop a reset that is still in
        // flight.
        subscriptions.add(subscription);

    }

    //验证码
    @Override
    public void sendCode(final Context context, String phone) {
        // Unlike resetPassword, this request carries only the phone number, with no code or
        // password.
        Map<String, Object> params = RequestParams.mobileTypeParams(context, phone, "4");
        String paramsJson = HttpUtils.buildSignedQuery(params, SdkConfig.signKey + SdkConfig.signSecret);
        subscription = RemoteApiClient.getInstance().queryType10(paramsJson,
                new ProgressSubscriber(true, context, new ResultCallback<String>() {
                    @Override
                    public void onFailure(String message) {
                        view.showCodeError(message);
                    }

                    @Override
                    public void onSuccess(String result) {
                        BaseDao baseDao = new Gson().fromJson(result, BaseDao.class);

                        // The server message is passed on as the text for the sent code.
                        view.showCodeSent(baseDao.getMsg());
                    }
                }));
        subscriptions.add(subscription);
    }
}
