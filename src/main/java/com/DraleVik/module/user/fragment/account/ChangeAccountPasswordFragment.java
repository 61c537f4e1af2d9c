/*
 * Screen for changing the account password by entering the old one. The constructor creates a
 * ChangePasswordPresenter, and that presenter calls back setPresenter, so mPresenter is set before
 * any view exists. onCreateView finds every widget by resource name. The submit button checks the
 * three fields and hands the old and new passwords to the presenter. On success the account is
 * saved again with the new password, as both the current user and the switch user, and the screen
 * navigates back. onDestroy detaches the presenter so pending requests are dropped.
 */
package com.DraleVik.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.user.contract.ChangePwdContract;
import com.DraleVik.module.user.presenter.ChangePasswordPresenter;
import com.DraleVik.user.LoginUser;
import com.DraleVik.user.UserManager;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.SharedPreUtil;
import com.DraleVik.util2.ToastUtil;

/**
 * 修改账号密码
 */
public class ChangeAccountPasswordFragment extends BaseAccountFragment implements View.OnClickListener, ChangePwdContract.ChangePwdView {

    private EditText oldPasswordEt, newPasswordEt, againPasswordEt;
    private Button submitBtn;
    /**
     * Assigned only through setPresenter, which the presenter's constructor calls.
     */
    private ChangePwdContract.ChangePwdPresenter mPresenter;
    private TextView accountNameTv, changeEditTv;
    private LinearLayout accountNameLayout;

    public ChangeAccountPasswordFragment() {
        // The presenter is not stored here; its constructor registers itself through setPresenter.
        new ChangePasswordPresenter(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Layouts and ids are looked up by name at runtime through ResourceUtils, so each name
        // used here must exist in the resources exactly as spelled.
        View v = inflater.inflate( ResourceUtils.getResourceId(getActivity(), "joy_frg_pwd_changes_pwd", "layout"), container, false);
        onViewReady(v.findViewById(ResourceUtils.getIdResId(getActivity(), "id_frg_pwd_change_pwd_layout")));
        oldPasswordEt = v.findViewById(ResourceUtils.getIdResId(getActivity(), "oldPasswordET"));
        newPasswordEt = v.findViewById(ResourceUtils.getIdResId(getActivity(), "newPasswordET"));
        againPasswordEt = v.findViewById(ResourceUtils.getIdResId(getActivity(), "againPasswordET"));
        submitBtn = v.findViewById(ResourceUtils.getIdResId(getActivity(), "pwdchangesPwdBtn"));
        submitBtn.setOnClickListener(this);
        accountNameTv = v.findViewById(ResourceUtils.getIdResId(getActivity(), "l_pwd_change_pwd_account_name"));
        changeEditTv = v.findViewById(ResourceUtils.getIdResId(getActivity(), "l_pwd_change_pwd_change_edit"));
        accountNameLayout = v.findViewById(ResourceUtils.getIdResId(getActivity(), "l_pwd_change_pwd_account_name_layout"));
        v.findViewById(ResourceUtils.getIdResId(getActivity(), "l_pwd_change_pwd_back")).setOnClickListener(this);
        v.findViewById(ResourceUtils.getIdResId(getActivity(), "l_pwd_change_pwd_close")).setOnClickListener(this);
        // The change-account link is shown only when SdkConfig.oneKeyAccount is true.
        // BindAccountPresenter and UnbindPhonePresenterImpl set that flag from the server's OneKey
        // field.
        if (!SdkConfig.oneKeyAccount) {
            changeEditTv.setVisibility(View.GONE);
        } else {
            changeEditTv.setOnClickListener(this);
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start rather than once at creation, so coming back to the screen
        // shows the account name again.
        showAccountName(accountNameTv, accountNameLayout);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click because they are not compile-time constants here,
        // so a switch statement cannot be used.
        final int id = v.getId();

        if (id == ResourceUtils.getResourceId(getActivity(), "pwdchangesPwdBtn", "id")) {
            submitChangePwd();
        } else if (id == ResourceUtils.getResourceId(getActivity(), "l_pwd_change_pwd_back", "id")) {
            navigateBack();
        } else if (id == ResourceUtils.getResourceId(getActivity(), "l_pwd_change_pwd_close", "id")) {
            finishActivity(getActivity());
        } else if (id == ResourceUtils.getResourceId(getActivity(), "l_pwd_change_pwd_change_edit", "id")) {
            ChangeAccountFragment changeAccountFragment = new ChangeAccountFragment();
            Bundle bundle = new Bundle();
            // Argument handed to ChangeAccountFragment under the key "shouldShowBack".
            bundle.putBoolean("shouldShowBack", true);
            changeAccountFragment.setArguments(bundle);
            replaceFragmentToAccountActivity(changeAccountFragment, true);

        }


    }

    private void submitChangePwd() {
        final String oPwd = oldPasswordEt.getText().toString().trim();
        final String nPwd = newPasswordEt.getText().toString().trim();
        final String againPwd = againPasswordEt.getText().toString().trim();

        // The || stops at the first field that stringIsEmpty reports, so the later fields are not
        // checked.
        if (stringIsEmpty(oPwd, "原密码不能为空") || stringIsEmpty(nPwd, "新密码不能为空") || stringIsEmpty(againPwd, "再次输入密码不能为空")) {
            return;
        }

        // Only a minimum of 6 characters after trimming is checked, on the old and new passwords.
        // For example "abc12" (5) is rejected. The repeated entry is covered by the equality test
        // below.
        if (oPwd.length() < 6 || nPwd.length() < 6) {
            ToastUtil.showToast(getActivity(), "密码需6~20位长度");
            return;
        }

        // Both values were trimmed, so "secret1 " and "secret1" count as equal.
        if (!nPwd.equals(againPwd)) {
            ToastUtil.showToast(getActivity(), "两次密码不一致，请重新输入");
            return;
        }

        // The passwords are passed as plain text; the presenter hashes them.
        mPresenter.changePassword(getActivity(), oPwd, nPwd);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // detach clears the presenter's subscriptions, so a late answer does not call back into a
        // destroyed fragment.
        mPresenter.detach();
    }

    @Override
    public void setPresenter(ChangePwdContract.ChangePwdPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onChangePwdSuccess(String msg) {
        ToastUtil.showToast(getActivity(), msg);
        // The new password is read again from the field rather than returned by the presenter, so
        // the field must still hold what was submitted.
        final String nPwd = newPasswordEt.getText().toString().trim();
        // This keeps the current uid, which requires a logged-in user because getUser() is used
        // without a check.
        UserManager.getInstance().saveUser(SdkConfig.accountName, nPwd,
                UserManager.getInstance().getUser().getUid());

        LoginUser loginUser = new LoginUser(SdkConfig.accountName, nPwd, LoginUser.LoginType.ACCOUNT_PWD);
        // The switch-user record is stored as an ACCOUNT_PWD login with the new password, so a
        // later switch uses it.
        SharedPreUtil.saveSwitchUser(getActivity(), loginUser);
        navigateBack();
    }

    @Override
    public void onChangePwdFailed(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }


}
