/*
 * Shows the first login screen, with fast game, phone login and account login, and also resumes
 * the most recently saved account on its own. When the view is built it checks the login switch
 * and storage permission, then reads the saved switch users. If any exist it hides its buttons and
 * shows an AutoLoginDialog whose timeout starts the presenter login for the saved type. Results
 * come back through the LoginContract.LoginView callbacks, which either finish at once, prompt for
 * phone binding, or send the user to the phone or account pages. The fields userName, password,
 * loginType, autoLogin and directLogin are set before a presenter call and read when its callback
 * arrives, so they must be in place before any login starts.
 */
package com.DraleVik.module.login.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.DraleVik.common.JoyApplication;
import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.login.SwitchAccountActivity;
import com.DraleVik.module.login.contract.LoginContract;
import com.DraleVik.module.login.presenter.LoginFirstPresenter;
import com.DraleVik.module.user.fragment.account.BindPhoneFragment;
import com.DraleVik.remote.bean.LoginDao;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.user.LoginUser;
import com.DraleVik.util2.DeviceInfo;
import com.DraleVik.util2.DialogUtils;
import com.DraleVik.util2.PermissionUtils;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.SharedPreUtil;
import com.DraleVik.util2.ToastUtil;
import com.DraleVik.wight.AutoLoginDialog;

import java.util.Collections;
import java.util.List;

/**
 * Serves as the click listener for its four buttons and as the view side of LoginContract, talking
 * to the presenter held in presenter.
 */
public class LoginFirstFragment extends BaseAccountFragment implements View.OnClickListener, LoginContract.LoginView {

    private View rootView;

    private FrameLayout fastGameButton;
    private FrameLayout phoneLoginButton;
    private FrameLayout accountLoginButton;
    private FrameLayout backButton;

    /**
     * Assigned only through setPresenter. The constructor builds a LoginFirstPresenter with this
     * view but keeps no reference, so every presenter call here depends on setPresenter having run
     * first.
     */
    private LoginContract.LoginPresenter presenter;

    /**
     * Set in onCreate when the device id is empty and read in onCreateView to remove the fast game
     * button.
     */
    private boolean fastLoginHidden;
    /**
     * Holds the device id from DeviceInfo and is used only to decide fastLoginHidden.
     */
    private String savedAccount;

    /**
     * True when the current login is a fast login, started either from the button or from a saved
     * FAST_LOGIN timeout; showPhoneBound and showAccountBound use it to choose between redirecting
     * the user and finishing quietly.
     */
    private boolean autoLogin;
    /**
     * Countdown dialog built in showSwitchDialog; callbacks dismiss it and sometimes null it, so
     * every use checks for null first.
     */
    AutoLoginDialog loadingDialog;
    /**
     * Account name of the current attempt, taken first from the saved user and then replaced by
     * the name in the server reply; showMessage also uses it to prefill the retry page.
     */
    String userName;
    /**
     * Secret from the saved switch user, later replaced by info.getLoginInfo(), and saved again
     * with the name and type when the account is stored.
     */
    String password;
    /**
     * Login method of the attempt in progress; it selects the presenter call on timeout, the
     * counting branch in showLoginSuccess and the retry page in showMessage.
     */
    LoginUser.LoginType loginType;
    /**
     * Threshold for the stored login counters. With 9, a counter read as 0 to 8 only increments,
     * while a read of 9 shows the bind prompt and resets it to 0, so the prompt appears on every
     * tenth counted login.
     */
    public static int loginRetryLimit = 9;

    public LoginFirstFragment() {
        new LoginFirstPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only whether the device id is empty matters here; without one the fast game button is
        // hidden.
        savedAccount = new DeviceInfo().getDeviceId();

        if (TextUtils.isEmpty(savedAccount)) {
            fastLoginHidden = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Layouts and ids are looked up by name through ResourceUtils rather than through
        // generated R constants.
        rootView = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "joy_frg_login_first_k", "layout"), container, false);

        fastGameButton = (FrameLayout) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_login_first_fast_game"));
        phoneLoginButton = (FrameLayout) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_login_first_phone_login"));
        accountLoginButton = (FrameLayout) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_login_first_account_login"));
        backButton = (FrameLayout) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_login_first_back"));

        fastGameButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        accountLoginButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        if (fastLoginHidden) {
            fastGameButton.setVisibility(View.GONE);
        }

