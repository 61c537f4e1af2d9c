/*
 * Pairs the bind-phone view with its presenter. sendBindCode asks for a verification code, which
 * the view learns of through onCodeSent. bindPhone then submits the phone, password and code, and
 * the result returns through onBindSuccess or onBindError.
 */
package com.DraleVik.module.user.contract;

import android.content.Context;

import com.DraleVik.module.BaseView;

/**
 * 绑定手机: BindPresenter ↔ BindPhoneFragment.
 */
public class BindPhoneContract {

    public interface BindPhoneView extends BaseView<BindPhonePresenter> {
        void onBindSuccess(String msg);

        void onCodeSent(String msg);

        void onBindError(String msg);
    }

    public interface BindPhonePresenter {
        void start();

        void detach();

        void bindPhone(Context context, String phone, String pwd, String code);

        // 发送绑定验证码 (type 2)
        void sendBindCode(Context context, String phone);
    }
}
