package com.DraleVik.module.login.contract;

import android.content.Context;

import com.DraleVik.module.ActionCallback;
import com.DraleVik.module.BaseView;
import com.DraleVik.remote.bean.LoginDao;

/**
 * Pair for registering with account and password. The view receives the resulting
 * LoginDao.
 */
public class RegisterContract {

    public interface RegisterView extends BaseView<RegisterPresenter> {
        void showRegisterSuccess(LoginDao loginDao);

        void showMessage(String msg);
    }

    public interface RegisterPresenter extends ActionCallback {
        void register(Context context, String account, String password);
    }
}