        // The back control shows only when the caller passes isShowBack as true. Otherwise its
        // image is hidden and its listener removed, so tapping that area does nothing.
        if (getArguments() != null) {
            if (getArguments().getBoolean("isShowBack")) {
                rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_login_first_back_img")).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_login_first_back_img")).setVisibility(View.GONE);
                backButton.setOnClickListener(null);
            }
        } else {
            rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_login_first_back_img")).setVisibility(View.GONE);
            backButton.setOnClickListener(null);
        }

        // Auto-login starts before the view is returned, so rootView must already be assigned,
        // because loadSavedAccount may hide it.
        checkStorageAndLogin();

        return rootView;
    }

    /**
     * True until a saved account is picked for auto-login, and set again by the fast game button.
     * showLoginSuccess gives the cancelable bind prompt directly only when this and autoLogin are
     * both true for a fast login.
     */
    private boolean directLogin = true;

    /**
     * Stops with a toast when SdkConfig.loginEnabled is false, and otherwise makes sure storage
     * permission is settled before reading the saved accounts.
     */
    private void checkStorageAndLogin() {


        // 检查是否关闭登录
        if (!SdkConfig.loginEnabled) {
            ToastUtil.showToast(getActivity(), "游戏已关闭登录");
            return;
        }

        // 检查权限并初始化登录
        if (PermissionUtils.needsRuntimePermission(getActivity())) {
            // Write permission is requested first and a denial gets one more request with a
            // rationale. A second denial leaves the buttons on screen with no auto-login.
            if (!PermissionUtils.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        loadSavedAccount();

                    }

                    @Override
                    public void onDenied() {
                        PermissionUtils.requestPermissionWithRationale(getActivity(), "拒绝该权限，下次登录将无法使用自动登录功能", Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                loadSavedAccount();
                            }

                            @Override
                            public void onDenied() {
                                // 再次拒绝时不做处理
                            }
                        });
                    }
                });
            } else {
                loadSavedAccount();
            }

        } else {
            // Without runtime permissions the saved accounts are read straight away.
            loadSavedAccount();
        }


    }

    /**
     * When at least one saved switch user exists, hides the button screen and prepares an
     * auto-login with the chosen account. A null or empty list leaves the screen visible and does
     * nothing.
     */
    final void loadSavedAccount() {
        List<LoginUser> savedAccounts = SharedPreUtil.loadSwitchUsersFromDisk();
        if (savedAccounts != null && savedAccounts.size() > 0) {
            // 隐藏其它登录，开始自动登录的时候
            rootView.setVisibility(View.GONE);
            // Reversing puts the last stored entry first, so the most recently appended user is
            // picked; this reorders the returned list itself.
            Collections.reverse(savedAccounts);
            LoginUser switchUser = savedAccounts.get(0);
            loginType = switchUser.getType();
            userName = switchUser.getName();
            password = switchUser.getPsw();
            // Both flags are cleared so a later success runs the counting path rather than the
            // direct bind prompt; onTimeout sets autoLogin again only for fast login.
            autoLogin = false;
            directLogin = false;
            showSwitchDialog();
        }
    }


    /**
     * Builds the countdown dialog for the saved user. Cancelling drops auto-login in favour of the
     * switch-account screen, while letting it time out starts the login that matches loginType.
     */
    private void showSwitchDialog() {

        loadingDialog = new AutoLoginDialog(getActivity(),
                ResourceUtils.getResourceId(getActivity(), "JoyGame_Dialog_theme", "style"), userName,
                new AutoLoginDialog.AutoLoginListener() {
                    @Override
                    public void onCancel() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Setting loggedIn makes a later showSwitchDialog skip the dialog and show
                        // the buttons instead.
                        SdkConfig.loggedIn = true;
                        Intent loginIntent = new Intent(getActivity(), SwitchAccountActivity.class);
                        // Opens the switch-account activity on page 1 in a new task, then finishes
                        // the host activity with no transition animation.
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        loginIntent.putExtra("showPage", 1);
                        getActivity().startActivity(loginIntent);
                        getActivity().finish();
                        getActivity().overridePendingTransition(0, 0);
                    }

                    @Override
                    public void onTimeout() {
                        // FAST_LOGIN also sets autoLogin, so showPhoneBound and showAccountBound
                        // redirect rather than finish; the other two types pass the saved name and
                        // secret to the presenter.
                        switch (loginType) {
                            case FAST_LOGIN:
                                autoLogin = true;
                                presenter.fastLogin(getActivity());
                                break;
                            case PHONE_CODE:
                                presenter.codeLogin(getActivity(), userName, password);
                                break;
                            case ACCOUNT_PWD:
                                presenter.passwordLogin(getActivity(), userName, password);
                                break;
                        }
                    }
                });

        // When SdkConfig.loggedIn is already true the dialog is never shown and the buttons
        // reappear, so no automatic login takes place.
        if (!SdkConfig.loggedIn) {
            // 延迟一小段时间再显示对话框
            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (loadingDialog != null && getActivity() != null) {
                        // Not cancelable, so the back key cannot dismiss it; only its own cancel
                        // or timeout callbacks end it.
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                    }
                    return false;
                }
            }).sendEmptyMessageDelayed(0, 200);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked id with a lookup by name, and the same login switch
        // check used in checkStorageAndLogin blocks every button while login is disabled.
        int id = v.getId();

        // 检查是否关闭登录
        if (!SdkConfig.loginEnabled) {
            ToastUtil.showToast(getActivity(), "游戏已关闭登录");
            return;
        }

        if (id == ResourceUtils.getResourceId(getActivity(), "k_frg_login_first_fast_game", "id")) {
            // A fast login from the button counts as direct, so showLoginSuccess will offer the
            // cancelable bind-or-play prompt.
            autoLogin = true;
            directLogin = true;
            presenter.fastLogin(getActivity());
            loginType = LoginUser.LoginType.FAST_LOGIN;

        } else if (id == ResourceUtils.getResourceId(getActivity(), "k_frg_login_first_phone_login", "id")) {
            PhoneLoginFragment fragment = new PhoneLoginFragment();
            Bundle b = new Bundle();
            // canBackStack lets the pushed login page come back here.
            b.putBoolean("canBackStack", true);
            fragment.setArguments(b);
            replaceFragmentToActivity(fragment, true);

        } else if (id == ResourceUtils.getResourceId(getActivity(), "k_frg_login_first_account_login", "id")) {
            AccountPwdLoginFragment fragment = new AccountPwdLoginFragment();
            Bundle b = new Bundle();
            b.putBoolean("canBackStack", true);
            fragment.setArguments(b);
            replaceFragmentToActivity(fragment, true);
        } else if (id == ResourceUtils.getResourceId(getActivity(), "k_frg_login_first_back", "id")) {
            // Reachable only when isShowBack was true, since otherwise the listener was removed.
            getFragmentManager().popBackStack();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // presenter.onConfirm here and presenter.onCancel in onDestroy are this fragment's
        // lifecycle calls to the presenter.
        presenter.onConfirm();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.onCancel();
        // Dismisses the countdown dialog so it does not outlive the fragment.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Closes the countdown dialog, then takes the reply's user name, or else its account name,
     * before prompting for phone binding or finishing. A reply with neither name shows a toast and
     * returns, leaving the activity open.
     */
    @Override
    public void showLoginSuccess(LoginDao info) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (getActivity() != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
        if (!TextUtils.isEmpty(info.getUserName())) {
            userName = info.getUserName();
        } else if (!TextUtils.isEmpty(info.getAccountName())) {
            userName = info.getAccountName();
        } else {
            ToastUtil.showToast(getActivity(), "找不到账号，请重新打开游戏或切换其他账号登录");
            return;
        }
        password = info.getLoginInfo();

        // A fast login started from the button always gets the cancelable bind-or-play prompt.
        if (loginType == LoginUser.LoginType.FAST_LOGIN && autoLogin && directLogin) {
            showBindPhoneOrPlay(info, true);
        } else {
            // A fast login from a saved account counts under loginCountKey. For example, a stored
            // 9 is written as 10, reset to 0, and the non-cancelable prompt appears if the
            // activity is still attached; if it is not, nothing else happens.
            if (loginType == LoginUser.LoginType.FAST_LOGIN) {

                // 累计登录次数，达到上限后清零并提示绑定手机
                int loginCount = SharedPreUtil.getInt(JoyApplication.getAppContext(), loginCountKey, 0);
                SharedPreUtil.putInt(JoyApplication.getAppContext(), loginCountKey, loginCount + 1);
                if (loginCount >= loginRetryLimit) {
                    SharedPreUtil.putInt(JoyApplication.getAppContext(), loginCountKey, 0);
                    if (getActivity() != null) {
                        showBindPhoneOrPlay(info, false);
                    }
                } else {
                    finishLogin(info);
                }

            } else {
                // For phone-code and password logins, a getMobile() of 0 finishes at once. Any
                // other value is counted under accountLoginCountKey with the same reset rule as
                // fast login.
                if (info.getMobile() == 0) {
                    finishLogin(info);
                } else {

                    int loginCount = SharedPreUtil.getInt(JoyApplication.getAppContext(), accountLoginCountKey, 0);
                    SharedPreUtil.putInt(JoyApplication.getAppContext(), accountLoginCountKey, loginCount + 1);
                    if (loginCount >= loginRetryLimit) {
                        SharedPreUtil.putInt(JoyApplication.getAppContext(), accountLoginCountKey, 0);
                        if (getActivity() != null) {
                            showBindPhoneDialog(info, false);
                        }
                    } else {
                        finishLogin(info);
                    }
                }

            }
        }
    }

    /**
     * Positive closes the countdown dialog, asks for storage permission and saves the account only
     * if it is granted. In both cases it then marks info as logged in, posts event 1001 and opens
     * BindPhoneFragment with no back option. Negative finishes the login normally.
     */
    private void showBindPhoneDialog(final LoginDao info, boolean cancelable) {
        DialogUtils.showChoiceDialog(getActivity(), "为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。", new DialogUtils.DialogCallback() {
            @Override
            public void onPositive() {
                if (loadingDialog != null && loadingDialog.isShowing() && getActivity() != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;

                }

                // 请求存储权限，授权后保存账号，然后打开绑定手机页面
                SharedPreUtil.requestStoragePermission(getActivity(), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        LoginUser savedUser = new LoginUser(userName, password, loginType);
                        SharedPreUtil.saveSwitchUser(getActivity(), savedUser);
                        info.setLoggedIn(true);
                        SdkManager2.getInstance().postEvent(1001, info);
                        BindPhoneFragment phoneFragment = new BindPhoneFragment();
                        Bundle b = new Bundle();
                        b.putBoolean("shouldShowBack", false);
                        phoneFragment.setArguments(b);
                        replaceFragmentToActivity(phoneFragment, true);
                    }

                    @Override
                    public void onDenied() {
                        info.setLoggedIn(true);
                        SdkManager2.getInstance().postEvent(1001, info);
                        BindPhoneFragment phoneFragment = new BindPhoneFragment();
                        Bundle b = new Bundle();
                        b.putBoolean("shouldShowBack", false);
                        phoneFragment.setArguments(b);
                        replaceFragmentToActivity(phoneFragment, true);
                    }
                });
            }

            @Override
            public void onNegative() {
                finishLogin(info);
            }
        }, "绑定手机", "取消", cancelable);
    }

    /**
     * Same flow as showBindPhoneDialog but used for fast logins, with a second button that just
     * plays. When loginType is FAST_LOGIN it first takes userName from the reply again, showing a
     * toast if the reply has no name.
     */
    private void showBindPhoneOrPlay(final LoginDao info, boolean cancelable) {
        DialogUtils.showChoiceDialog(getActivity(), "为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。", new DialogUtils.DialogCallback() {
            @Override
            public void onPositive() {
                if (loadingDialog != null && loadingDialog.isShowing() && getActivity() != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                if (loginType == LoginUser.LoginType.FAST_LOGIN) {
                    if (!TextUtils.isEmpty(info.getUserName())) {
                        userName = info.getUserName();
                    } else if (!TextUtils.isEmpty(info.getAccountName())) {
                        userName = info.getAccountName();
                    } else {
                        ToastUtil.showToast(getActivity(), "登录失败，请重新登录");
                    }
                }

                // 请求存储权限，授权后保存账号，然后打开绑定手机页面
                SharedPreUtil.requestStoragePermission(getActivity(), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        LoginUser savedUser = new LoginUser(userName, password, loginType);
                        SharedPreUtil.saveSwitchUser(getActivity(), savedUser);
                        info.setLoggedIn(true);
                        SdkManager2.getInstance().postEvent(1001, info);
                        BindPhoneFragment phoneFragment = new BindPhoneFragment();
                        Bundle b = new Bundle();
                        b.putBoolean("shouldShowBack", false);
                        phoneFragment.setArguments(b);
                        replaceFragmentToActivity(phoneFragment, true);
                    }

                    @Override
                    public void onDenied() {
                        info.setLoggedIn(true);
                        SdkManager2.getInstance().postEvent(1001, info);
                        BindPhoneFragment phoneFragment = new BindPhoneFragment();
                        Bundle b = new Bundle();
                        b.putBoolean("shouldShowBack", false);
                        phoneFragment.setArguments(b);
                        replaceFragmentToActivity(phoneFragment, true);
                    }
                });

            }

            @Override
            public void onNegative() {
                finishLogin(info);
            }
        }, "绑定手机", "快速游戏", cancelable);
    }

    /**
     * SharedPreUtil keys for the two counters in showLoginSuccess, one for fast logins and one for
     * the other login types.
     */
    public static String loginCountKey = "loginCount";
    public static String accountLoginCountKey = "AccountLoginCount";

    /**
     * For fast login, takes userName from the reply again, then requests storage permission and
     * saves name, secret and type as a switch user only if it is granted. Either way it shows a
     * welcome toast, posts event 1001 with info and finishes the host activity without animation,
     * so getActivity() must still be attached when the callback runs.
     */
    final void finishLogin(final LoginDao info) {
        if (loginType == LoginUser.LoginType.FAST_LOGIN) {
            if (!TextUtils.isEmpty(info.getUserName())) {
                userName = info.getUserName();
            } else if (!TextUtils.isEmpty(info.getAccountName())) {
                userName = info.getAccountName();
            } else {
                ToastUtil.showToast(getActivity(), "登录失败，请重新登录");
            }
        }
        // 把账号和登录方式保存到本地，便于进行切换账号

        SharedPreUtil.requestStoragePermission(getActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                LoginUser savedUser = new LoginUser(userName, password, loginType);
                SharedPreUtil.saveSwitchUser(getActivity(), savedUser);
                new ToastUtil(getActivity()).show(userName + " , 欢迎回来 ", Toast.LENGTH_SHORT);
                SdkManager2.getInstance().postEvent(1001, info);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
            }

            @Override
            public void onDenied() {
                new ToastUtil(getActivity()).show(userName + " , 欢迎回来 ", Toast.LENGTH_SHORT);
                SdkManager2.getInstance().postEvent(1001, info);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
            }
        });

    }


    @Override
    public void showMessage(String message) {
        // Sends the user to the page for loginType: phone-code goes to PhoneLoginFragment, and
        // every other type, fast login included, goes to AccountPwdLoginFragment. The current
        // userName prefills the page; when it is empty no arguments are set, so canBackStack is
        // not passed either.
        ToastUtil.showToast(getActivity(), message);
        if (loginType == LoginUser.LoginType.PHONE_CODE) {
            PhoneLoginFragment fragment = new PhoneLoginFragment();
            if (!TextUtils.isEmpty(userName)) {
                Bundle b = new Bundle();
                b.putString("use_mobile_num", userName);
                b.putBoolean("canBackStack", true);
                fragment.setArguments(b);
            }
            replaceFragmentToActivity(fragment, true);
            // The countdown dialog is closed once the retry page has been pushed.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } else {
            AccountPwdLoginFragment fragment = new AccountPwdLoginFragment();
            if (!TextUtils.isEmpty(userName)) {
                Bundle b = new Bundle();
                b.putString("use_account_name", userName);
                b.putBoolean("canBackStack", true);
                fragment.setArguments(b);
            }
            replaceFragmentToActivity(fragment, true);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void showPhoneBound(LoginDao info) {
        // Called when the account already has a phone bound. A fast login is stopped with a
        // confirm dialog that opens phone login prefilled with the bound number, while any other
        // login hides the screen again and completes through finishLogin.
        rootView.setVisibility(View.VISIBLE);
        if (loadingDialog != null) {
            // hide rather than dismiss keeps the dialog object, which onDestroy can still dismiss
            // later.
            loadingDialog.hide();
        }
        if (autoLogin) {
            DialogUtils.showConfirmDialog(getActivity(), "您已绑定手机，请使用手机登录", new DialogUtils.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    PhoneLoginFragment fragment = new PhoneLoginFragment();
                    // The bound number prefills the page only when the reply carries one;
                    // otherwise the fragment gets no arguments.
                    if (!TextUtils.isEmpty(info.getMobileNum())) {
                        Bundle b = new Bundle();
                        b.putString("use_mobile_num", info.getMobileNum());
                        b.putBoolean("canBackStack", true);
                        fragment.setArguments(b);
                    }
                    replaceFragmentToActivity(fragment, true);
                }
            }, "确定");
        } else {
            rootView.setVisibility(View.GONE);
            finishLogin(info);
        }

    }

    @Override
    public void showAccountBound(LoginDao info) {
        // Mirrors showPhoneBound for an account that already has an account bound, sending a fast
        // login to account login prefilled with the bound account name.
        rootView.setVisibility(View.VISIBLE);
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
        if (autoLogin) {
            DialogUtils.showConfirmDialog(getActivity(), "您已绑定账号，请使用账号登录", new DialogUtils.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    AccountPwdLoginFragment fragment = new AccountPwdLoginFragment();
                    if (!TextUtils.isEmpty(info.getAccountName())) {
                        Bundle b = new Bundle();
                        b.putString("use_account_name", info.getAccountName());
                        b.putBoolean("canBackStack", true);
                        fragment.setArguments(b);
                    }
                    replaceFragmentToActivity(fragment, true);
                }
            }, "确定");
        } else {
            // Hides the screen before finishLogin, which ends the activity once the permission
            // request has been answered.
            rootView.setVisibility(View.GONE);
            finishLogin(info);
        }

    }
}
