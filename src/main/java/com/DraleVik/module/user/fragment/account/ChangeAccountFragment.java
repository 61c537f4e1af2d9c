/*
 * Lets a user choose an account name and password, which the confirmation text says can be bound
 * only once. The form is checked locally, the user confirms in a dialog, and only then are account
 * and password handed to the presenter. On success the stored credentials and switch-user entry
 * are replaced with the new pair and the SdkConfig flags oneKeyAccount and logoutPending are
 * cleared. After that the screen either pushes a real-name screen or leaves. The shouldShowBack
 * argument chooses between going back a page and closing the activity.
 */
package com.DraleVik.module.user.fragment.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.user.contract.ChangeAccountContract;
import com.DraleVik.module.user.presenter.BindAccountPresenter;
import com.DraleVik.user.LoginUser;
import com.DraleVik.user.User;
import com.DraleVik.user.UserManager;
import com.DraleVik.util2.CommonUtils;
import com.DraleVik.util2.DialogUtils;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.SharedPreUtil;
import com.DraleVik.util2.ToastUtil;
import com.DraleVik.wight.ClearEditText;

public class ChangeAccountFragment extends BaseAccountFragment implements View.OnClickListener, ChangeAccountContract.ChangeAccountView {
    private ClearEditText accountET;
    private ClearEditText pwdET;
    private ClearEditText repwdET;
    private Button ensureButton;
    private ChangeAccountContract.ChangeAccountPresenter presenter;
    /**
     * Read from the arguments and false by default; false hides the back button and makes success
     * and back close the activity.
     */
    private boolean shouldShowBack;

    /**
     * presenter is assigned only in setPresenter; the BindAccountPresenter built here receives
     * this view and must call setPresenter before a submit reaches presenter.bindAccount.
     */
    public ChangeAccountFragment() {
        new BindAccountPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mRootView = LayoutInflater.from(getActivity()).
                inflate(ResourceUtils.getLayoutId(getActivity(), "joy_frg_change_account"), container, false);
        accountET = (ClearEditText) mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_frg_change_account_input"));
        pwdET = (ClearEditText) mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_frg_change_account_pwd_once_input"));
        repwdET = (ClearEditText) mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_frg_change_account_pwd_twice_input"));

        // Focuses the account field first so typing starts there.
        accountET.requestFocus();
        View layout = mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "id_frg_change_account_layout"));
        onViewReady(layout);
        ensureButton = (Button) mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_change_account_ensure"));
        ensureButton.setOnClickListener(this);
        mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_change_account_back")).setOnClickListener(this);
        mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_change_account_close")).setOnClickListener(this);

        // Tapping empty space on the root view hides the soft keyboard.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });

        if (getArguments() != null) {
            shouldShowBack = getArguments().getBoolean("shouldShowBack");
        }
        if (!shouldShowBack) {
            mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_change_account_back")).setVisibility(View.GONE);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the screen pauses, so it does not stay open over the next
        // screen.
        hideKeyboard(accountET);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResourceId(getActivity(), "l_change_account_ensure", "id")) {
            final String account = accountET.getText().toString().trim();
            final String pwd = pwdET.getText().toString().trim();
            String repwd = repwdET.getText().toString().trim();
            // stringIsEmpty returning true aborts the submit. The || on the next line stops at the
            // first empty field, so only one message is shown per tap.
            if (stringIsEmpty(account, "账号不能为空")) return;
            if (stringIsEmpty(pwd, "密码不能为空") || stringIsEmpty(repwd, "密码不能为空")) return;
            // Either entry shorter than six characters stops the submit. For example "abc12" (five
            // characters) is rejected even when both fields match.
            if (pwd.length() < 6 || repwd.length() < 6) {
                ToastUtil.showToast(getActivity(), "密码需6~20位长度");
                return;
            }
            // The comparison runs after trimming, so "secret1 " and "secret1" count as equal.
            if (!pwd.equals(repwd)) {
                ToastUtil.showToast(getActivity(), "两次密码不一致，请重新输入");
                return;
            }
            // The request is sent only from the dialog's confirm callback. account and pwd are
            // final so the anonymous callback can capture them.
            DialogUtils.showConfirmDialog(getActivity(),
                    "此账号只可绑定一次，绑定后不可修改",
                    new DialogUtils.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            presenter.bindAccount(getActivity(), account, pwd);
                        }
            });
        } else if (v.getId() == ResourceUtils.getResourceId(getActivity(), "l_change_account_back", "id")) {
            navigateBack();
        } else if (v.getId() == ResourceUtils.getResourceId(getActivity(), "l_change_account_close", "id")) {
            finishActivity(getActivity());
        }
    }

    @Override
    public void setPresenter(ChangeAccountContract.ChangeAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChangeSuccess(String response) {
        final User user = UserManager.getInstance().getUser();
        // The old name's switch-user entry is removed unless the name is a phone number and
        // SdkConfig.phoneBound is set. For example, a user logged in as a bound phone number keeps
        // that entry next to the new account.
        if (!CommonUtils.isPhoneNumber(user.getUserName()) || !SdkConfig.phoneBound) {
            SharedPreUtil.removeSwitchUser(user.getUserName());
        }
        // The fields are reread at success time, and the current user's uid is kept with the new
        // name and password.
        String account = accountET.getText().toString().trim();
        String password = pwdET.getText().toString().trim();
        UserManager.getInstance().saveUser(account, password, user.getUid());

        LoginUser loginUser = new LoginUser(account, password, LoginUser.LoginType.ACCOUNT_PWD);
        SharedPreUtil.saveSwitchUser(getActivity(), loginUser);

        SdkConfig.oneKeyAccount = false;
        SdkConfig.logoutPending = false;
        // When real-name checks are enabled and not yet done, leaving is deferred to a dialog
        // whose confirmation opens RealNameFragment with no back button. Otherwise the screen goes
        // back or closes according to shouldShowBack.
        if (SdkConfig.realNameEnabled && !SdkConfig.realNameDone) {
            DialogUtils.showConfirmDialog(getActivity(),
                    SdkConfig.realNameNotice,
                    new DialogUtils.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            RealNameFragment realNameFragment = new RealNameFragment();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("shouldShowBack", false);
                            realNameFragment.setArguments(bundle);
                            replaceFragmentToAccountActivity(realNameFragment, true);
                        }
                    },
                    "确定", false);
        } else {
            if (shouldShowBack) {
                navigateBack();
            } else {
                if (getActivity() != null) {
                    finishActivity(getActivity());
                }
            }
        }
    }

    @Override
    public boolean isBackHandled() {
        // Both branches report the back key as handled after navigating themselves; in the first
        // branch shouldShowBack is true, so true is returned.
        if (shouldShowBack) {
            navigateBack();
            return shouldShowBack;
        } else {
            if (getActivity() != null) {
                finishActivity(getActivity());
            }
            return true;
        }
    }

    @Override
    public void onChangeError(String errorMsg) {
        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the keyboard using the view's application window token, and only when the input method
     * manager reports itself active.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Forces the soft keyboard open for the given view.
     */
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }
}
