/*
 * Pairs the unbind-phone view with its presenter. sendUnbindCode requests a code, and unbindPhone
 * submits the phone and that code. Failures of both calls share onRequestFailed.
 */
package com.DraleVik.module.user.contract;

import android.content.Context;

import com.DraleVik.module.BaseView;

/**
 * 解绑手机: UnbindPhonePresenterImpl ↔ UnbindPhoneFragment.
 */
public class UnbindPhoneContract {

    public interface UnbindPhoneView extends BaseView<UnbindPhonePresenter> {
        /**
         * In UnbindPhonePresenterImpl, name is the "Name" field of the server's answer.
         */
        void onUnbindSuccess(String msg, String name);

        void onCodeSent(String msg);

        void onRequestFailed(String msg);
    }

    public interface UnbindPhonePresenter {
        void start();

        void detach();

        // 发送解绑验证码 (type 3)
        void sendUnbindCode(Context context, String phone);

        void unbindPhone(Context context, String phone, String code);
    }
}
