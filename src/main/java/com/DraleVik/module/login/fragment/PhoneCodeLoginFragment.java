/*
 * Second step of phone login. It shows the phone number passed in the KPhoneNum argument, takes a
 * code and logs in through the presenter. A SendCodeTimer runs a 60-second countdown on the
 * fetch-code button; it starts on entry and again whenever showMessage gets non-empty text.
 * Opening either agreement link ends the countdown and sets protocolAccepted. On success it saves
 * the phone and code, asks for storage permission, then shows a welcome toast, finishes the
 * activity and posts event 1001 with the LoginDao.
 */
package com.DraleVik.module.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.login.contract.PhoneCodeLoginContract;
import com.DraleVik.module.login.presenter.SmsLoginPresenter;
import com.DraleVik.module.login.timer.SendCodeTimer;
import com.DraleVik.remote.bean.LoginDao;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.user.LoginUser;
import com.DraleVik.util2.AgreementLinkHelper;
import com.DraleVik.util2.PermissionUtils;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.SharedPreUtil;
import com.DraleVik.util2.ToastUtil;
import com.DraleVik.wight.ClearEditText;

public class PhoneCodeLoginFragment extends BaseAccountFragment implements View.OnClickListener, PhoneCodeLoginContract.PhoneCodeLoginView {

    private PhoneCodeLoginContract.PhoneCodeLoginPresenter presenter;
    /**
     * The SmsLoginPresenter is not stored here. The presenter field is set only through
     * setPresenter, and every later presenter call depends on that.
     */
    public PhoneCodeLoginFragment() {
        new SmsLoginPresenter(this);
    }

    private View rootView;
    private TextView loginButton;
    private TextView fetchCodeButton;
    private ClearEditText codeInput;
    private FrameLayout backButton;
    private TextView protocolTip;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private TextView phoneText;

