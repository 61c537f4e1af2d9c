/*
 * Shows the account-and-password login form, checks the typed values, and hands them to a
 * PasswordLoginContract presenter, which answers through showLoginSuccess or showMessage. The
 * presenter reaches this fragment only through setPresenter, and the login click, onResume and
 * onDestroy all call it. accountName and password are captured on the login click and read again
 * in showLoginSuccess. That method saves them, closes the host activity and posts event 1001 with
 * the server result. The register, forgot-password and agreement links push other fragments onto
 * the same activity.
 */
package com.DraleVik.module.login.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.login.contract.PasswordLoginContract;
import com.DraleVik.module.login.presenter.PasswordLoginPresenter;
import com.DraleVik.module.user.fragment.account.FindBackFragment;
import com.DraleVik.remote.bean.LoginDao;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.user.LoginUser;
import com.DraleVik.util2.AgreementLinkHelper;
import com.DraleVik.util2.PermissionUtils;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.SharedPreUtil;
import com.DraleVik.util2.ToastUtil;
import com.DraleVik.wight.ClearEditText;
import com.DraleVik.wight.LoginRecordEditText;

/**
 * 账号密码登录
 */
public class AccountPwdLoginFragment extends BaseAccountFragment implements View.OnClickListener, PasswordLoginContract.PasswordLoginView, LoginRecordEditText.OnRecordClickListener {

    /**
     * Argument key for an account name to prefill in onStart; an empty or missing value leaves the
     * field unchanged.
     */
    public static final String USE_ACCOUNT_NAME_KEY = "use_account_name";
    /**
     * Argument key read in onStart into backStackEnabled, which decides whether back returns to
     * the previous fragment or finishes the activity.
     */
    public static final String CAN_BACK_STACK_KEY = "canBackStack";
    private View rootView;
    private FrameLayout backLayout;
    private ClearEditText accountInput;
    private ClearEditText passwordInput;
    private TextView loginButton;
    private TextView registerButton;
    private  TextView forgetPasswordButton;
    private TextView tipView;
    /**
     * Stays false unless the arguments carry CAN_BACK_STACK_KEY as true; when the arguments Bundle
     * is null it keeps its previous value.
     */
    private boolean backStackEnabled;

    private PasswordLoginContract.PasswordLoginPresenter presenter;
    /**
     * Copies of the inputs taken at the login click, so showLoginSuccess saves the exact values
     * that were sent, even if the fields change while the request runs.
     */
    private String accountName;
    private String password;


    public AccountPwdLoginFragment () {
        // The new presenter is not kept here; the presenter field is filled only by setPresenter,
        // and every later presenter call depends on that having happened.
        new PasswordLoginPresenter(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resources are located by their string names through ResourceUtils rather than by
        // generated constants, so these strings must match the resource names exactly.
        rootView = inflater.inflate(ResourceUtils.getResourceId(getActivity(),"joy_frg_login_account_pwd_k","layout"), container ,false);

        backLayout = rootView.findViewById(ResourceUtils.getIdResId(getActivity(),"k_frg_login_account_pwd_back"));
        accountInput = rootView.findViewById(ResourceUtils.getIdResId(getActivity(),"k_frg_login_account_pwd_account_input"));
        accountInput.setHint("请输入账号");
        // Plain text input, so the account field gets neither a numeric nor a password keyboard.
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT);

        passwordInput = rootView.findViewById(ResourceUtils.getIdResId(getActivity(),"k_frg_login_account_pwd_password_input"));
        loginButton = rootView.findViewById(ResourceUtils.getIdResId(getActivity(),"k_frg_login_account_pwd_login"));
        registerButton = rootView.findViewById(ResourceUtils.getIdResId(getActivity(),"k_frg_login_account_pwd_register"));
        forgetPasswordButton = rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_login_account_pwd_forget_password"));
        tipView = rootView.findViewById(ResourceUtils.getIdResId(getActivity(),"k_frg_login_account_pwd_tip"));

        //设置点击链接
        AgreementLinkHelper.getInstance().setAgreementLinks(tipView, "服务协议", new AgreementLinkHelper.AgreementClickListener() {
            @Override
            public void onLinkClick(View v) {
                // The service agreement link opens ProtocolFragment with protocol_Type 2; the
                // privacy link below passes 1. Both are pushed with the same true flag that the
                // register and forgot-password screens use.
                ProtocolFragment protocolFragment = new ProtocolFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("protocol_Type", 2);
                protocolFragment.setArguments(bundle);
                replaceFragmentToActivity(protocolFragment, true);
            }
        }, "隐私声明", new AgreementLinkHelper.AgreementClickListener() {
            @Override
            public void onLinkClick(View v) {
                ProtocolFragment protocolFragment = new ProtocolFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("protocol_Type", 1);
                protocolFragment.setArguments(bundle);
                replaceFragmentToActivity(protocolFragment, true);
            }
        });

        // All four clickable views share onClick, which tells them apart by comparing view ids.
        backLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);

