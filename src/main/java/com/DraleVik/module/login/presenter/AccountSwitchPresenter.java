/*
 * Drives the login view for an account switch with three requests: password login, SMS code login
 * and fast login. Each method builds a parameter map, signs it with the sign key plus the sign
 * secret, and sends it through RemoteApiClient wrapped in a progress-showing subscriber. The
 * parsed LoginDao or the error message is then reported to the view. Every request joins one
 * composite, so onCancel can stop all of them together.
 */
package com.DraleVik.module.login.presenter;

import android.content.Context;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.login.contract.LoginContract;
import com.DraleVik.remote.bean.LoginDao;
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

public class AccountSwitchPresenter implements LoginContract.LoginPresenter {
    private LoginContract.LoginView view;
    /**
     * Collects every request started here. clear in onCancel unsubscribes them but leaves the
     * composite usable for new requests.
     */
    private CompositeSubscription subscriptions;
    /**
     * Holds only the most recent request. Earlier ones stay reachable through the composite alone.
     */
    private Subscription subscription;

    public AccountSwitchPresenter(LoginContract.LoginView view) {
        this.view = view;
        // The presenter registers with the view inside the constructor, so the view holds it as
        // soon as this object exists.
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

    @Override
    public void passwordLogin(final Context context, String username, final String password) {
        // The server receives an MD5 of the password wrapped on both sides by the sign key, never
        // the plain password.
        String tmpPassword = Md5Utils.md5(password + SdkConfig.signKey + password);
        Map<String, Object> params = RequestParams.loginParams(context, username, tmpPassword);
        String paramsJson = HttpUtils.buildSignedQuery(params, SdkConfig.signKey + SdkConfig.signSecret);
        subscription = RemoteApiClient.getInstance().queryType2(paramsJson,
                new ProgressSubscriber(true, context, new ResultCallback<String>() {
            @Override
            public void onFailure(String message) {
                view.showMessage(message);
            }

            @Override
            public void onSuccess(String result) {
                LoginDao loginDao = new Gson().fromJson(result, LoginDao.class);
                // The result carries the plain password as typed, not the hash that was sent.
                loginDao.setLoginInfo(password);
                view.showLoginSuccess(loginDao);
            }
        }));
        subscriptions.add(subscription);
    }

    @Override
    public void codeLogin(final Context context, String username, final String code) {
        // The code goes into the parameters unhashed, together with the fixed value "1".
        Map<String, Object> params = RequestParams.smsParams(context, username, code, "1");
        String paramsJson = HttpUtils.buildSignedQuery(params, SdkConfig.signKey + SdkConfig.signSecret);
        subscription = RemoteApiClient.getInstance().queryType25(paramsJson,
                new ProgressSubscriber(true, context, new ResultCallback<String>() {
            @Override
            public void onFailure(String message) {
                view.showMessage(message);
            }

            @Override
            public void onSuccess(String result) {
                LoginDao loginDao = new Gson().fromJson(result, LoginDao.class);
                // On success the code itself is stored as the login info, the same way the
                // password is in passwordLogin.
                loginDao.setLoginInfo(code);
                view.showLoginSuccess(loginDao);
            }
        }));
        subscriptions.add(subscription);
    }

    @Override
    public void fastLogin(final Context context) {
        Map<String, Object> params = RequestParams.commonParams(context);
        String paramsJson = HttpUtils.buildSignedQuery(params, SdkConfig.signKey + SdkConfig.signSecret);
        subscription = RemoteApiClient.getInstance().queryType28(paramsJson,
                new ProgressSubscriber(true,
                context, new ResultCallback<String>() {
            @Override
            public void onFailure(String message) {
                view.showMessage(message);
            }

            @Override
            public void onSuccess(String result) {
                LoginDao auth = new Gson().fromJson(result, LoginDao.class);
                // Status 1 goes to showPhoneBound and any other non-zero status goes to
                // showAccountBound. Only 0 counts as a finished login, which is stored with empty
                // login info and channel flag "1".
                if (auth.getLoginStatus() == 1) {
                    view.showPhoneBound(auth);
                } else if (auth.getLoginStatus() != 0) {
                    view.showAccountBound(auth);
                } else {
                    auth.setLoginInfo("");
                    auth.setChannelFlag("1");
                    view.showLoginSuccess(auth);
                }
            }
        }));
        subscriptions.add(subscription);
    }
}
