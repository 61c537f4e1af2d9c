/*
 * Binds a user name and password to the logged-in uid. bindAccount hashes the password and builds
 * a query signed with userToken plus signSecret. It sends the query through queryWithExtraType7
 * and keeps the subscription in a CompositeSubscription that detach clears. On success it updates
 * the global SdkConfig values oneKeyAccount and accountName before telling the view.
 */
package com.DraleVik.module.user.presenter;

import android.content.Context;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.user.contract.ChangeAccountContract.ChangeAccountPresenter;
import com.DraleVik.module.user.contract.ChangeAccountContract.ChangeAccountView;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.bean.BindAccountDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.user.UserManager;
import com.DraleVik.util2.Md5Utils;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BindAccountPresenter implements ChangeAccountPresenter{
    /**
     * Holds only the latest request; all pending ones are tracked in subscriptions.
     */
    private Subscription subscription;
    private CompositeSubscription subscriptions;

    ChangeAccountView view;

    public BindAccountPresenter(ChangeAccountView view){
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
    public void bindAccount(Context context, String user, String pwd) {
        //设置请求头部form表单的参数
        String password = Md5Utils.md5(pwd + SdkConfig.signKey + pwd);
        // 获取uid
        String uid = UserManager.getInstance().getUser().getUid();
        //sign字段串
        String string = SdkConfig.userToken + SdkConfig.signSecret;
        //最终结果
        String params = HttpUtils.buildSignedQuery(RequestParams.userPasswordParams(context,user,password,uid), string);

        subscription = RemoteApiClient.getInstance().queryWithExtraType7(params, uid, new ProgressSubscriber<>(true, context, new ResultCallback<String>() {
            @Override
            public void onFailure(String msg) {
                view.onChangeError(msg);
            }

            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                BindAccountDao dao = gson.fromJson(data, BindAccountDao.class);
                // OneKey 0 means oneKeyAccount is true, and any other value means false. A
                // response without OneKey leaves the int at 0 and so also gives true.
                if(dao.getOneKey() == 0){
                    SdkConfig.oneKeyAccount = true;
                }else{
                    SdkConfig.oneKeyAccount = false;
                }
                //保存到SdkConfig
                SdkConfig.accountName = user;
                // The view is notified after SdkConfig.accountName has been set to the submitted
                // name rather than to a value from the server, so the view can read the new name.
                view.onChangeSuccess(dao.getMsg());
            }
        }));

        subscriptions.add(subscription);
    }
}
