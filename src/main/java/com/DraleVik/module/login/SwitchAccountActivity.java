/*
 * Hosts the switch-account screen, adding AccountSwitchFragment to the shared login layout only
 * when the SHOW_PAGE extra is 1. Back presses go to the fragment registered through setFragment,
 * which either consumes them or navigates back. A static field exposes the instance until
 * onDestroy clears it.
 */
package com.DraleVik.module.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Keep;

import com.DraleVik.module.BaseActivity;
import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.FragmentHost;
import com.DraleVik.module.login.fragment.AccountSwitchFragment;
import com.DraleVik.module.point.FloatViewManager;
import com.DraleVik.util2.ActivityStack;
import com.DraleVik.util2.ResourceUtils;

/**
 * 切换账号界面
 */
public class SwitchAccountActivity extends BaseActivity implements FragmentHost {
    private BaseAccountFragment backBaseFragment;
    /**
     * Set on each onCreate and cleared in onDestroy.
     */
    public static Activity mSwitchActivity;
    /**
     * Int extra for the page to show; only 1 is recognised, and any other value or a missing extra
     * leaves the frame empty.
     */
    public static final String SHOW_PAGE = "showPage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
        mSwitchActivity = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int type = bundle.getInt(SHOW_PAGE);
            switch (type) {
                case 1:
                    //已有账号界面
                    addFragmentToActivity(getFragmentManager(), new AccountSwitchFragment(), ResourceUtils.getResourceId(SwitchAccountActivity.this, "contentFrame", "id"));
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
        if (mSwitchActivity != null) {
            mSwitchActivity = null;
        }
    }

    @Override
    @Keep
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A registered fragment always consumes the press, either by reporting it handled or
            // by navigating back.
            if (backBaseFragment != null) {
                if (backBaseFragment.isBackHandled()) {
                    return true;
                } else {
                    backBaseFragment.navigateBack();
                    return true;
                }
            }
            // Without a registered fragment, back is reported unhandled and the superclass back
            // handling never runs.
            return false;
        }
        // Non-back keys get the default behaviour.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setFragment(BaseAccountFragment backBaseFragment) {
        // Replaces any earlier target; null turns back routing off.
        this.backBaseFragment = backBaseFragment;
    }
}
