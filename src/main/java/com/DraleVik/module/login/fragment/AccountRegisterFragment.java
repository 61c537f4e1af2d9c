/*
 * Shows a registration form that opens already filled with a generated account name and numeric
 * password. The user can regenerate or edit these values, and they are sent to a RegisterContract
 * presenter. As on the login screen, the presenter is reached only through setPresenter and is
 * called on click, resume and destroy. On success, the credentials captured at the register click
 * are saved, the host activity is closed without animation, and event 1001 is posted with the
 * server result. Other outcomes arrive through showMessage as a toast.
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
import com.DraleVik.module.login.contract.RegisterContract;
import com.DraleVik.module.login.presenter.RegisterPresenter;
import com.DraleVik.remote.bean.LoginDao;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.user.LoginUser;
import com.DraleVik.util2.AgreementLinkHelper;
import com.DraleVik.util2.LLog;
import com.DraleVik.util2.PermissionUtils;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.ScreenshotPatchUtils;
import com.DraleVik.util2.SharedPreUtil;
import com.DraleVik.util2.ToastUtil;
import com.DraleVik.wight.ClearEditText;
import com.DraleVik.wight.LoginRecordEditText;

import java.security.SecureRandom;

/**
 * 账号密码注册页面
 */
public class AccountRegisterFragment extends BaseAccountFragment implements View.OnClickListener, RegisterContract.RegisterView, LoginRecordEditText.OnRecordClickListener{

    private View rootView;
    private FrameLayout backLayout;
    private FrameLayout randomLayout;
    private ClearEditText accountInput;
    private ClearEditText passwordInput;
    private TextView registerButton;
    private TextView tipView;
    
    private RegisterContract.RegisterPresenter presenter;
    /**
     * Set at the register click and reused in showRegisterSuccess, so the saved credentials are
     * the ones that were sent, not any later edits.
     */
    private String accountName;
    private String password;
    

