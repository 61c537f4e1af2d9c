/*
 * Pairs the account-binding view with its presenter. bindAccount submits a user name and password,
 * and the view hears back through onChangeSuccess or onChangeError.
 */
package com.DraleVik.module.user.contract;

import android.content.Context;

import com.DraleVik.module.BaseView;

/**
 * 绑定账号: BindAccountPresenter ↔ ChangeAccountFragment.
 */
public class ChangeAccountContract {

    public interface ChangeAccountView extends BaseView<ChangeAccountPresenter> {
        void onChangeSuccess(String msg);

        void onChangeError(String msg);
    }

    public interface ChangeAccountPresenter {
        void start();

        /**
         * In BindAccountPresenter, detach clears any pending request.
         */
        void detach();

        void bindAccount(Context context, String user, String pwd);
    }
}
