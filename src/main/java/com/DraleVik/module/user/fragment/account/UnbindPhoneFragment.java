/*
 * Unbinds the bound phone number using an SMS code. The phone field starts filled from
 * SdkConfig.mobileNum. Asking for a code goes to the presenter, and onCodeSent starts a 60 second
 * countdown on verifyTv. After a successful unbind, the account is saved again under
 * SdkConfig.accountName with the current password, and the saved switch-user entry for the old
 * phone is removed. A dialog then offers to bind an account or a phone, depending on
 * SdkConfig.oneKeyAccount.
 */
package com.DraleVik.module.user.fragment.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.login.timer.SendCodeTimer;
import com.DraleVik.module.user.contract.UnbindPhoneContract;
import com.DraleVik.module.user.presenter.UnbindPhonePresenterImpl;
import com.DraleVik.user.LoginUser;
import com.DraleVik.user.UserManager;
import com.DraleVik.util2.CommonUtils;
import com.DraleVik.util2.DialogUtils;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.SharedPreUtil;
import com.DraleVik.util2.ToastUtil;

public class UnbindPhoneFragment extends BaseAccountFragment implements View.OnClickListener, UnbindPhoneContract.UnbindPhoneView {


    private Button unbindBtn;
    private TextView verifyTv;
    private EditText phoneEt, verifyEt;
    /**
     * Created only once a code has actually been sent; onDestroy cancels it so it stops updating
     * verifyTv.
     */
    private SendCodeTimer codeTimer;
    private UnbindPhoneContract.UnbindPhonePresenter mPresenter;
    /**
     * Read at submit time so the password is still at hand when onUnbindSuccess saves the account.
     */
    private String currentPwd;
    /**
     * The phone number at submit time, kept for removing its switch-user entry after success.
     */
    private String phoneNumber;

