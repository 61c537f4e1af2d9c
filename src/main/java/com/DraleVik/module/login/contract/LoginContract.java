package com.DraleVik.module.login.contract;

import android.content.Context;

import com.DraleVik.module.ActionCallback;
import com.DraleVik.module.BaseView;
import com.DraleVik.remote.bean.LoginDao;

/**
 * Pair for login by account and password, by phone and code, or by fast login. The view has
 * separate callbacks for a login, a bound phone and a bound account.
 */
public class LoginContract {

    public interface LoginView extends BaseView<LoginPresenter> {
        void showMessage(String msg);

        void showLoginSuccess(LoginDao loginDao);

        void showPhoneBound(LoginDao loginDao);

        void showAccountBound(LoginDao loginDao);
    }

    public interface LoginPresenter extends ActionCallback {
        void passwordLogin(Context context, String account, String password);

        void codeLogin(Context context, String account, String password);

        void fastLogin(Context context);
    }
}
