/*
 * Unbinds the phone from the logged-in account in two steps. sendUnbindCode requests a code of
 * type "3", and unbindPhone submits the phone and code with the uid. Both keep their subscription
 * in a CompositeSubscription that detach clears, and both report errors through onRequestFailed. A
 * successful unbind sets the global flags phoneBound and oneKeyAccount from the answer before the
 * view is told.
 */
package com.DraleVik.module.user.presenter;

import android.content.Context;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.user.contract.UnbindPhoneContract.UnbindPhonePresenter;
import com.DraleVik.module.user.contract.UnbindPhoneContract.UnbindPhoneView;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.bean.BaseDao;
import com.DraleVik.remote.bean.UnbundlingDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.user.UserManager;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UnbindPhonePresenterImpl implements UnbindPhonePresenter {

    private Subscription subscription;
    private CompositeSubscription subscriptions;

    UnbindPhoneView view;

    public UnbindPhonePresenterImpl(UnbindPhoneView view){
        this.view = view;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {
        subscriptions.clear();
    }

    @Override
    public void sendUnbindCode(Context context, String phone) {
        //sign字段串
        String string = SdkConfig.signKey + SdkConfig.signSecret;
        //最终结果
        String params = HttpUtils.buildSignedQuery(RequestParams.mobileTypeParams(context, phone,"3"), string);
        // Unlike the other calls, the code request is signed with signKey plus signSecret and sent
        // through queryType10 without a uid, so it never reads the current user.
        subscription = RemoteApiClient.getInstance().queryType10(params,new ProgressSubscriber<>(true, context, new ResultCallback<String>() {
            @Override
            public void onFailure(String msg) {
                view.onRequestFailed(msg);
            }

            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                BaseDao dao = gson.fromJson(data, BaseDao.class);
                // Only the server message is passed on; the code itself is not part of the answer
                // read here.
                view.onCodeSent(dao.getMsg());
            }
        }));

        subscriptions.add(subscription);
    }

    @Override
    public void unbindPhone(Context context, String phone, String code) {
        // 获取uid
        String uid = UserManager.getInstance().getUser().getUid();
        //sign字段串
        String string = SdkConfig.userToken + SdkConfig.signSecret;
        //最终结果
        String params = HttpUtils.buildSignedQuery(RequestParams.verifyMobileParams(context,phone,code,uid), string);
        // This step needs a logged-in user, because the uid is read from getUser() without a
        // check.
        subscription = RemoteApiClient.getInstance().queryWithExtraType9(params, uid,new ProgressSubscriber<>(true, context, new ResultCallback<String>() {
            @Override
            public void onFailure(String msg) {
                view.onRequestFailed(msg);
            }

            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                UnbundlingDao dao = gson.fromJson(data, UnbundlingDao.class);

                // Status 0 sets phoneBound to true and any other value sets it to false. A missing
                // Status parses as 0.
                if(dao.getStatus() == 0){
                    SdkConfig.phoneBound = true;
                }else{
                    SdkConfig.phoneBound = false;
                }

                // OneKey follows the same rule as in BindAccountPresenter: 0 means oneKeyAccount
                // is true.
                if(dao.getOneKey() == 0){
                    SdkConfig.oneKeyAccount = true;
                }else{
                    SdkConfig.oneKeyAccount = false;
                }

                // The view gets the message and the "Name" from the answer, after both flags are
                // updated.
                view.onUnbindSuccess(dao.getMsg(),dao.getName());
            }
        }));
        subscriptions.add(subscription);
    }
}
