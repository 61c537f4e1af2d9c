/*
 * View and presenter pair for logging in with account and password. The view receives the
 * resulting LoginDao on success, or a message string.
 */
package com.DraleVik.module.login.contract;

import android.content.Context;

import com.DraleVik.module.ActionCallback;
import com.DraleVik.module.BaseView;
import com.DraleVik.remote.bean.LoginDao;

public class PasswordLoginContract {

    public interface PasswordLoginView extends BaseView<PasswordLoginPresenter> {
        void showLoginSuccess(LoginDao info);

        void showMessage(String msg);
    }

    public interface PasswordLoginPresenter extends ActionCallback {
        void login(Context context, String account, String password);
    }
}
