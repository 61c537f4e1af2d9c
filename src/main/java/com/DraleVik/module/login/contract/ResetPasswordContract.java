package com.DraleVik.module.login.contract;

import android.content.Context;

import com.DraleVik.module.ActionCallback;
import com.DraleVik.module.ResultCallback;
import com.DraleVik.remote.bean.LoginDao;

/**
 * Pair for resetting a password with a phone number and a code. The view receives the resulting
 * LoginDao.
 */
public class ResetPasswordContract {

    public interface ResetPasswordView extends ResultCallback<ResetPasswordPresenter> {
        void showResetSuccess(LoginDao loginDao);

        void showMessage(String msg);
    }

    public interface ResetPasswordPresenter extends ActionCallback {
        void resetPassword(Context context, String phone, String code);
    }
}
