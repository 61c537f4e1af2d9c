/*
 * Shows the accounts remembered on this device in a dropdown field and lets the player log in
 * again with the selected one through a login presenter. The selected account's name, password and
 * login type sit in three shared fields. They are filled when the view is built, then changed by
 * picking or deleting a dropdown entry, and read by the click handler and the success callbacks.
 * The presenter links itself to the fragment from the constructor; the fragment calls its
 * onConfirm in onResume and its onCancel in onDestroy. A successful login either goes straight to
 * enterGame, which saves the record, finishes the activity and posts event 1001, or first shows a
 * binding prompt, chosen by persisted success counters.
 */
package com.DraleVik.module.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DraleVik.common.JoyApplication;
import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.login.AccountPhoneActivity;
import com.DraleVik.module.login.contract.LoginContract;
import com.DraleVik.module.login.presenter.AccountSwitchPresenter;
import com.DraleVik.module.user.fragment.account.BaseAccountActivity;
import com.DraleVik.remote.bean.LoginDao;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.user.LoginUser;
import com.DraleVik.user.User;
import com.DraleVik.user.UserManager;
import com.DraleVik.util2.DialogUtils;
import com.DraleVik.util2.PermissionUtils;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.SharedPreUtil;
import com.DraleVik.util2.ToastUtil;
import com.DraleVik.wight.SwitchAccountPopupEditText;

import java.util.Collections;
import java.util.List;

/**
 * Acts as the login view for the presenter and as the dropdown field's listener for both record
 * selection and record deletion.
 */
public class AccountSwitchFragment extends BaseAccountFragment implements View.OnClickListener, LoginContract.LoginView, SwitchAccountPopupEditText.OnDeleteUserListener,SwitchAccountPopupEditText.OnRecordClickListener {
    /**
     * Name of the account that "enter game" will log in with; an empty value makes the click
     * handler refuse to log in.
     */
    String accountName;
    /**
     * Password or stored credential replayed with accountName; after a FAST_LOGIN success it is
     * replaced by the server's login info, so that value is what gets saved.
     */
    String password;
    /**
     * Decides which presenter call the click makes; a null value blocks login, and the success and
     * failure callbacks branch on it.
     */
    LoginUser.LoginType loginType;
    private LinearLayout anchorLayout;
    private SwitchAccountPopupEditText accountEdit;
    private TextView enterGameButton;
    private TextView otherAccountButton;
    /**
     * Null until the presenter created in the constructor calls setPresenter, so every lifecycle
     * method that uses it depends on that happening.
     */
    private LoginContract.LoginPresenter presenter;
    /**
     * Kept so the "already bound" dialogs can make the whole view visible again before they swap
     * fragments.
     */
    private View rootView;