    public AccountRegisterFragment() {
        // Not stored here; the presenter field is assigned only in setPresenter.
        new RegisterPresenter(this);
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
        // View ids are found by name at runtime through ResourceUtils, so these strings must match
        // the layout's ids.
        rootView = inflater.inflate(ResourceUtils.getResourceId(getActivity(),"joy_frg_login_account_register_k","layout"), container, false);

        backLayout = rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_account_register_back"));
        randomLayout = rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_account_register_random"));
        accountInput = rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_account_register_account_name"));
        passwordInput = rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_account_register_psw"));
        registerButton = rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_account_register_now"));
        tipView = rootView.findViewById(ResourceUtils.getIdResId(getActivity(),"k_account_register_tip" ));

        //设置点击监听
        backLayout.setOnClickListener(this);
        // The random button regenerates both fields through fillRandomAccount.
        randomLayout.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        //设置点击链接
        AgreementLinkHelper.getInstance().setAgreementLinks(tipView,  "服务协议", new AgreementLinkHelper.AgreementClickListener() {
            @Override
            public void onLinkClick(View v) {
                ProtocolFragment protocolFragment = new ProtocolFragment();
                Bundle bundle = new Bundle();
                // The service agreement link passes protocol_Type 2 and the privacy link below
                // passes 1, matching the login screen.
                bundle.putInt("protocol_Type",2);
                protocolFragment.setArguments(bundle);
                replaceFragmentToActivity(protocolFragment,true);
            }
        }, "隐私声明", new AgreementLinkHelper.AgreementClickListener() {
            @Override
            public void onLinkClick(View v) {
                ProtocolFragment protocolFragment = new ProtocolFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("protocol_Type",1);
                protocolFragment.setArguments(bundle);
                replaceFragmentToActivity(protocolFragment,true);
            }
        });


        //自动填充账号
        fillRandomAccount();

        return rootView;

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == ResourceUtils.getResourceId(getActivity(),"k_account_register_back","id")) {
            // Back pops the fragment manager's back stack directly, returning to whichever screen
            // pushed this one.
            getFragmentManager().popBackStack();

        } else if (id == ResourceUtils.getResourceId(getActivity(),"k_account_register_now","id")){
            accountName = accountInput.getText().toString();
            password = passwordInput.getText().toString();

            // The first failing check shows its toast and stops; the checks mirror the login
            // screen.
            if (TextUtils.isEmpty(accountName)){
                ToastUtil.showToast(getActivity(),"请输入账号");
                return;
            }
            if (TextUtils.isEmpty(password)){
                ToastUtil.showToast(getActivity(),"请输入密码");
                return;
            }
            // Only a minimum length is enforced: 5 characters fails, and 6 or more go through. The
            // generated 10-digit password always passes.
            if (password.length() < 6){
                ToastUtil.showToast(getActivity(),"密码不能少于6位数");
                return;
            }

            // The outcome comes back through showRegisterSuccess or showMessage.
            presenter.register(getActivity(),accountName,password);

        }else if (id == ResourceUtils.getResourceId(getActivity(),"k_account_register_random","id")){
            fillRandomAccount();
        }

    }

    //自动生成账号和密码：账号为 "joy" + 时间戳去掉前两位 + 3位随机数字，密码为10位随机数字
    private void fillRandomAccount() {


        // Worked example: a clock value of 1234567890123 becomes "34567890123" after substring(2).
        // With random digits such as "482", the account is "joy34567890123482".
        String gameName = "joy";
        long currentTimeMillis = System.currentTimeMillis();
        String timeDigits = String.valueOf(currentTimeMillis).substring(2);

        String randomString = gameName+timeDigits+generateRandomDigits(3);

        // Ten digits from 0 to 9, so the generated password clears the 6-character minimum checked
        // at register.
        String randomPassword = generateRandomDigits(10);

        // Overwrites whatever the user had typed in both fields.
        accountInput.setText(randomString);
        passwordInput.setText(randomPassword);

    }

    /**
     * Builds count decimal digits, each drawn independently by SecureRandom.nextInt(10) in the
     * range 0 to 9. Leading zeros are kept, so a count of 3 can give "007". A count of 0 produces
     * no digits.
     */
    private String generateRandomDigits(int count) {
        SecureRandom random = new SecureRandom();
        String randomString ="";

        for (int i = 0; i < count; i++) {
            randomString += random.nextInt(10);
        }

        return randomString;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onConfirm runs on every resume; onCancel runs once in onDestroy.
        presenter.onConfirm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onCancel();
    }


    @Override
    public void setPresenter(RegisterContract.RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRegisterSuccess(LoginDao loginDao) {

        // captureScreen runs first, before the credentials are saved and the activity is closed
        // below.
        ScreenshotPatchUtils.captureScreen(getActivity());

        // Saved before the permission request, so the new account is stored whether or not
        // permission is granted.
        SharedPreUtil.addOrUpdateSavedUser(getActivity(),accountName, password);

        //保存用户信息到SP中
        SharedPreUtil.requestStoragePermission(getActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                // Only with permission is the user also saved as the switch user; all other steps
                // match onDenied.
                LoginUser user = new LoginUser(accountName, password, LoginUser.LoginType.ACCOUNT_PWD);
                SharedPreUtil.saveSwitchUser(getActivity(), user);

                // The toast uses the SdkManager2 context rather than the activity that is finished
                // on the next line.
                new ToastUtil(SdkManager2.getInstance().context).showToast(loginDao.getUserName() + " , 欢迎回来 ",0);
                getActivity().finish();
                getActivity().overridePendingTransition(0,0);
                LLog.logInfo("loginDao ===  "+loginDao.toString());
                // Event 1001 carries the registration result; it is the same event the login
                // screen posts on success.
                SdkManager2.getInstance().postEvent(1001,loginDao);
            }

            @Override
            public void onDenied() {
                new ToastUtil(SdkManager2.getInstance().context).showToast(loginDao.getUserName() + " , 欢迎回来 ",0);
                getActivity().finish();
                getActivity().overridePendingTransition(0,0);
                LLog.logInfo("loginDao ===  "+loginDao.toString());
                SdkManager2.getInstance().postEvent(1001,loginDao);
            }
        });

    }

    @Override
    public void showMessage(String msg) {
        // Shows the presenter's message and leaves the form open.
        ToastUtil.showToast(getActivity(),msg);
    }

    @Override
    public void onRecordClick(String account, String pwd) {
        // Fills both fields from a stored record, replacing the generated values.
        accountInput.setText(account);
        passwordInput.setText(pwd);
    }

}
