/*
 * First step of phone login. It takes a phone number, asks the presenter to send a code and, once
 * showCodeSent is called, replaces itself with PhoneCodeLoginFragment carrying that number. It
 * also opens AccountPwdLoginFragment for password login and ProtocolFragment for the agreement and
 * privacy pages. Arguments can preset the number and decide whether back pops the stack or
 * finishes the activity. They are read in onStart, after the views exist.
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
import com.DraleVik.module.login.contract.FetchCodeContract;
import com.DraleVik.module.login.presenter.SmsCodePresenter;
import com.DraleVik.util2.AgreementLinkHelper;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.ToastUtil;
import com.DraleVik.wight.ClearEditText;
import com.DraleVik.wight.LoginRecordEditText;

public class PhoneLoginFragment extends BaseAccountFragment implements View.OnClickListener, FetchCodeContract.FetchCodeView, LoginRecordEditText.OnRecordClickListener {

    private FetchCodeContract.FetchCodePresenter presenter;
    /**
     * The SmsCodePresenter is not stored here. The presenter field is set only through
     * setPresenter.
     */
    public PhoneLoginFragment() {
        new SmsCodePresenter(this);
    }

    private View rootView;
    private FrameLayout backButton;

    private View userImage;

    private ClearEditText phoneInput;
    private TextView fetchCodeButton;

    private TextView protocolTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private TextView passwordLoginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "joy_frg_login_phone_k", "layout"), container, false);
        backButton = rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_phone_login_back"));
        userImage = rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_phone_login_type_userImg"));
        fetchCodeButton = rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_phone_login_fetch_code"));
        passwordLoginButton = rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_phone_login_use_pwd"));
        phoneInput = rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_phone_login_phone_num"));
        backButton.setOnClickListener(this);
        fetchCodeButton.setOnClickListener(this);
        passwordLoginButton.setOnClickListener(this);
        protocolTip = rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_phone_login_tip"));
        // Type 2 opens the service agreement and type 1 the privacy statement. Unlike the code
        // step, opening them here touches no countdown.
        AgreementLinkHelper.getInstance().setAgreementLinks(protocolTip, "服务协议", new AgreementLinkHelper.AgreementClickListener() {
            @Override
            public void onLinkClick(View view) {
                //切换到服务协议详情页
                ProtocolFragment protocolFragment = new ProtocolFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("protocol_Type", 2);
                protocolFragment.setArguments(bundle);
                replaceFragmentToActivity(protocolFragment, true);
            }
        }, "隐私声明", new AgreementLinkHelper.AgreementClickListener() {
            @Override
            public void onLinkClick(View view) {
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

    /**
     * Set from the trimmed input on each fetch-code click and handed on in showCodeSent. The next
     * screen therefore gets the number the code was requested for, even if the field has changed
     * since.
     */
    private String phone;

    /**
     * Argument keys read in onStart. CAN_BACK_STACK_KEY is also put on the password fragment this
     * screen opens.
     */
    public static final String USE_MOBILE_NUM_KEY = "use_mobile_num";
    public static final String CAN_BACK_STACK_KEY = "canBackStack";
    /**
     * Stays false when there are no arguments, so back then finishes the whole activity instead of
     * popping the stack.
     */
    private boolean canBackStack;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        //   返回
        if (id == ResourceUtils.getResourceId(getActivity(), "k_phone_login_back", "id")) {
            if (canBackStack) {
                navigateBack();
            } else if (getActivity() != null) {
                getActivity().finish();
            }
        }
//        获取验证码
        else if (id == ResourceUtils.getResourceId(getActivity(), "k_frg_phone_login_fetch_code", "id")) {
            // Because of the trim, a number made only of spaces counts as empty and is refused
            // before any request is sent.
            phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(getActivity(), "请输入手机号");
                return;
            }
            presenter.sendCode(getActivity(), phone);
        }
//        前往使用密码登陆的页面
        else if (id == ResourceUtils.getIdResId(getActivity(), "k_frg_phone_login_use_pwd")) {
            AccountPwdLoginFragment fragment = new AccountPwdLoginFragment();
            Bundle bundle = new Bundle();
            // The password screen gets the same canBackStack flag that this class uses to pop back
            // instead of finishing.
            bundle.putBoolean(CAN_BACK_STACK_KEY, true);
            fragment.setArguments(bundle);
            replaceFragmentToActivity(fragment, true);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();
        // Read on every start, so returning from another page writes the preset number over
        // anything typed since.
        if (bundle != null) {
            String phoneNum = bundle.getString(USE_MOBILE_NUM_KEY);
            if (!TextUtils.isEmpty(phoneNum)) {
                phoneInput.setText(phoneNum);
            }
            canBackStack = bundle.getBoolean(CAN_BACK_STACK_KEY);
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
    }

    @Override
    public void setPresenter(FetchCodeContract.FetchCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showCodeSent(String content) {
//        切换到短信验证码登陆的界面
        ToastUtil.showToast(getActivity(), content);
        PhoneCodeLoginFragment fragment = new PhoneCodeLoginFragment();
        Bundle bundle = new Bundle();
        // PhoneCodeLoginFragment reads KPhoneNum in onCreateView to display the number and start
        // its countdown.
        bundle.putString("KPhoneNum", phone);
        fragment.setArguments(bundle);
        replaceFragmentToActivity(fragment, true);
    }

    @Override
    public void onRecordClick(String mobile, String pwd) {
        phoneInput.setText(mobile);
    }
}
