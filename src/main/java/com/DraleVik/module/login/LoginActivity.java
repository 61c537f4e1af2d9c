/*
 * Hosts the first login screen and always adds LoginFirstFragment under the tag "login" when
 * created. Back presses are swallowed while that fragment is visible. Otherwise they go to the
 * fragment registered through setFragment, which either consumes them or navigates back. A static
 * field keeps a reference to the activity until onDestroy.
 */
package com.DraleVik.module.login;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Keep;

import com.DraleVik.module.BaseActivity;
import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.FragmentHost;
import com.DraleVik.module.login.fragment.LoginFirstFragment;
import com.DraleVik.module.point.FloatViewManager;
import com.DraleVik.util2.ActivityStack;
import com.DraleVik.util2.ResourceUtils;

/**
 * 登录试图承载的父容器
 */
public class LoginActivity extends BaseActivity implements FragmentHost {
    private BaseAccountFragment backBaseFragment;
    /**
     * Holds only the first live instance, because onCreate sets it only when it is null; the
     * onDestroy of any instance clears it.
     */
    public static Activity mLoginActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
        if (null == mLoginActivity) {
            mLoginActivity = this;
        }
        //用户登录
        getFragmentManager().beginTransaction().add(ResourceUtils.getResourceId(LoginActivity.this, "contentFrame", "id"), new LoginFirstFragment(), "login").commit();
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
        if (mLoginActivity != null) {
            mLoginActivity = null;
        }
    }

    /**
     * 通过Tag "login" 查找Fragment
     *
     * @return 该Fragment可见时返回它，否则返回null
     */
    public Fragment getVisibleFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("login");
        if (fragment != null && fragment.isVisible())
            return fragment;
        return null;
    }

    @Override
    @Keep
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果首页是首页主页的话，不能back
            Fragment fragment = getVisibleFragment();
            // instanceof is also false when no visible fragment was found, so that case moves on
            // to the registered fragment.
            if (fragment instanceof LoginFirstFragment) {
                return true;
            } else {
                // A registered fragment always consumes the press, whether it handled it itself or
                // was told to navigate back.
                if (backBaseFragment != null) {
                    if (backBaseFragment.isBackHandled()) {
                        return true;
                    } else {
                        backBaseFragment.navigateBack();
                        return true;
                    }
                }
            }
            // With no registered fragment, the press is reported as unhandled without calling the
            // superclass, so the default back handling is skipped.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setFragment(BaseAccountFragment backBaseFragment) {
        this.backBaseFragment = backBaseFragment;
    }
}
