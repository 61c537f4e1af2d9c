/*
 * Pairs the view and presenter for resetting a password with a phone code. sendCode triggers a
 * code and the view is told through onCodeSent. resetPassword then submits the phone, the code and
 * the new password.
 */
package com.DraleVik.module.user.contract;

import android.content.Context;

import com.DraleVik.module.BaseView;

/**
 * 手机验证码修改密码: CodePresenter ↔ ChangePhonePasswordFragment.
 */
public class ChangePhonePasswordContract {

    public interface ChangePhonePasswordView extends BaseView<ChangePhonePasswordPresenter> {
        void onChangeSuccess(String msg);

        void onCodeSent(String msg);

        void onChangeError(String msg);
    }

    public interface ChangePhonePasswordPresenter {
        void start();

        void detach();

        void sendCode(Context context, String phone);

        /**
         * The arguments go phone, code and then password, which differs from the order bindPhone
         * uses in the bind contract.
         */
        void resetPassword(Context context, String phone, String code, String pwd);
    }
}
