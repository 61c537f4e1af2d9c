/*
 * Shows a password-reset form built around a phone number and a verification code. It has two
 * actions, both sent to a ForgetPasswordContract presenter. sendVerifyCode asks for a code after
 * checking the phone format. submitResetPassword sends the phone, code and new password after
 * local checks. The presenter answers through showCodeSent, which starts a SendCodeTimer on the
 * code button, showCodeError, which only toasts, and showMessage, which toasts and leaves the
 * screen.
 */
package com.DraleVik.module.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.login.contract.ForgetPasswordContract;
import com.DraleVik.module.login.presenter.ForgetPasswordPresenter;
import com.DraleVik.module.login.timer.SendCodeTimer;
import com.DraleVik.util2.CommonUtils;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.ToastUtil;

/**
 * 忘记密码页面
 */

public class ForgetPasswordFragment extends BaseAccountFragment implements View.OnClickListener, ForgetPasswordContract.ForgetPasswordView {

    private EditText phoneInput;
    private EditText verifyCodeInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private Button submitButton;
    private TextView verifyCodeButton;
    /**
     * Assigned only through setPresenter; the presenter built in the constructor is not stored.
     */
    private ForgetPasswordContract.ForgetPasswordPresenter presenter;

    //用于获取验证码的计时器
    private SendCodeTimer countDownTimer;

    public ForgetPasswordFragment() {
        new ForgetPasswordPresenter(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "joy_frg_forgetpassword", "layout"), container, false);
        // onViewReady from BaseAccountFragment receives the layout's root container.
        onViewReady(view.findViewById(ResourceUtils.getIdResId(getActivity(), "id_frg_forget_pwd_layout")));

        // Ids are found by name through ResourceUtils, so these names must match the layout.
        submitButton = view.findViewById(ResourceUtils.getResourceId(getActivity(),"forgetPasswordBtn","id"));
        verifyCodeButton = view.findViewById(ResourceUtils.getResourceId(getActivity(), "verifyTv", "id"));
        phoneInput = view.findViewById(ResourceUtils.getResourceId(getActivity(),"phoneET","id"));
        verifyCodeInput = view.findViewById(ResourceUtils.getResourceId(getActivity(),"verifyET","id"));
        passwordInput = view.findViewById(ResourceUtils.getResourceId(getActivity(),"passwordET","id"));
        confirmPasswordInput = view.findViewById(ResourceUtils.getResourceId(getActivity(),"againPasswordET","id"));

        submitButton.setOnClickListener(this);
        verifyCodeButton.setOnClickListener(this);

        // Two separate back views both lead to navigateBack in onClick.
        view.findViewById(ResourceUtils.getIdResId(getActivity().getApplicationContext(), "l_find_back_pwd_back")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getIdResId(getActivity().getApplicationContext(), "l_find_back_pwd_back2")).setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onConfirm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a running timer so it does not outlast the fragment, then clears the field.
        if (countDownTimer!= null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        presenter.onCancel();
    }



    @Override
    public void onClick(View v) {
        // Compares the clicked id with each name in turn; ids with no matching branch do nothing.
        int id = v.getId();

        if (id == ResourceUtils.getResourceId(getActivity(),"goBackImgBtn","id")) {
            getFragmentManager().popBackStack();
        } else if (id == ResourceUtils.getResourceId(getActivity(), "forgetPasswordBtn", "id")) {
            submitResetPassword();
        }  else if (id == ResourceUtils.getResourceId(getActivity(), "verifyTv", "id")){
            //发送验证码
            sendVerifyCode();
        }else if (id == ResourceUtils.getResourceId(getActivity(), "l_find_back_pwd_back", "id")){
            navigateBack();
        } else if (id == ResourceUtils.getResourceId(getActivity(), "l_find_back_pwd_back2", "id")){
            navigateBack();
        }

    }

    /**
     *  发送验证码
     */
    private void sendVerifyCode(){
        // Leading and trailing spaces are trimmed before CommonUtils.isMobileNumber sees the
        // number.
        String phone = phoneInput.getText().toString().trim();

        if (!CommonUtils.isMobileNumber(phone)) {
            ToastUtil.showToast(getActivity(), "手机号码格式有误");
            return;
        }else {
            // Any earlier code is cleared before a new one is requested.
            verifyCodeInput.setText("");
            presenter.sendCode(getActivity(),phone);
        }
    }

    /**
     *  提交重置密码
     */
    private void submitResetPassword() {
        String phone = phoneInput.getText().toString().trim();
        String verifyCode = verifyCodeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String passwordAgian = confirmPasswordInput.getText().toString().trim();

        // || stops at the first empty field, so only one toast shows, checked in the order phone,
        // code, password, confirmation.
        if (stringIsEmpty(phone,"手机号码不能为空") || stringIsEmpty(verifyCode,"验证码不能为空") || stringIsEmpty(password,"密码不能为空") || stringIsEmpty(passwordAgian,"再次输入密码不能为空")) {
            return;
        }

        if (!CommonUtils.isMobileNumber(phone)) {
            ToastUtil.showToast(getActivity(), "手机号码格式有误");
            return;
        }

        // Lengths are counted after trimming: 5 is rejected, 6 through 20 pass, and 21 is
        // rejected.
        if (password.length() < 6 || password.length() > 20){
            ToastUtil.showToast(getActivity(), "密码需6~20位长度");
            return;
        }

        // Both values were trimmed, so "abc123 " and "abc123" count as equal.
        if (!password.equals(passwordAgian)){
            ToastUtil.showToast(getActivity(), "两次密码不一致");
            return;
        }

        presenter.resetPassword(getActivity(),phone,verifyCode,password);
    }

    @Override
    public void setPresenter(ForgetPasswordContract.ForgetPasswordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(String msg) {
        // Every message from the presenter also pops the back stack, so the screen closes whatever
        // the message says.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

        //退出当前界面
        getFragmentManager().popBackStack();
    }

    @Override
    public void showCodeSent(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        // 60000 and 1000, read as milliseconds, give a 60-second run in one-second steps on the
        // code button.
        countDownTimer = new SendCodeTimer(verifyCodeButton,60000,1000);
        countDownTimer.start();
    }

    @Override
    public void showCodeError(String msg) {
        // Unlike showMessage, this keeps the screen open so the user can retry.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
