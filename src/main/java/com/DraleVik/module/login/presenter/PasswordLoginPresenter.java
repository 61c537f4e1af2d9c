/*
 * Logs a user in with account and password and reports the outcome to the password-login view.
 * login hashes the password, builds and signs the login parameters, and starts the request through
 * RemoteApiClient. Its subscription joins the CompositeSubscription that onCancel clears. On
 * success the response is parsed into a LoginDao, the plain password is attached and the view
 * receives it; on failure the view shows the message.
 */
package com.DraleVik.module.login.presenter;

import android.content.Context;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.login.contract.PasswordLoginContract;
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

public class PasswordLoginPresenter implements PasswordLoginContract.PasswordLoginPresenter{
  private PasswordLoginContract.PasswordLoginView view;
  private CompositeSubscription subscriptions;
  private Subscription subscription;

  public PasswordLoginPresenter(PasswordLoginContract.PasswordLoginView view) {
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


  @Override
  public void login(final Context context, String account, final String password) {
    // The value sent is the MD5 of the password wrapped around signKey: password "abc" becomes
    // md5("abc" + signKey + "abc"). Only this hash goes into the parameters, not the raw password.
    String tmpPassword = Md5Utils.md5(password + SdkConfig.signKey + password);
    Map<String, Object> params = RequestParams.loginParams(context, account, tmpPassword);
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
                // The unhashed password, not tmpPassword, is stored on the LoginDao; it is final
                // so the callback can capture it.
                loginDao.setLoginInfo(password);
                view.showLoginSuccess(loginDao);
              }
            }));
    subscriptions.add(subscription);
  }
}
