/*
 * Declares what the password reset screen and its presenter offer each other. The presenter sends
 * a code to a phone number and submits the reset, and the view shows the outcomes. Through
 * ActionCallback the presenter also receives confirm and cancel hooks.
 */
package com.DraleVik.module.login.contract;

import android.content.Context;

import com.DraleVik.module.ActionCallback;
import com.DraleVik.module.BaseView;

/**
 * Pair for resetting a password by phone, code and new password.
 */
public class ForgetPasswordContract {

    public interface ForgetPasswordView extends BaseView<ForgetPasswordPresenter> {
        void showMessage(String msg);

        /**
         * A sent code and the errors of both requests are reported through separate methods.
         */
        void showCodeSent(String msg);

        void showCodeError(String error);
    }

    public interface ForgetPasswordPresenter extends ActionCallback {
        void sendCode(Context context, String tel);

        void resetPassword(Context context, String tel, String code, String password);
    }

}
