/*
 * Resets the password with a code sent to the bound phone. The number is prefilled from
 * SdkConfig.mobileNum; the user requests a code, then enters it together with the new password
 * twice, and the presenter performs the reset. Presenter callbacks drive the rest: onCodeSent
 * starts a sixty-second countdown, onChangeSuccess saves the phone and new password as the login
 * and switch-user entry and goes back, and onChangeError shows a toast. The countdown is cancelled
 * and the presenter detached on destroy.
 */
package com.DraleVik.module.user.fragment.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.login.timer.SendCodeTimer;
import com.DraleVik.module.user.contract.ChangePhonePasswordContract;
import com.DraleVik.module.user.presenter.CodePresenter;
import com.DraleVik.user.LoginUser;
import com.DraleVik.user.UserManager;
import com.DraleVik.util2.CommonUtils;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.SharedPreUtil;
import com.DraleVik.util2.ToastUtil;

public class ChangePhonePasswordFragment extends BaseAccountFragment implements View.OnClickListener, ChangePhonePasswordContract.ChangePhonePasswordView {
    private ChangePhonePasswordContract.ChangePhonePasswordPresenter presenter;
    private EditText phoneET;
    private EditText verifyET;
    private EditText passwordET;
    private EditText againpasswordET;
    private TextView verifyTv;
    private Button changesUserPasswordBtn;
    private TextView accountNameTv;
    private TextView changeEditTv;
    private LinearLayout accountNameLayout;

    private SendCodeTimer countDownTimer;

    /**
     * presenter is assigned only through setPresenter; the CodePresenter built here receives this
     * view, and onDestroy and the click handlers dereference presenter.
     */
    public ChangePhonePasswordFragment() {
        new CodePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "joy_frg_phone_changes_pwd", "layout"), container, false);
        phoneET = (EditText) mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "phoneET"));
        View layout = mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "id_frg_phone_change_phone_layout"));
        onViewReady(layout);
        verifyET = (EditText) mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "verifyET"));
        passwordET = (EditText) mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "passwordET"));
        againpasswordET = (EditText) mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "againpasswordET"));
        verifyTv = (TextView) mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "verifyTv"));
        changesUserPasswordBtn = (Button) mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "changesUserPasswordBtn"));
        verifyTv.setOnClickListener(this);
        changesUserPasswordBtn.setOnClickListener(this);
        // Prefilled with the number that BindPhoneFragment stores in SdkConfig after a successful
        // bind; the user can still edit it.
        phoneET.setText(SdkConfig.mobileNum);

        accountNameTv = (TextView) mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_phone_change_pwd_account_name"));
        changeEditTv = (TextView) mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_phone_change_pwd_change_edit"));
        accountNameLayout = (LinearLayout) mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_phone_change_pwd_account_name_layout"));
        mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_phone_change_pwd_back")).setOnClickListener(this);
        mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_phone_change_pwd_close")).setOnClickListener(this);
        mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_phone_change_pwd_change_edit")).setOnClickListener(this);

        // The link to ChangeAccountFragment is shown only for a oneKeyAccount user. Its click
        // listener is set either way, but a hidden view gets no taps.
        if (!SdkConfig.oneKeyAccount) {
            changeEditTv.setVisibility(View.GONE);
        }
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshed on each start, so the shown account name follows changes made on the
        // account-naming screen.
        showAccountName(accountNameTv, accountNameLayout);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResourceId(getActivity(), "verifyTv", "id")) {
            sendVerifyCode();
        } else if (v.getId() == ResourceUtils.getResourceId(getActivity(), "changesUserPasswordBtn", "id")) {
            changesUserPassword();
        } else if (v.getId() == ResourceUtils.getResourceId(getActivity(), "l_phone_change_pwd_back", "id")) {
            navigateBack();
        } else if (v.getId() == ResourceUtils.getResourceId(getActivity(), "l_phone_change_pwd_close", "id")) {
            finishActivity(getActivity());
        } else if (v.getId() == ResourceUtils.getResourceId(getActivity(), "l_phone_change_pwd_change_edit", "id")) {
            ChangeAccountFragment fragment = new ChangeAccountFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("shouldShowBack", true);
            fragment.setArguments(bundle);
            replaceFragmentToAccountActivity(fragment, true);
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        String phone = phoneET.getText().toString().trim();
        // An invalid number stops here, so no code request is sent and no countdown starts.
        if (!CommonUtils.isMobileNumber(phone)) {
            ToastUtil.showToast(getActivity(), "手机号码格式有误");
            return;
        }
        // Clears the old code, then focuses the code field and forces the keyboard open for
        // immediate typing.
        verifyET.setText("");
        presenter.sendCode(getActivity(), phone);

        verifyET.setFocusable(true);
        verifyET.setFocusableInTouchMode(true);
        verifyET.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(verifyET, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 修改密码
     */
    private void changesUserPassword() {
        String phone = phoneET.getText().toString().trim();
        String verify = verifyET.getText().toString().trim();
        String password = passwordET.getText().toString().trim();
        String agPassword = againpasswordET.getText().toString().trim();
        // The empty checks run in order (code, password, repeat) and stop at the first empty one.
        // For example, with the code and the password both blank only the code message appears. If
        // any field is empty the method ends without a request.
        if (!stringIsEmpty(verify, "验证码不能为空") && !stringIsEmpty(password, "密码不能为空") &&
                !stringIsEmpty(agPassword, "再次输入密码不能为空")) {
            if (!CommonUtils.isMobileNumber(phone)) {
                ToastUtil.showToast(getActivity(), "手机号码格式有误");
                return;
            }
            // Only the first entry's length is checked; the equality test below then ensures the
            // repeat is the same. For example "12345" is rejected.
            if (password.length() < 6) {
                ToastUtil.showToast(getActivity(), "密码需6~20位长度");
                return;
            }
            if (!password.equals(agPassword)) {
                ToastUtil.showToast(getActivity(), "两次密码不一致");
                return;
            }
            // Only the first password is sent, since it is known to equal the repeat here.
            presenter.resetPassword(getActivity(), phone, verify, password);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown from touching verifyTv after destruction; it is null if no code was
        // ever sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        presenter.detach();
    }

    @Override
    public void setPresenter(ChangePhonePasswordContract.ChangePhonePasswordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChangeSuccess(String response) {
        ToastUtil.showToast(getActivity(), response);
        // Values are reread from the fields at success time. The phone number becomes the saved
        // user name, and the current user's uid is kept.
        String password = passwordET.getText().toString().trim();
        String phone = phoneET.getText().toString().trim();
        UserManager.getInstance().saveUser(phone, password, UserManager.getInstance().getUser().getUid());
        LoginUser loginUser = new LoginUser(phone, password, LoginUser.LoginType.ACCOUNT_PWD);
        SharedPreUtil.saveSwitchUser(getActivity(), loginUser);

        // Always returns to the previous page, unlike the other screens, which may close the
        // activity.
        navigateBack();
    }

    @Override
    public void onCodeSent(String response) {
        ToastUtil.showToast(getActivity(), response);
        // 60 * 1000 ms in total with 1000 ms ticks gives sixty one-second steps on verifyTv.
        countDownTimer = new SendCodeTimer(verifyTv, 60 * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    public void onChangeError(String errorMsg) {
        ToastUtil.showToast(getActivity(), errorMsg);
    }
}