    /**
     * Creating the presenter is enough: it is expected to call setPresenter on this fragment,
     * which stores it.
     */
    public AccountSwitchFragment() {
        // the presenter hands itself back through setPresenter
        new AccountSwitchPresenter(this);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout and view ids are looked up by resource name at runtime, so renaming a
        // resource breaks these lookups without a compile error.
        rootView = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "joy_frg_login_account_switch_k",
                "layout"), container, false);
        anchorLayout = (LinearLayout) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_login_account_switch_userImg"));
        accountEdit = (SwitchAccountPopupEditText) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_login_account_switch_account"));
        // The dropdown list of remembered accounts is positioned against this layout rather than
        // against the text field itself.
        accountEdit.setAnchorView(anchorLayout);
        accountEdit.setHint("请选择账号");
        accountEdit.setOnRecordClickListener(this);
        accountEdit.setOnDeleteSwitchUser(this);
        enterGameButton = (TextView) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_login_account_switch_enter_game"));
        otherAccountButton = (TextView) rootView.findViewById(ResourceUtils.getIdResId(getActivity(), "k_frg_login_account_switch_login_other_account"));
        enterGameButton.setOnClickListener(this);
        otherAccountButton.setOnClickListener(this);
        // Prefill order: the field's last login record wins; only when it is null does the stored
        // global user serve as the fallback.
        LoginUser user = accountEdit.getLastLoginUser();
        if (user != null) {
            accountName = user.getName();
            // The name is shown only when it is non-empty, but the password and type are copied
            // either way.
            if (!TextUtils.isEmpty(accountName)) {
                accountEdit.setText(accountName);
            }
            password = user.getPsw();
            loginType = user.getType();
        } else {
            // Fallback when no switch record exists; if readUser also returns null, all three
            // fields stay null and the click handler shows the "please select an account" toast.
            User globalUser = UserManager.getInstance().readUser();
            if (globalUser != null) {
                accountName = globalUser.getUserName();
                password = globalUser.getPwd();
                if (!TextUtils.isEmpty(accountName)) {
                    // The global user has no type of its own, so the persisted isPhoneLogin flag
                    // picks phone-code or password login; FAST_LOGIN is never chosen on this path.
                    if (SharedPreUtil.getBoolean(getActivity(), "isPhoneLogin", false)) {
                        loginType = LoginUser.LoginType.PHONE_CODE;
                    } else {
                        loginType = LoginUser.LoginType.ACCOUNT_PWD;
                    }
                    accountEdit.setText(accountName);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The global login switch is checked before the view id, so while it is off both buttons
        // only show the "login closed" toast.
        if (!SdkConfig.loginEnabled) {
            ToastUtil.show(getActivity(), "游戏已关闭登录");
            return;
        }
        // The clicked id is compared with ids resolved by name on each click, which matches the
        // runtime lookup used in onCreateView.
        if (i == ResourceUtils.getResourceId(getActivity(), "k_frg_login_account_switch_enter_game", "id")) {
            if (TextUtils.isEmpty(accountName)) {
                ToastUtil.show(getActivity(), "请选择账号");
                return;
            }
            // Switching on a null enum would throw, so a record without a type is turned away here
            // with a prompt to use another account.
            if (loginType == null) {
                ToastUtil.show(getActivity(), "请使用其他账号登录");
                return;
            }
            // Only these three types reach the presenter; a type outside them falls through the
            // switch and nothing happens.
            switch (loginType) {
                case ACCOUNT_PWD:
                    presenter.passwordLogin(getActivity(), accountName, password);
                    break;
                case PHONE_CODE:
                    presenter.codeLogin(getActivity(), accountName, password);
                    break;
                case FAST_LOGIN:
                    // Fast login ignores the stored name and password; showLoginSuccess fills them
                    // in from the response.
                    presenter.fastLogin(getActivity());
                    break;
            }
        } else if (i == ResourceUtils.getResourceId(getActivity(), "k_frg_login_account_switch_login_other_account", "id")) {
            LoginFirstFragment loginFirstFragment = new LoginFirstFragment();
            Bundle bundle = new Bundle();
            // Tells the login entry fragment to show a back control, because this screen stays on
            // the back stack.
            bundle.putBoolean("isShowBack", true);
            loginFirstFragment.setArguments(bundle);
            replaceFragmentToActivity(loginFirstFragment, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is resumed before the dropdown is refreshed, and this runs on every
        // resume, not just the first.
        presenter.onConfirm();
        accountEdit.updateDropDownVisibility();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter stop its work when the fragment is destroyed, so no callback arrives
        // after that.
        presenter.onCancel();
    }


    @Override
    public void onRecordClick(LoginUser user) {
        // A null record means the selected entry could not be read back, so the fields are kept
        // and the player is asked to log in again.
        if (user != null) {
            accountName = user.getName();
            if (!TextUtils.isEmpty(accountName)) {
                accountEdit.setText(accountName);
            }
            password = user.getPsw();
            loginType = user.getType();
        } else {
            ToastUtil.show(getActivity(), "该账号已丢失，请重新登录!");
        }
    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {

        this.presenter = presenter;
    }


    @Override
    public void showLoginSuccess(LoginDao dao) {

        // Fast-login results carry no locally known name, so the name comes from the user name,
        // falling back to the account name; if both are empty the login is treated as failed and
        // nothing is saved.
        if (loginType == LoginUser.LoginType.FAST_LOGIN) {
            if (!TextUtils.isEmpty(dao.getUserName())) {
                accountName = dao.getUserName();
                password = dao.getLoginInfo();
            } else {
                if (!TextUtils.isEmpty(dao.getAccountName())) {
                    accountName = dao.getAccountName();
                    password = dao.getLoginInfo();
                } else {
                    ToastUtil.show(getActivity(), "登录失败，请重新登录");
                    return;
                }
            }

            // The counter is read before it is incremented, so the prompt appears on the success
            // after loginRetryLimit plain entries: with a limit of 3, stored values 0, 1 and 2
            // enter the game, and stored value 3 resets the counter to 0 and shows the bind
            // dialog.
            int times = SharedPreUtil.getInt(JoyApplication.getAppContext(), LoginFirstFragment.loginCountKey, 0);
            SharedPreUtil.putInt(JoyApplication.getAppContext(), LoginFirstFragment.loginCountKey, times + 1);
            // After the reset the next cycle starts from 0; if the activity is already gone, the
            // counter is still reset but neither the dialog nor enterGame runs.
            if (times >= LoginFirstFragment.loginRetryLimit) {
                SharedPreUtil.putInt(JoyApplication.getAppContext(), LoginFirstFragment.loginCountKey, 0);
                if (getActivity() != null) {
                    showBindAccountDialog(dao, false);
                }
            } else {
                enterGame(dao);
            }
        } else {
            // A mobile value of 0 skips the counter entirely and always enters the game; any other
            // value goes through the separate account counter, which works like the fast-login one
            // above.
            if (dao.getMobile() == 0) {
                enterGame(dao);
            } else {
                //是否绑定手机
                int times = SharedPreUtil.getInt(JoyApplication.getAppContext(), LoginFirstFragment.accountLoginCountKey, 0);
                SharedPreUtil.putInt(JoyApplication.getAppContext(), LoginFirstFragment.accountLoginCountKey, times + 1);
                if (times >= LoginFirstFragment.loginRetryLimit) {
                    SharedPreUtil.putInt(JoyApplication.getAppContext(), LoginFirstFragment.accountLoginCountKey, 0);
                    if (getActivity() != null) {
                        showBindPhoneDialog(dao, false);
                    }
                } else {
                    enterGame(dao);
                }
            }
        }
    }

    /**
     * 提示绑定手机
     */
    private void showBindPhoneDialog(final LoginDao dao, boolean cancelable) {

        // Both confirm outcomes mark the session as logged in, post event 1001 and open the
        // account screen with showingType 5; the saved switch record is written only when
        // permission is granted, and cancelling falls back to a normal enterGame.
        DialogUtils.showTwoButtonDialog(getActivity(), "为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。",
                new DialogUtils.DialogCallback() {
                    @Override
                    public void onConfirm() {//绑定
                        SharedPreUtil.requestStoragePermission(getActivity(), new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                LoginUser user = new LoginUser(accountName, password, loginType);
                                SharedPreUtil.saveSwitchUser(getActivity(), user);
                                // 登录成功回调
                                dao.setLoggedIn(true);
                                // The login event is posted before the next screen starts and
                                // before this activity finishes, so listeners see the login even
                                // if the player leaves the bind screen.
                                SdkManager2.getInstance().postEvent(1001, dao);
                                // 跳转到手机绑定界面
                                Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                                // The activity is started with a new-task flag and this activity
                                // is finished right after, so the bind screen does not return
                                // here.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("showingType", 5);
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(0, 0);
                                getActivity().finish();
                            }

                            @Override
                            public void onDenied() {
                                // 登录成功回调
                                dao.setLoggedIn(true);
                                SdkManager2.getInstance().postEvent(1001, dao);
                                // 跳转到手机绑定界面
                                Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("showingType", 5);
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(0, 0);
                                getActivity().finish();
                            }
                        });

                    }

                    @Override
                    public void onCancel() {
                        // 直接进入游戏
                        enterGame(dao);

                    }
                }, "绑定手机", "取消", cancelable);
    }

    /**
     * 提示绑定手机或账号
     */
    private void showBindAccountDialog(final LoginDao dao, boolean cancelable) {

        // Unlike the phone prompt, neither button enters the game directly: confirm opens the
        // account screen with showingType 5 and the second button, labelled "bind account", opens
        // it with showingType 8; only a granted permission saves the switch record.
        DialogUtils.showTwoButtonDialog(getActivity(), "为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。",
                new DialogUtils.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        SharedPreUtil.requestStoragePermission(getActivity(), new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                LoginUser user = new LoginUser(accountName, password, loginType);
                                SharedPreUtil.saveSwitchUser(getActivity(), user);
                                // 登录成功回调
                                dao.setLoggedIn(true);
                                SdkManager2.getInstance().postEvent(1001, dao);
                                // 跳转到手机绑定界面
                                Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("showingType", 5);
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(0, 0);
                                getActivity().finish();
                            }

                            @Override
                            public void onDenied() {
                                dao.setLoggedIn(true);
                                SdkManager2.getInstance().postEvent(1001, dao);
                                // 跳转到手机绑定界面
                                Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("showingType", 5);
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(0, 0);
                                getActivity().finish();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        // The cancel path of this dialog is the account-binding path, so it
                        // repeats the login-event and finish steps of confirm and differs only in
                        // the showingType it sends.
                        SharedPreUtil.requestStoragePermission(getActivity(), new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                LoginUser user = new LoginUser(accountName, password, loginType);
                                SharedPreUtil.saveSwitchUser(getActivity(), user);
                                // 登录成功回调
                                dao.setLoggedIn(true);
                                SdkManager2.getInstance().postEvent(1001, dao);
                                // 跳转到账号绑定界面
                                Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("showingType", 8);
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(0, 0);
                                getActivity().finish();
                            }

                            @Override
                            public void onDenied() {
                                // 登录成功回调
                                dao.setLoggedIn(true);
                                SdkManager2.getInstance().postEvent(1001, dao);
                                // 跳转到账号绑定界面
                                Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("showingType", 8);
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(0, 0);
                                getActivity().finish();
                            }
                        });

                    }
                }, "绑定手机", "绑定账号", cancelable);
    }

    /**
     * 进入游戏
     */
    final void enterGame(final LoginDao loginDao) {
        // Storage permission governs only whether the switch record is saved; on both outcomes the
        // welcome toast is shown, the activity finishes and event 1001 is posted, in that order.
        SharedPreUtil.requestStoragePermission(getActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                LoginUser user = new LoginUser(accountName, password, loginType);
                SharedPreUtil.saveSwitchUser(getActivity(), user);
                // The toast uses the SDK's stored context rather than the activity, so it can
                // still show after the activity finishes on the next line.
                new ToastUtil(SdkManager2.getInstance().context).show(accountName + " , " + "欢迎回来 ", Toast.LENGTH_SHORT);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                SdkManager2.getInstance().postEvent(1001, loginDao);
            }

            @Override
            public void onDenied() {

                new ToastUtil(SdkManager2.getInstance().context).show(accountName + " , " + "欢迎回来 ", Toast.LENGTH_SHORT);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                SdkManager2.getInstance().postEvent(1001, loginDao);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        // Every message from the presenter is both shown as a toast and followed by opening the
        // phone account activity: showPage 2 for phone-code logins, 3 for all others, with the
        // current name passed as pass_text when it is non-empty.
        ToastUtil.show(getActivity(), message);
        if (loginType == LoginUser.LoginType.PHONE_CODE) {
            Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("showPage", 2);
            if (!TextUtils.isEmpty(accountName)) {
                intent.putExtra("pass_text", accountName);
            }
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("showPage", 3);
            if (!TextUtils.isEmpty(accountName)) {
                intent.putExtra("pass_text", accountName);
            }
            getActivity().startActivity(intent);
        }

    }

    @Override
    public void showPhoneBound(final LoginDao dao) {
        // The confirm dialog leads to phone login; the mobile number and canBackStack are passed
        // only when the number is non-empty, otherwise the fragment gets no arguments at all.
        DialogUtils.showConfirmDialog(getActivity(), "您已绑定手机，请使用手机登录", new DialogUtils.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The root view is made visible before the swap, because code elsewhere may have
                // hidden it.
                rootView.setVisibility(View.VISIBLE);
                PhoneLoginFragment phoneLoginFragment = new PhoneLoginFragment();
                if (!TextUtils.isEmpty(dao.getMobileNum())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("use_mobile_num", dao.getMobileNum());
                    bundle.putBoolean("canBackStack", true);
                    phoneLoginFragment.setArguments(bundle);
                }
                replaceFragmentToActivity(phoneLoginFragment, true);
            }
        }, "确定");

    }


    @Override
    public void showAccountBound(final LoginDao dao) {
        // Same flow as showPhoneBound but for account-password login; when the account name is
        // empty the fragment again gets no arguments, so canBackStack is absent too.
        DialogUtils.showConfirmDialog(getActivity(), "您已绑定账号，请使用账号登录", new DialogUtils.ConfirmCallback() {
            @Override
            public void onConfirm() {
                rootView.setVisibility(View.VISIBLE);
                AccountPwdLoginFragment accountPwdLoginFragment = new AccountPwdLoginFragment();
                if (!TextUtils.isEmpty(dao.getAccountName())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("use_account_name", dao.getAccountName());
                    bundle.putBoolean("canBackStack", true);
                    accountPwdLoginFragment.setArguments(bundle);
                }
                replaceFragmentToActivity(accountPwdLoginFragment, true);
            }
        }, "确定");


    }

    @Override
    public void onDeleteUser(LoginUser deletedUser) {
        // The name and password are captured up front because the dialog callback runs later and
        // uses them to find the record to remove.
        if (deletedUser != null) {
            final String name = deletedUser.getName();
            final String psw = deletedUser.getPsw();
            if (getActivity() != null) {

                DialogUtils.showTwoButtonDialog(getActivity(), "确定要删除账号：\n\n" + name + "\n\n" +"在本设备上的登录记录？\n" +"（不会删除账号本身）", new DialogUtils.DialogCallback() {

                    @Override
                    public void onConfirm() {
                        // After removal the list is reloaded from disk rather than taken from the
                        // field, so the new selection reflects what is actually stored.
                        accountEdit.removeUser(name, psw);
                        List<LoginUser> loginUserList = SharedPreUtil.loadSwitchUsersFromDisk();//已登录列表
                        if (loginUserList != null && loginUserList.size() != 0) {
                            // Reversing makes index 0 the last stored entry: a stored list A, B, C
                            // selects C, and its name, password and type replace the current
                            // selection.
                            Collections.reverse(loginUserList);
                            LoginUser newUser = loginUserList.get(0);
                            accountEdit.setText(newUser.getName());
                            accountName = newUser.getName();
                            password = newUser.getPsw();
                            loginType = newUser.getType();
                        } else {
                            // With no remembered accounts left this screen has nothing to offer,
                            // so it is replaced by the login entry fragment without adding a
                            // back-stack entry.
                            LoginFirstFragment loginFirstFragment = new LoginFirstFragment();
                            replaceFragmentToActivity(loginFirstFragment, false);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }, "删除", "取消", true);
            }

        }
    }

}
