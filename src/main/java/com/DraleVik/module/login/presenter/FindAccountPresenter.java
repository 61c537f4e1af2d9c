/*
 * Fetches the accounts the server ties to the current device context and passes them to the
 * forget-account view. The constructor registers this presenter with the view and creates a
 * CompositeSubscription. loadAccounts builds the context parameters, signs them, starts the
 * request and adds its subscription to that composite. onCancel clears the composite, which
 * unsubscribes every pending request. Failures become view messages; a parsed list either reaches
 * showAccounts or produces a not-found message.
 */
package com.DraleVik.module.login.presenter;

import android.content.Context;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.login.contract.ForgetAccountContract;
import com.DraleVik.remote.bean.AccountListDao;
import com.DraleVik.remote.bean.UserInfoDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.util2.LLog;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class FindAccountPresenter implements ForgetAccountContract.ForgetAccountPresenter {
    private ForgetAccountContract.ForgetAccountView view;
    /**
     * Holds every request this presenter starts. clear leaves it usable, so loadAccounts can still
     * add to it after onCancel.
     */
    private CompositeSubscription subscriptions;
    /**
     * Only the latest request: each loadAccounts call overwrites it, so cancellation relies on the
     * composite, not on this field.
     */
    private Subscription subscription;

    public FindAccountPresenter(ForgetAccountContract.ForgetAccountView view) {
        this.view = view;
        view.setPresenter(this);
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
    public void loadAccounts(final Context context) {
        Map<String, Object> params = RequestParams.contextParams(context);
        // The signing key is signKey followed by signSecret, plain concatenation in that order;
        // every presenter in this package signs the same way.
        String paramsJson = HttpUtils.buildSignedQuery(params, SdkConfig.signKey + SdkConfig.signSecret);
        subscription = RemoteApiClient.getInstance().queryType27(paramsJson,
                new ProgressSubscriber(true, context,
                new ResultCallback<String>() {
                    @Override
                    public void onFailure(String message) {
                        view.showMessage(message);
                    }

                    @Override
                    public void onSuccess(String result) {
                        LLog.logInfo("找回账号  == " + result);
                        AccountListDao accountListDao = new Gson().fromJson(result, AccountListDao.class);
                        List<UserInfoDao> accounts = accountListDao.getAccounts();
                        // A null list and an empty list are handled the same way, so the view gets
                        // a message rather than an empty list.
                        if (accounts != null && accounts.size() > 0){
                            view.showAccounts(accounts);
                        }else {
                            view.showMessage("找不到账号");
                        }
                    }
                }));
        subscriptions.add(subscription);
    }
}