    public UnbindPhoneFragment() {
        new UnbindPhonePresenterImpl(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate( ResourceUtils.getResourceId(getActivity(), "joy_frg_unbunding_user_phone", "layout"), container, false);
        onViewReady(v.findViewById(ResourceUtils.getIdResId(getActivity(), "id_frg_unbinding_user_phone_layout")));
        unbindBtn = v.findViewById(ResourceUtils.getResourceId(getActivity(), "unbindingPhoneBtn", "id"));
        verifyTv = v.findViewById(ResourceUtils.getResourceId(getActivity(), "verifyTv", "id"));
        phoneEt = v.findViewById(ResourceUtils.getResourceId(getActivity(), "phoneET", "id"));
        verifyEt = v.findViewById(ResourceUtils.getResourceId(getActivity(), "verifyET", "id"));
        phoneEt.setText(SdkConfig.mobileNum);
        unbindBtn.setOnClickListener(this);
        verifyTv.setOnClickListener(this);
        v.findViewById(ResourceUtils.getIdResId(getActivity(), "l_unbind_phone_back")).setOnClickListener(this);
        v.findViewById(ResourceUtils.getIdResId(getActivity(), "l_unbind_phone_close")).setOnClickListener(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown from ticking against a view that is gone; it is null if no code was
        // ever sent.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        mPresenter.detach();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ResourceUtils.getResourceId(getActivity(), "unbindingPhoneBtn", "id")) {
            submitUnbind();
        } else if (id == ResourceUtils.getResourceId(getActivity(), "verifyTv", "id")) {
            requestVerifyCode();
        } else if (id == ResourceUtils.getResourceId(getActivity(), "l_unbind_phone_back", "id")) {
            navigateBack();
        } else if (id == ResourceUtils.getResourceId(getActivity(), "l_unbind_phone_close", "id")) {
            finishActivity(getActivity());
        }
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        final String phone = phoneEt.getText().toString().trim();
        if (!CommonUtils.isMobileNumber(phone)) {
            ToastUtil.showToast(getActivity(), "手机号码格式有误");
            return;
        }
        mPresenter.sendUnbindCode(getActivity(), phone);
        // The code field gets focus and the keyboard as soon as the request is sent, without
        // waiting for onCodeSent.
        verifyEt.setFocusable(true);
        verifyEt.setFocusableInTouchMode(true);
        verifyEt.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(verifyEt, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 解绑手机号
     */
    private void submitUnbind() {
        phoneNumber = phoneEt.getText().toString().trim();
        final String verify = verifyEt.getText().toString().trim();
        // The password is read before validation, so it is captured even when a check below stops
        // the submit.
        currentPwd = UserManager.getInstance().getUser().getPwd();
        if (stringIsEmpty(phoneNumber, "手机号码不能为空")) return;
        if (stringIsEmpty(verify, "验证码不能为空")) return;
        // Format is checked only after both fields pass the empty checks, so a blank phone gets
        // the empty message, not the format one.
        if (!CommonUtils.isMobileNumber(phoneNumber)) {
            ToastUtil.showToast(getActivity(), "手机号码格式有误");
            return;
        }
        mPresenter.unbindPhone(getActivity(), phoneNumber, verify);
    }

    @Override
    public void onUnbindSuccess(String message, String name) {
        ToastUtil.showToast(getActivity(), message);
        // The local account record is rewritten before the dialog, so it is saved whichever choice
        // the user makes.
        saveAccountAfterUnbind(phoneNumber);

        // A one-key account is sent on to bind a named account; any other account is asked to bind
        // a phone.
        if (SdkConfig.oneKeyAccount) {
            DialogUtils.showChoiceDialog(getActivity(), "为了您的账号安全，请尽快绑定您的账号。一旦丢失，概不负责。", new DialogUtils.DialogCallback() {
                @Override
                public void onPositive() {//立即绑定
                    //进入绑定账号页面
                    ChangeAccountFragment changeAccountFragment = new ChangeAccountFragment();
                    replaceFragmentToAccountActivity(changeAccountFragment, true);
                }

                @Override
                public void onNegative() {//取消
                    navigateBack();
                }
            }, "立即绑定", "取消", true);

        } else {
            DialogUtils.showChoiceDialog(getActivity(), "为了您的账号安全，请尽快绑定您的手机，一旦丢失，概不负责。", new DialogUtils.DialogCallback() {
                @Override
                public void onPositive() {//立即绑定
                    //进入绑定手机页面
                    BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
                    replaceFragmentToAccountActivity(bindPhoneFragment, true);
                }

                @Override
                public void onNegative() {//取消
                    navigateBack();
                }
            }, "立即绑定", "取消", true);
        }
    }

    private void saveAccountAfterUnbind(String oldPhone) {
        LoginUser loginUser = null;
        // If the captured password is empty, the user's stored password is read again. In both
        // cases the uid comes from readUser.
        if (!TextUtils.isEmpty(currentPwd)) {
            UserManager.getInstance().saveUser(SdkConfig.accountName, currentPwd, UserManager.getInstance().readUser().getUid());
            loginUser = new LoginUser(SdkConfig.accountName, currentPwd, LoginUser.LoginType.ACCOUNT_PWD);
        } else {
            UserManager.getInstance().saveUser(SdkConfig.accountName, UserManager.getInstance().getUser().getPwd(), UserManager.getInstance().readUser().getUid());
            loginUser = new LoginUser(SdkConfig.accountName, UserManager.getInstance().getUser().getPwd(), LoginUser.LoginType.ACCOUNT_PWD);
        }
        // The account-name entry is saved before the old-phone entry is removed, so the
        // switch-user list is never left without this account.
        SharedPreUtil.saveSwitchUser(getActivity(), loginUser);
        if (!TextUtils.isEmpty(oldPhone)) {
            SharedPreUtil.removeSwitchUser(oldPhone);
        }
    }

    @Override
    public void onCodeSent(String message) {
        ToastUtil.showToast(getActivity(), message);
        // 60000 ms in total with a 1000 ms tick, so the countdown on verifyTv runs for 60
        // one-second steps.
        codeTimer = new SendCodeTimer(verifyTv, 60000, 1000);
        codeTimer.start();
    }

    @Override
    public void onRequestFailed(String message) {
        ToastUtil.showToast(getActivity(), message);
    }

    @Override
    public void setPresenter(UnbindPhoneContract.UnbindPhonePresenter presenter) {
        mPresenter = presenter;
    }
}
