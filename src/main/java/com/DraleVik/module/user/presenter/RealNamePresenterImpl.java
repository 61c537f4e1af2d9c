/*
 * Loads and submits real-name data for the logged-in user. Both calls sign their query with
 * userToken plus signSecret, send it with the uid, and keep the subscription for detach to clear.
 * loadRealName hands the stored name and card to the view. submitRealName updates global state
 * according to the server's IdCard field, stores IdCard and Adult through SdkManager2, and then
 * reports to the view.
 */
package com.DraleVik.module.user.presenter;

import android.content.Context;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.user.contract.RealNameContract.RealNamePresenter;
import com.DraleVik.module.user.contract.RealNameContract.RealNameView;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.bean.IdCardDao;
import com.DraleVik.remote.bean.RealNameDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.user.UserManager;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RealNamePresenterImpl implements RealNamePresenter {
    private Subscription subscription;
    private CompositeSubscription subscriptions;
    RealNameView view;

    public RealNamePresenterImpl(RealNameView view){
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
    public void loadRealName(Context context) {
        // 获取uid
        String uid = UserManager.getInstance().getUser().getUid();
        //sign字段串
        String string = SdkConfig.userToken + SdkConfig.signSecret;
        //最终结果
        String params = HttpUtils.buildSignedQuery(RequestParams.userCodeParams(context,uid), string);

        // Query type 26 is used for the lookup and type 6 for the submit below.
        subscription = RemoteApiClient.getInstance().queryWithExtraType26(params, uid, new ProgressSubscriber<String>(true, context, new ResultCallback<String>() {
            @Override
            public void onFailure(String msg) {
                view.onQueryFailed(msg);
            }

            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                RealNameDao dao = gson.fromJson(data, RealNameDao.class);

                // Name and card are passed on as parsed, so missing fields arrive as null.
                view.showRealNameInfo(dao.getName(),dao.getCard());
            }
        }));

        subscriptions.add(subscription);
    }

    @Override
    public void submitRealName(Context context, String name, String id) {
        // 获取uid
        String uid = UserManager.getInstance().getUser().getUid();
        //sign字段串
        String string = SdkConfig.userToken + SdkConfig.signSecret;
        //最终结果
        String params = HttpUtils.buildSignedQuery(RequestParams.realNameParams(context,name,id,uid), string);

        subscription = RemoteApiClient.getInstance().queryWithExtraType6(params, uid,new ProgressSubscriber<>(true, context, new ResultCallback<String>() {
            @Override
            public void onFailure(String msg) {
                view.onRealNameFailed(msg);
            }

            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                IdCardDao dao = gson.fromJson(data, IdCardDao.class);
                // IdCard 0 counts as verified. It sets realNameDone, stores IdCard and Adult, and
                // clears logoutPending. Any other value only sets realNameDone to false.
                if(dao.getIdCard() == 0){
                    SdkConfig.realNameDone = true;
                    // In this branch the stored IdCard value is always 0.
                    SdkManager2.getInstance().saveIdCard(dao.getIdCard());
                    SdkManager2.getInstance().saveAdult(dao.getAdult());
                    SdkConfig.logoutPending = false;
                }else{
                    SdkConfig.realNameDone = false;
                }
                // onRealNameSuccess is called in both branches, so the view cannot tell from this
                // callback whether verification passed; SdkConfig.realNameDone holds that.
                view.onRealNameSuccess(dao.getMsg());
            }
        }));

        subscriptions.add(subscription);
    }
}
