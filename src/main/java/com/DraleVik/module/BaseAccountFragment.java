/*
 * Base for fragments shown inside a FragmentHost activity. The host is captured in onCreate, told
 * this fragment is current on every resume, and cleared on destroy. As a result, the host always
 * points at the last resumed fragment that has not yet been destroyed. The class also offers
 * shared helpers for going back, closing every tracked activity, confirming a payment cancel and
 * showing the current account name.
 */
package com.DraleVik.module;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.user.UserManager;
import com.DraleVik.util2.ActivityStack;
import com.DraleVik.util2.DialogUtils;

public abstract class BaseAccountFragment extends BaseFragment {

    /**
     * Set only when the attaching activity implements FragmentHost and null otherwise, so every
     * use checks it first.
     */
    private FragmentHost host;

    public void onViewReady(View rootView) {
    }

    /**
     * Pops one entry off the back stack; does nothing when no fragment manager is available.
     */
    public void navigateBack() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof FragmentHost) {
            host = (FragmentHost) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (host != null) {
            // Registers again on each resume, so the host tracks whichever fragment came back to
            // the front after a pop.
            host.setFragment(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (host != null) {
            // Clears the host's pointer before dropping this reference, so the host is not left
            // holding a destroyed fragment.
            host.setFragment(null);
            host = null;
        }
    }

    /**
     * By default back presses are not consumed; subclasses return true to handle them themselves.
     */
    public boolean isBackHandled() {
        return false;
    }

    // 销毁Activity
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Finishes the given activity first, then every activity the shared stack still tracks.
        activity.finish();
        ActivityStack.finishAll();
    }

    // 是否取消支付
    public void showCancelPayDialog(final Activity activity) {
        if (activity == null) {
            return;
        }
        DialogUtils.showConfirmDialog(activity, "是否取消支付？", new DialogUtils.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The flag is cleared and the pay-finished notice is sent only while the flag is
                // still set, so a repeated confirm does not notify twice.
                if (SdkConfig.bannerEnabled) {
                    SdkConfig.bannerEnabled = false;
                    SdkManager2.getInstance().notifyPayFinished();
                }
                activity.finish();
            }
        });
    }

    // 字符串是否为空
    public boolean isBlank(String input) {
        if (TextUtils.isEmpty(input)) {
            return true;
        }
        return false;
    }

    /**
     * 显示账号信息
     */
    public void showAccountName(TextView tvAccount, LinearLayout rlAccount) {
        if (tvAccount == null || rlAccount == null) {
            return;
        }
        // An explicit account name in SdkConfig wins. Otherwise the stored user's name is shown,
        // and if that is empty too the row is made invisible (keeping its space) rather than
        // showing an empty label.
        if (isBlank(SdkConfig.accountName)) {
            String userName = UserManager.getInstance().getUser().getUserName();
            if (!TextUtils.isEmpty(userName)) {
                tvAccount.setText("当前账号:" + userName);
            } else {
                rlAccount.setVisibility(View.INVISIBLE);
            }
        } else {
            tvAccount.setText("当前账号:" + SdkConfig.accountName);
        }
    }
}
