/*
 * Starts pay requests for an order on behalf of the logged-in user. Each action reads the uid from
 * UserManager, signs its parameters with a key built from the user token, and runs the call
 * through a progress subscriber. Any failure text goes to showError. All requests share one
 * composite, so onCancel ends every pending one at once.
 */
package com.DraleVik.module.recharge;

import android.content.Context;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.pay.contract.PayOrderContract;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.bean.PayViewAlipayDao;
import com.DraleVik.remote.bean.PayViewAlipayUrlDao;
import com.DraleVik.remote.bean.PayViewWechatDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.user.UserManager;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the three pay actions of an order. Each action signs its own parameter set and
 * calls a different remote endpoint, and all three hand the parsed result to showWebPay.
 */
public class PayOrderPresenter implements PayOrderContract.OrderPresenter {
    /**
     * Package-private view, assigned once in the constructor.
     */
    PayOrderContract.OrderView view;
    private CompositeSubscription subscriptions;
    private Subscription request;

    public PayOrderPresenter(PayOrderContract.OrderView view) {
        this.view = view;
        this.view.setPresenter(this);
        // The composite is created before any pay call can run, so the pay methods add to it
        // without a null check.
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {
        // clear() unsubscribes pending pay requests but leaves the composite open, so another pay
        // action can start after a cancel.
        subscriptions.clear();
    }

    @Override
    public void payAlipay(Context context, String orderId) {
        // A logged-in user is required, because getUser() is dereferenced without a check.
        String accessUid = UserManager.getInstance().getUser().getUid();
        // The signing key is the current user token followed by the sign secret, so a new token
        // changes every signature. The uid is also passed to the client outside the signed query.
        String param = HttpUtils.buildSignedQuery(RequestParams.orderParams(context, accessUid, orderId), SdkConfig.userToken + SdkConfig.signSecret);
        request = RemoteApiClient.getInstance().queryWithExtraType16(param, accessUid,
                new ProgressSubscriber(true, context, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Gson fills only the PayViewAlipayDao fields whose names match keys in
                        // the response, and other fields keep their defaults.
                        PayViewAlipayDao info = new Gson().fromJson(result, PayViewAlipayDao.class);
                        // The view receives the order id in the payUrl field, replacing whatever
                        // the response held there.
                        info.setPayUrl(orderId);
                        view.showWebPay(info);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The failure message goes straight to showError, and no state of this
                        // presenter changes.
                        view.showError(errorMsg);
                    }
                }));
        // Only the newest request stays in the field. The composite tracks all of them, so
        // repeated taps are all cancelled together.
        subscriptions.add(request);
    }

    @Override
    public void payWechat(Context context, String orderId) {
        String accessUid = UserManager.getInstance().getUser().getUid();
        // This action signs orderQueryParams rather than orderParams, so its signed fields differ
        // from the Alipay call.
        String param = HttpUtils.buildSignedQuery(RequestParams.orderQueryParams(context, accessUid, orderId), SdkConfig.userToken + SdkConfig.signSecret);
        // Same flow as payAlipay, using queryWithExtraType17 and parsing the response as
        // PayViewWechatDao.
        request = RemoteApiClient.getInstance().queryWithExtraType17(param, accessUid,
                new ProgressSubscriber(true, context, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        PayViewWechatDao info = new Gson().fromJson(result, PayViewWechatDao.class);
                        // As in payAlipay, payUrl is overwritten with the order id before the view
                        // sees it.
                        info.setPayUrl(orderId);
                        view.showWebPay(info);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        view.showError(errorMsg);
                    }
                }));
        // The new request replaces the one held in request, but it is still cancelled through the
        // composite.
        subscriptions.add(request);
    }

    @Override
    public void payUnion(Context context, String orderId) {
        String accessUid = UserManager.getInstance().getUser().getUid();
        // This action signs orderCancelParams, and its response is parsed as PayViewAlipayUrlDao.
        String param = HttpUtils.buildSignedQuery(RequestParams.orderCancelParams(context, accessUid, orderId), SdkConfig.userToken + SdkConfig.signSecret);
        request = RemoteApiClient.getInstance().queryWithExtraType18(param, accessUid,
                new ProgressSubscriber(true, context, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        PayViewAlipayUrlDao info = new Gson().fromJson(result, PayViewAlipayUrlDao.class);
                        // orderId can be used inside the callback because it is never reassigned.
                        info.setPayUrl(orderId);
                        view.showWebPay(info);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        view.showError(errorMsg);
                    }
                }));
        // The composite tracks this request alongside any Alipay or WeChat calls, so one onCancel
        // stops all of them.
        subscriptions.add(request);
    }
}
