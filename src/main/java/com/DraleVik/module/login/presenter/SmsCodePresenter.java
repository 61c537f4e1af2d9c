/*
 * Requests an SMS verification code for a phone number. sendCode builds mobile-type parameters,
 * signs them with signKey plus signSecret, and starts the queryType10 request. Its subscription
 * goes into the CompositeSubscription that onCancel clears. The msg field of the parsed BaseDao is
 * passed to showCodeSent; failures skip the view and appear as a short Toast.
 */
package com.DraleVik.module.login.presenter;

import android.content.Context;
import android.widget.Toast;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.login.contract.FetchCodeContract;
import com.DraleVik.remote.bean.BaseDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.remote.params.RequestParams;
import com.google.gson.Gson;

import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SmsCodePresenter implements FetchCodeContract.FetchCodePresenter {
    private FetchCodeContract.FetchCodeView view;
    private CompositeSubscription subscriptions;
    /**
     * The last request started; each sendCode overwrites it, so only the composite tracks all of
     * them.
     */
    private Subscription subscription;

    public SmsCodePresenter(FetchCodeContract.FetchCodeView view) {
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
    public void sendCode(final Context context, String phone) {
        // Uses the same parameter builder and type argument as SmsLoginPresenter.sendCode, so both
        // screens send an identical request.
        Map<String, Object> params = RequestParams.mobileTypeParams(context, phone, "5");
        String paramsJson = HttpUtils.buildSignedQuery(params, SdkConfig.signKey + SdkConfig.signSecret);
        subscription = RemoteApiClient.getInstance().queryType10(paramsJson,
                new ProgressSubscriber(true, context, new ResultCallback<String>() {
                    @Override
                    public void onFailure(String message) {
                        // The context is final so the callback can build the Toast; the view is
                        // never told of the failure.
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        BaseDao baseDao = new Gson().fromJson(result, BaseDao.class);
                        view.showCodeSent(baseDao.getMsg());
                    }
                }));
        subscriptions.add(subscription);
    }
}
