package com.DraleVik.module.login.contract;

import android.content.Context;

import com.DraleVik.module.ActionCallback;
import com.DraleVik.module.ResultCallback;

/**
 * Pair for login by phone and code. Login also takes an invite code.
 */
public class LoginContract {

    public interface LoginView extends ResultCallback<LoginPresenter> {
        void showMessage(String msg);

        /**
         * Login errors and code errors are reported through separate methods.
         */
        void showLoginError(String error);

        void showCodeError(String error);
    }

    public interface LoginPresenter extends ActionCallback {
        void sendCode(Context context, String tel);

        void login(Context context, String tel, String code, String inviteCode);
    }

}
