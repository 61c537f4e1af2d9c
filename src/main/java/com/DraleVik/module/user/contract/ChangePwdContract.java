/*
 * Pairs the view and presenter for changing a password with the old one. changePassword takes both
 * passwords as plain text, and the outcome returns through onChangePwdSuccess or
 * onChangePwdFailed.
 */
package com.DraleVik.module.user.contract;

import android.content.Context;

import com.DraleVik.module.BaseView;

/**
 * 原密码修改密码: ChangePasswordPresenter ↔ ChangeAccountPasswordFragment.
 */
public class ChangePwdContract {

    public interface ChangePwdView extends BaseView<ChangePwdPresenter> {
        void onChangePwdSuccess(String msg);

        void onChangePwdFailed(String msg);
    }

    public interface ChangePwdPresenter {
        void start();

        void detach();

        /**
         * ChangePasswordPresenter hashes both arguments before sending them.
         */
        void changePassword(Context context, String oldPwd, String newPwd);
    }
}