        return rootView;

    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs every time the fragment becomes visible again, including after returning from a
        // pushed screen. With arguments, only a non-empty account name overwrites the field and
        // the typed password is kept. Without arguments, both fields are cleared.
        Bundle arguments = getArguments();
        if (arguments != null){
            String accountName = arguments.getString(USE_ACCOUNT_NAME_KEY);

            if (!TextUtils.isEmpty(accountName)){
                accountInput.setText(accountName);
            }

            // getBoolean returns false when the key is absent, and in that case back finishes the
            // activity.
            backStackEnabled = arguments.getBoolean(CAN_BACK_STACK_KEY);
        }else {
            //清空账号和密码
            accountInput.setText("");
            passwordInput.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch resolves its id by name on every click; a click whose id matches none of the
        // four names does nothing.
        if (id == ResourceUtils.getResourceId(getActivity(), "k_frg_login_account_pwd_login", "id")) {
            //进行登录操作
            accountName = accountInput.getText().toString();
            password = passwordInput.getText().toString();

            // Checks run in order and stop at the first failure, so only one toast appears: empty
            // account first, then empty password, then length.
            if (TextUtils.isEmpty(accountName)){
                ToastUtil.showToast(getActivity(),"请输入账号");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showToast(getActivity(), "请输入密码");
                return;
            }

            // Only the minimum is tested here: a 5-character password is rejected, and any length
            // from 6 upward goes to the presenter.
            if (password.length() < 6){
                ToastUtil.showToast(getActivity(), "密码需6~20位长度");
                return;
            }

            // The result arrives later through showLoginSuccess or showMessage.
            presenter.login(getActivity(),accountName,password);
        } else if (id == ResourceUtils.getResourceId(getActivity(), "k_frg_login_account_pwd_register", "id")){
            //进行账号注册的界面
            replaceFragmentToActivity(new AccountRegisterFragment(),true);

        } else if (id == ResourceUtils.getResourceId(getActivity(), "k_frg_login_account_pwd_back", "id")){
            //退出当前界面
            if (backStackEnabled) {
                // navigateBack comes from BaseAccountFragment; in the other case the whole host
                // activity is closed, but only if the fragment is still attached.
                navigateBack();
            }else {
                if (getActivity() != null){
                    getActivity().finish();
                }
            }
        } else if (id == ResourceUtils.getResourceId(getActivity(), "k_frg_login_account_pwd_forget_password", "id")){
            //进入忘记密码页面
             replaceFragmentToActivity(new FindBackFragment(), true);
        }
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onConfirm is called on every resume, not just the first, while onCancel is called once
        // in onDestroy.
        presenter.onConfirm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onCancel();
    }

    @Override
    public void setPresenter(PasswordLoginContract.PasswordLoginPresenter presenter) {
        this.presenter = presenter;
    }



    @Override
    public void showLoginSuccess(LoginDao loginDao) {
        // The credentials are added to the saved-user list before the permission prompt, so they
        // are stored whether storage permission is granted or denied.
        SharedPreUtil.addOrUpdateSavedUser(getActivity(),accountName, password);

        SharedPreUtil.requestStoragePermission(getActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                // Only with storage permission is the user also recorded as the switch user; the
                // remaining steps match onDenied.
                LoginUser user = new LoginUser(accountName, password, LoginUser.LoginType.ACCOUNT_PWD);
                SharedPreUtil.saveSwitchUser(getActivity(), user);

                // The toast uses the SdkManager2 context, not the activity that is finished on the
                // next line.
                new ToastUtil(SdkManager2.getInstance().context).showToast(loginDao.getUserName() + " , 欢迎回来 ",0);
                getActivity().finish();
                // Zero for both resources turns off the exit animation for the finished activity.
                getActivity().overridePendingTransition(0,0);
                // Posts event 1001 with the server's LoginDao after the activity has been closed.
                SdkManager2.getInstance().postEvent(1001,loginDao);

            }

            @Override
            public void onDenied() {
                new ToastUtil(SdkManager2.getInstance().context).showToast(loginDao.getUserName() + " , 欢迎回来 ",0);
                getActivity().finish();
                getActivity().overridePendingTransition(0,0);
                SdkManager2.getInstance().postEvent(1001,loginDao);

            }
        });
    }

    @Override
    public void showMessage(String msg) {
        // Shows the presenter's message and leaves the form as it is, so the user can try again.
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void onRecordClick(String account, String pwd) {
        // Fills both fields from a stored record; nothing is submitted until login is clicked.
        accountInput.setText(account);
        passwordInput.setText(pwd);
    }

}
