package com.DraleVik.module.login.contract;

import android.content.Context;

import com.DraleVik.module.ActionCallback;
import com.DraleVik.module.ResultCallback;
import com.DraleVik.remote.bean.LoginDao;

/**
 * Pair for registering with account and password. The view has separate success callbacks for
 * registration, login and binding.
 */
public class RegisterContract {

    public interface RegisterView extends ResultCallback<RegisterPresenter> {
        void showMessage(String msg);

        void showRegisterSuccess(LoginDao loginDao);

        void showLoginSuccess(LoginDao loginDao);

        void showBindSuccess(LoginDao loginDao);
    }

    public interface RegisterPresenter extends ActionCallback {
        void register(Context context, String account, String password);

        void login(Context context, String account, String password);

        void checkProtocol(Context context);
    }
}
