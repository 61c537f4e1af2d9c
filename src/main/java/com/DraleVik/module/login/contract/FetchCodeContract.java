/*
 * View and presenter pair for requesting a verification code for a phone number. The view is given
 * a message text once the code is sent.
 */
package com.DraleVik.module.login.contract;

import android.content.Context;

import com.DraleVik.module.ActionCallback;
import com.DraleVik.module.BaseView;

public class FetchCodeContract {

    public interface FetchCodeView extends BaseView<FetchCodePresenter> {
        void showCodeSent(String content);

    }

    public interface FetchCodePresenter extends ActionCallback {
        void sendCode(Context context, String phone);
    }
}
