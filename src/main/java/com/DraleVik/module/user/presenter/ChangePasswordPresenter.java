/*
 * Changes the logged-in user's password. changePassword hashes the old and new passwords the same
 * way and signs the query with userToken plus signSecret. It sends the query with the uid through
 * queryWithExtraType12 and keeps the subscription for detach to clear. Success passes only the
 * server message to the view, which is left to save the new credentials itself.
 */
package com.DraleVik.module.user.presenter;

import android.content.Context;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.user.contract.ChangePwdContract.ChangePwdPresenter;
import com.DraleVik.module.user.contract.ChangePwdContract.ChangePwdView;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.bean.BaseDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.user.UserManager;
import com.DraleVik.util2.Md5Utils;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ChangePasswordPresenter implements ChangePwdPresenter {

    private Subscription subscription;
    private CompositeSubscription subscriptions;

    ChangePwdView view;

    public ChangePasswordPresenter(ChangePwdView view){
        this.view = view;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {
        // clear() unsubscribes pending requests but keeps the composite usable for later calls.
        subscriptions.clear();
    }

    @Override
    public void changePassword(Context context, String oldPwd, String newPwd) {
        // Each password is hashed as md5(p + signKey + p). Because the old password is hashed the
        // same way as the new one, the server receives only hashes.
        String old_pwd = Md5Utils.md5(oldPwd + SdkConfig.signKey + oldPwd);
        String new_pwd = Md5Utils.md5(newPwd + SdkConfig.signKey + newPwd);

        // 获取uid
        String uid = UserManager.getInstance().getUser().getUid();
        //sign字段串
        String string = SdkConfig.userToken + SdkConfig.signSecret;
        //最终结果
        String params = HttpUtils.buildSignedQuery(RequestParams.changePasswordParams(context,old_pwd,new_pwd,uid), string);

        // The uid goes both into the signed parameters and as a separate argument to the client.
        subscription = RemoteApiClient.getInstance().queryWithExtraType12(params, uid, new ProgressSubscriber<>(true, context, new ResultCallback<String>() {
            @Override
            public void onFailure(String msg) {
                view.onChangePwdFailed(msg);
            }

            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                // Only "Msg" is read; ChangeAccountPasswordFragment stores the new password on
                // success.
                BaseDao dao = gson.fromJson(data, BaseDao.class);
                view.onChangePwdSuccess(dao.getMsg());
            }
        }));

        subscriptions.add(subscription);
    }
}
