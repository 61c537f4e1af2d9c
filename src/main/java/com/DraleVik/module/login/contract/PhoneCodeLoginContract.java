/*
 * View and presenter pair for phone-and-code login. The presenter sends a code to a phone and logs
 * in with phone and code. The view gets a LoginDao on success, plus separate message and error
 * strings.
 */
package com.DraleVik.module.login.contract;

import android.content.Context;

import com.DraleVik.module.ActionCallback;
import com.DraleVik.module.BaseView;
import com.DraleVik.remote.bean.LoginDao;

public class PhoneCodeLoginContract {

    public interface PhoneCodeLoginView extends BaseView<PhoneCodeLoginPresenter> {
        void showMessage(String msg);

        void showLoginSuccess(LoginDao loginDao);

        void showError(String error);
    }

    public interface PhoneCodeLoginPresenter extends ActionCallback {
        void sendCode(Context context, String phone);

        void login(Context context, String phone, String code);
    }
}
