/*
 * Hosts one account-related fragment, chosen by the "showingType" intent extra, and sets how the
 * back key behaves. onCreate adds that fragment to a single container. For the real-name screen
 * (type 9) it sets keyBlocked, and for the customer service screen (type 10) it sets finishOnBack.
 * Hosted fragments register themselves through setFragment. onKeyDown checks, in order,
 * notAllowClose, finishOnBack, keyBlocked and then the registered fragment's isBackHandled and
 * navigateBack.
 */
package com.DraleVik.module.user.fragment.account;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Keep;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.BaseActivity;
import com.DraleVik.module.FragmentHost;
import com.DraleVik.module.pay.ui.PayFragment;
import com.DraleVik.module.user.fragment.customerservice.CustomerServiceFragment;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.util2.DialogUtils;
import com.DraleVik.util2.ResourceUtils;

public class BaseAccountActivity extends BaseActivity implements FragmentHost {
    /**
     * Set by the hosted fragment through setFragment and cleared after navigateBack, so the next
     * back press uses default handling unless a fragment registers again.
     */
    private BaseAccountFragment hostedFragment;
    /**
     * True only for showingType 9; from then on every back press is consumed and the activity
     * stays open.
     */
    boolean keyBlocked = false;
    boolean finishOnBack = false;
    private boolean notAllowClose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Types other than 0, 2, 5, 8, 9 and 10 match no case, so no fragment is added, but
            // the activity still registers with SdkManager2.
            int type = getIntent().getIntExtra("showingType", 0);
            // Read before the switch because case 9 forwards it to the real-name fragment, and
            // onKeyDown checks it first for every type.
            notAllowClose = getIntent().getBooleanExtra("notAllowClose", false);
            // Resolved by name at runtime; every case adds its fragment into this one container.
            int viewId = ResourceUtils.getIdResId(this, "l_account_base_fragment_host");

            switch (type) {
                case 0: {
                    //跳转到个人中心
                    AccountCenterFragment accountCenterFragment = new AccountCenterFragment();
                    addFragmentToAccountActivity(getFragmentManager(), accountCenterFragment, viewId);
                }
                break;
                case 2:
                    PayFragment payFragment = new PayFragment();
                    addFragmentToAccountActivity(getFragmentManager(), payFragment, viewId);
                    break;
                case 5: {//绑定手机号码
                    BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("shouldShowBack", false);
                    bindPhoneFragment.setArguments(bundle);
                    addFragmentToAccountActivity(getFragmentManager(), bindPhoneFragment, viewId);
                }
                break;
                case 8: {
                    ChangeAccountFragment changeAccountFragment = new ChangeAccountFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("shouldShowBack", false);
                    changeAccountFragment.setArguments(bundle);
                    addFragmentToAccountActivity(getFragmentManager(), changeAccountFragment, viewId);
                }
                break;
                case 9: {//认证界面
                    RealNameFragment realNameFragment = new RealNameFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("shouldShowBack", false);
                    bundle.putBoolean("notAllowClose", notAllowClose);
                    realNameFragment.setArguments(bundle);
                    addFragmentToAccountActivity(getFragmentManager(), realNameFragment, viewId);
                    // Set after the fragment is added; onKeyDown then consumes back presses
                    // instead of closing.
                    keyBlocked = true;
                }
                break;
                case 10: {//客服
                    CustomerServiceFragment customerServiceFragment = new CustomerServiceFragment();
                    Bundle bundle = new Bundle();
                    // 0 keeps the close button visible in CustomerServiceFragment; with
                    // isOutsideCallThisPage true, its back button finishes this activity.
                    bundle.putInt("canClose", 0);
                    bundle.putBoolean("isOutsideCallThisPage", true);
                    customerServiceFragment.setArguments(bundle);
                    addFragmentToAccountActivity(getFragmentManager(), customerServiceFragment, viewId);
                    // Back then finishes this activity directly, without asking the fragment.
                    finishOnBack = true;
                }
                break;
            }
            // Inside the try, so if any step above throws, registration is skipped and the
            // exception is only printed.
            SdkManager2.getInstance().register(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeActivity() {//关闭activity
        finish();
    }

    @Override
    public int getContentViewId(){
        return ResourceUtils.getLayoutId(this, "joy_activity_account_base");
    }

    @Override
    @Keep
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // The checks run in a fixed order. For example, with notAllowClose true, even the customer
        // service type shows the notice dialog instead of finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (notAllowClose) {
                DialogUtils.showMessageDialog(this, SdkConfig.realNameNotice, null, "确定", false);
                return true;
            }
            if (finishOnBack){
                finish();//直接往上面的activity跳转
                return true;
            }else if (keyBlocked){
                // If a logout is pending, real-name is disabled, or real-name is already done,
                // back is swallowed silently; otherwise the notice is shown. In both cases the key
                // is consumed.
                if ((SdkConfig.logoutPending || !SdkConfig.realNameEnabled || SdkConfig.realNameDone)){
                    return true;
                }else
                    DialogUtils.showMessageDialog(this, SdkConfig.realNameNotice, null, "确定", false);
                return true;
            }else if (hostedFragment == null){
                return super.onKeyDown(keyCode, event);
            } else if (hostedFragment.isBackHandled()){
                return true;
            } else {
                // the current fragment did not handle back: navigate back from it
                if (hostedFragment != null) {
                    hostedFragment.navigateBack();
                    // Cleared so that a second back press, with no new setFragment call, goes to
                    // default handling.
                    hostedFragment = null;
                    return true;
                }
            }
        }
        // Keys other than back always reach the default handling.
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void setFragment(BaseAccountFragment fragment) {
        this.hostedFragment = fragment;
    }
}
