/*
 * View and presenter pair for listing accounts. loadAccounts takes a Context, and the view
 * receives either a UserInfoDao list or a message string.
 */
package com.DraleVik.module.login.contract;

import android.content.Context;

import com.DraleVik.module.ActionCallback;
import com.DraleVik.module.BaseView;
import com.DraleVik.remote.bean.UserInfoDao;

import java.util.List;

public class ForgetAccountContract {

    public interface ForgetAccountView extends BaseView<ForgetAccountPresenter> {

        //展示账号
        void showAccounts(List<UserInfoDao> accounts);

        void showMessage(String msg);
    }

    public interface ForgetAccountPresenter extends ActionCallback {
        /**
         *  请求账号
         */
        void loadAccounts(Context context);
    }
}
