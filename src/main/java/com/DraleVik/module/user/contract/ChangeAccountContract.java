package com.DraleVik.module.user.contract;

import android.content.Context;

import com.DraleVik.module.ResultCallback;

/**
 * 绑定账号: BindAccountPresenter ↔ ChangeAccountFragment.
 */
public class ChangeAccountContract {

    public interface ChangeAccountView extends ResultCallback<ChangeAccountPresenter> {
        void onChangeSuccess(String msg);

        void onChangeError(String msg);
    }

    public interface ChangeAccountPresenter {
        void start();

        void detach();

        void bindAccount(Context context, String user, String pwd);
    }
}
