/*
 * Shows either the account-password login page or the phone-code login page, as chosen by an int
 * extra in the launching intent. The chosen fragment goes into the "contentFrame" container of the
 * shared login layout, with an optional prefill text passed as its arguments. A static field holds
 * the live instance from onCreate until onDestroy. The FragmentHost callback setFragment records
 * which fragment gets back presses, and onKeyDown lets that fragment either consume the press or
 * navigate back.
 */
package com.DraleVik.module.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Keep;

import com.DraleVik.module.BaseActivity;
import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.FragmentHost;
import com.DraleVik.module.login.fragment.AccountPwdLoginFragment;
import com.DraleVik.module.login.fragment.PhoneLoginFragment;
import com.DraleVik.module.point.FloatViewManager;
import com.DraleVik.util2.ActivityStack;
import com.DraleVik.util2.ResourceUtils;

public class AccountPhoneActivity extends BaseActivity implements FragmentHost {
    /**
     * Target of back-key routing; while it is null, back presses fall through to the superclass
     * handling.
     */
    private BaseAccountFragment backBaseFragment;
    /**
     * Set on every onCreate and cleared in onDestroy, so other code can reach this screen while it
     * exists.
     */
    public static Activity mAccountPhoneActivity;
    /**
     * Int extra that picks the page: 3 adds the account-password fragment, 2 adds the phone
     * fragment, and any other value adds nothing.
     */
    public static final String SHOW_PAGE = "showPage";
    /**
     * String extra passed on to the chosen fragment as an account name or a phone number to
     * prefill.
     */
    public static final String PASS_TEXT = "pass_text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
        mAccountPhoneActivity = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key reads as 0, which matches no case, so the frame is left empty.
            int type = bundle.getInt(SHOW_PAGE);
            String name = bundle.getString(PASS_TEXT);
            // The container id is looked up by name at runtime, which is why the layout must
            // define a view named "contentFrame".
            int frameId = ResourceUtils.getResourceId(AccountPhoneActivity.this, "contentFrame", "id");
            switch (type) {
                case 3:
                    //用户账号登录
                    AccountPwdLoginFragment pwdLoginFragment = new AccountPwdLoginFragment();
                    // Arguments are attached only for non-empty text, so with no prefill the
                    // fragment receives no arguments bundle at all.
                    if (!TextUtils.isEmpty(name)) {
                        Bundle bundles = new Bundle();
                        bundles.putString("use_account_name", name);
                        pwdLoginFragment.setArguments(bundles);
                    }
                    addFragmentToActivity(getFragmentManager(), pwdLoginFragment, frameId);
                    break;
                case 2:
                    //手机验证码登录
                    PhoneLoginFragment phoneLoginFragment = new PhoneLoginFragment();
                    if (!TextUtils.isEmpty(name)) {
                        Bundle bundles = new Bundle();
                        bundles.putString("use_mobile_num", name);
                        // "canBackStack" goes in the same bundle as the number, so it is set only
                        // when a phone number is passed.
                        bundles.putBoolean("canBackStack", true);
                        phoneLoginFragment.setArguments(bundles);
                    }
                    addFragmentToActivity(getFragmentManager(), phoneLoginFragment, frameId);
                    break;
            }
        }
    }

    @Override
    public int getContentViewId() {
        return ResourceUtils.getResourceId(this, "joy_activity_login_base", "layout");
    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatViewManager.getInstance().hideFloat();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAccountPhoneActivity != null) {
            mAccountPhoneActivity = null;
        }
    }

    @Override
    @Keep
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no fragment registered through setFragment, the activity's default back
            // behaviour runs.
            if (backBaseFragment == null) {
                return super.onKeyDown(keyCode, event);
            } else {
                //fragment已处理则直接返回，否则交给fragment回退
                if (backBaseFragment.isBackHandled()) {
                    return true;
                } else {
                    if (backBaseFragment != null) {
                        backBaseFragment.navigateBack();
                        return true;
                    }
                }
            }
        }
        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setFragment(BaseAccountFragment backBaseFragment) {
        // Each call replaces the previous target, and passing null restores the default back
        // behaviour.
        this.backBaseFragment = backBaseFragment;
    }
}