    /**
     * Set when an agreement link is opened and never cleared in this class. If onCreateView runs
     * again on this same instance, a true value keeps it from starting a new countdown.
     */
    boolean protocolAccepted = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "joy_frg_login_phone_code_k", "layout"), container, false);
        phoneText = rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_login_phone_code_phone_num"));


        loginButton = rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_login_phone_code_login"));
        fetchCodeButton = rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_login_phone_code_fetch_code"));

        codeInput = rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_login_phone_code_input"));
        backButton = rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_login_phone_code_back"));

        loginButton.setOnClickListener(this);
        fetchCodeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Arguments must be set before the view is created. PhoneLoginFragment supplies KPhoneNum
        // with the number it sent the code to.
        Bundle bundle = getArguments();
        String phoneNum = bundle.getString("KPhoneNum");
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneText.setText(phoneNum);
            // Any running countdown is ended first so that two timers never drive the same button.
            if (timer != null) {
                timer.onFinish();
                timer = null;
            }
            if(!protocolAccepted) {
                // 60 000 ms counted down in 1 000 ms ticks. The button shows a falling count of
                // seconds and stays unclickable until the count runs out.
                timer = new SendCodeTimer(fetchCodeButton, 1000 * 60, 1000);
                timer.start();
            }
        }
        protocolTip = rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_phone_code_login_tip"));
        AgreementLinkHelper.getInstance()
                .setAgreementLinks(
                        protocolTip,
                        "服务协议",
                        new AgreementLinkHelper.AgreementClickListener() {
                            @Override
                            public void onLinkClick(View view) {
                                // Opening the link ends the countdown and re-enables the button
                                // with retry text. It then shows ProtocolFragment with type 2,
                                // which that fragment renders as the service agreement.
                                if (timer != null) {
                                    timer.onFinish();
                                }
                                fetchCodeButton.setText("重新获取验证码");
                                timer = null;
                                protocolAccepted = true;
                                //切换到服务协议详情页
                                ProtocolFragment protocolFragment = new ProtocolFragment();
                                Bundle bundle = new Bundle();
                                bundle.putInt("protocol_Type", 2);
                                protocolFragment.setArguments(bundle);
                                replaceFragmentToActivity(protocolFragment, true);
                            }
                        }, "隐私声明",
                        new AgreementLinkHelper.AgreementClickListener() {
                            @Override
                            public void onLinkClick(View view) {
                                // Same steps as the service link, but with type 1, which
                                // ProtocolFragment renders as the privacy statement.
                                if (timer != null) {
                                    timer.onFinish();
                                }
                                fetchCodeButton.setText("重新获取验证码");
                                timer = null;
                                protocolAccepted = true;
                                //切换到隐私声明详情页
                                ProtocolFragment protocolFragment = new ProtocolFragment();
                                Bundle bundle = new Bundle();
                                bundle.putInt("protocol_Type", 1);
                                protocolFragment.setArguments(bundle);
                                replaceFragmentToActivity(protocolFragment, true);
                            }
                        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including the return from an agreement page.
        codeInput.showKeyboard();
    }

    /**
     * Captured on each login click. showLoginSuccess reads them later to save the account, so the
     * saved values are the ones that were submitted.
     */
    private String phone;
    private String code;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        //       登陆
        if (id == ResourceUtils.getResourceId(getActivity(), "k_frg_login_phone_code_login", "id")) {
            // The phone is read from a display-only TextView, so it is the number that came in the
            // arguments, not typed input.
            phone = phoneText.getText().toString();
            code = codeInput.getText().toString();
            if (getActivity() != null) {
                presenter.login(getActivity(), phone, code);
            }
        }
//        获取验证码
        else if (id == ResourceUtils.getResourceId(getActivity(), "k_frg_login_phone_code_fetch_code", "id")) {
            String phoneNum = phoneText.getText().toString();
            // An empty number stops here with a toast. This click starts no countdown; the
            // countdown restarts in showMessage when the presenter replies.
            if(TextUtils.isEmpty(phoneNum)){
                ToastUtil.showToast(getActivity(),"手机号码不能为空");
                return;
            }
            presenter.sendCode(getActivity(),phoneNum);
            codeInput.setFocusable(true);
        }
//        返回
        else if (id == ResourceUtils.getResourceId(getActivity(), "k_frg_login_phone_code_back", "id")) {
            navigateBack();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onConfirm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onCancel();
        // Cancelling stops pending ticks, so the timer does not write to the button after the
        // fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    private SendCodeTimer timer;

    @Override
    public void showMessage(String msg) {
        // Empty text is dropped before both the toast and the timer restart, so only a non-empty
        // reply restarts the 60-second countdown.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtil.showToast(getActivity(), msg);
        //在此重新点击发送
        if (timer != null) {
            timer.onFinish();
            timer = null;
        }
        timer = new SendCodeTimer(fetchCodeButton, 1000 * 60, 1000);
        timer.start();
    }

    @Override
    public void showLoginSuccess(final LoginDao loginDao) {
        String account = phone;
        // The phone and code are saved before the permission request, so they are stored whether
        // permission is granted or denied.
        SharedPreUtil.addOrUpdatePhoneUser(getActivity(),account,code);
        SharedPreUtil.requestStoragePermission(
                getActivity(),
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Only the granted path records the login as the switch user, with type
                        // PHONE_CODE. Both paths then toast, finish and post 1001.
                        LoginUser currentUser = new LoginUser(phone, code, LoginUser.LoginType.PHONE_CODE);
                        SharedPreUtil.saveSwitchUser(getActivity(), currentUser);
                        new ToastUtil(SdkManager2.getInstance().context).show(loginDao.getUserName() + " , 欢迎回来 ",0);
                        getActivity().finish();
                        // Passing zero for both animations turns off the activity's exit
                        // transition.
                        getActivity().overridePendingTransition(0, 0);
                        SdkManager2.getInstance().postEvent(1001, loginDao);

                    }

                    @Override
                    public void onDenied() {
                        new ToastUtil(SdkManager2.getInstance().context).show(loginDao.getUserName() + " , 欢迎回来 ",0);
                        getActivity().finish();
                        getActivity().overridePendingTransition(0, 0);
                        SdkManager2.getInstance().postEvent(1001, loginDao);
                    }
                });
    }

    @Override
    public void showError(String error) {
        ToastUtil.showToast(getActivity(), error);
    }

    @Override
    public void setPresenter(PhoneCodeLoginContract.PhoneCodeLoginPresenter presenter) {
        this.presenter = presenter;
    }
}
