/*
 * Places a payment order with the server and, when it answers, sends the player on to the payment
 * screen. createOrder chooses the user code, signs the payment parameters into a query, and sends
 * it through RemoteApiClient wrapped in a ProgressSubscriber whose ResultCallback handles the
 * reply. On success the JSON reply becomes a PayOrderDao, is filled with game-side fields from
 * PaymentInfo, and is then either handed to SdkManager, or the raw reply is passed to
 * BaseAccountActivity. The request subscription is added to the CompositeSubscription that only
 * the Context constructor creates, so createOrder relies on an instance built that way.
 */
package com.DraleVik.module.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.DraleVik.common.PaymentInfo;
import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.user.fragment.account.BaseAccountActivity;
import com.DraleVik.remote.bean.PayOrderDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.sdk.SdkManager;
import com.DraleVik.user.UserManager;
import com.DraleVik.util2.LLog;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class OrderCreator {
    private Context context;
    /**
     * Collects the order request's subscription; it stays null when the no-argument constructor is
     * used.
     */
    private CompositeSubscription subscriptions = null;

    public OrderCreator() {
    }

    public OrderCreator(Context context) {
        this();
        this.context = context;
        subscriptions = new CompositeSubscription();
    }

    /**
     * The context passed here, not the field, is used for the params, the progress subscriber, the
     * toast and the activity launch; the success path casts it to Activity.
     */
    public void createOrder(final Context context, final PaymentInfo paymentInfo) {
        String userCode = UserManager.getInstance().getUser().getUid();
        // A non-empty user code in the payment info replaces the logged-in uid for this order and
        // is saved through saveUser together with the current user name and password.
        if (!TextUtils.isEmpty(paymentInfo.getUserCode())) {
            userCode = paymentInfo.getUserCode();
            UserManager.getInstance().saveUser(UserManager.getInstance().getUser().getUserName(), UserManager.getInstance().getUser().getPwd(), userCode);
        }
        // The signing key is the user token followed by the sign secret, joined in that order.
        String url = HttpUtils.buildSignedQuery(RequestParams.paymentParams(context, paymentInfo, userCode), SdkConfig.userToken + SdkConfig.signSecret);
        Subscription rxSubscription = RemoteApiClient.getInstance()
                .queryWithExtraType13(url,
                        userCode,
                        new ProgressSubscriber(true, context, new ResultCallback<String>() {
                            @Override
                            public void onFailure(String msg) {
                                // A failed request only shows the message as a short toast;
                                // nothing is retried and no activity is started.
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(final String response) {

                                LLog.logInfo("下单成功  --> " + response);
                                Gson gson = new Gson();
                                // Extras 1 to 12 carry the order's game-side details from
                                // PaymentInfo; only the SdkManager branch receives this filled
                                // object, because both activity launches pass the unparsed
                                // response string instead.
                                PayOrderDao payOrderDao = gson.fromJson(response, PayOrderDao.class);
                                payOrderDao.setExtra1(paymentInfo.getBillNo());
                                payOrderDao.setExtra2(paymentInfo.getProductId());
                                payOrderDao.setExtra3(paymentInfo.getExtraInfo()); //extra
                                payOrderDao.setExtra4(paymentInfo.getServerName()); //區服名
                                payOrderDao.setExtra5(paymentInfo.getServerId()); //區服號
                                payOrderDao.setExtra6(paymentInfo.getRoleName());//角色名
                                payOrderDao.setExtra7(paymentInfo.getRoleId()); //角色id
                                payOrderDao.setExtra8(paymentInfo.getLevel()); //角色等級
                                payOrderDao.setExtra10(paymentInfo.getVip());//角色VIP
                                payOrderDao.setExtra9(paymentInfo.getBalance());
                                payOrderDao.setExtra11(paymentInfo.getCurrency()); //貨幣單位
                                payOrderDao.setExtra12(paymentInfo.getPartyName()); //幫派名
                                // SdkManager is used only when the order's channel equals fuseChannel
                                // and fuseChannel is not "14". Every other case opens
                                // BaseAccountActivity with showingType 2.
                                if (SdkConfig.fuseChannel.equals(payOrderDao.getChannel())) {
                                    if (SdkConfig.fuseChannel.equals("14")) {
                                        // Same launch as the outer else branch: the raw response
                                        // goes under pay_info with showingType 2, and the
                                        // transition is overridden with zero animations on the
                                        // context cast to Activity.
                                        Intent intent = new Intent(context, BaseAccountActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("pay_info", response);
                                        intent.putExtras(bundle);
                                        intent.putExtra("showingType", 2);
                                        context.startActivity(intent);
                                        ((Activity) context).overridePendingTransition(0, 0);
                                    } else {
                                        SdkManager.getInstance().setConfig(context, payOrderDao);
                                    }
                                } else {
                                    Intent intent = new Intent(context, BaseAccountActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("pay_info", response);
                                    intent.putExtras(bundle);
                                    intent.putExtra("showingType", 2);
                                    context.startActivity(intent);
                                    ((Activity) context).overridePendingTransition(0, 0);


                                }


                            }
                        }));
        // The subscription is added only after the request call returns, so it is tracked for the
        // lifetime of this creator.
        subscriptions.add(rxSubscription);


    }

}
