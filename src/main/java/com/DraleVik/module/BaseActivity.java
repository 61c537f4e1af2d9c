/*
 * Base activity for full-screen SDK screens with no title bar. onCreate sets up the window before
 * inflating the subclass layout from getContentViewId, then creates a subscription container that
 * onDestroy clears. Helpers add or replace a fragment in a container with one committed
 * transaction each. Permission results go to the framework first and then to PermissionUtils.
 */
package com.DraleVik.module;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.DraleVik.util2.ActivityStack;
import com.DraleVik.util2.CommonUtils;
import com.DraleVik.util2.PermissionUtils;
import com.DraleVik.util2.ResourceUtils;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Holds this screen's subscriptions; it is null until the end of onCreate and is cleared in
     * onDestroy.
     */
    protected CompositeSubscription mSubscription = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getContentViewId());
        // Colour 0 is fully transparent, so nothing is painted behind the layout.
        getWindow().getDecorView().setBackgroundColor(0);
        initData();
        // Created after initData, so setup code in initData must not use mSubscription yet.
        mSubscription = new CompositeSubscription();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zero animation resources turn off the transition when this activity pauses.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes every request still tied to this screen before it goes away.
        mSubscription.clear();
        // Removes this activity from the shared stack so a later finishAll does not reach it.
        ActivityStack.remove(this);
    }

    /**
     * Layout resource inflated by onCreate.
     */
    public abstract int getContentViewId();

    private void initData() {
    }

    public void addFragmentToActivity(FragmentManager fm,
                                      Fragment fragment, int frameId) {
        CommonUtils.requireNonNull(fm);
        CommonUtils.requireNonNull(fragment);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(frameId, fragment);
        fragmentTransaction.commit();
    }

    public void replaceFragmentToActivity(FragmentManager fm,
                                          Fragment fragment, int frameId) {
        CommonUtils.requireNonNull(fm);
        CommonUtils.requireNonNull(fragment);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(frameId, fragment);
        fragmentTransaction.commit();
    }

    public void addFragmentToAccountActivity(FragmentManager fm,
                                             Fragment fragment, int frameId) {
        CommonUtils.requireNonNull(fm);
        CommonUtils.requireNonNull(fragment);
        // A frame id of zero or below selects the default account container, whose id is looked up
        // by name at run time.
        if(frameId<=0){
            frameId = ResourceUtils.getIdResId(this,"l_account_base_fragment_host");
        }
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(frameId, fragment);
        fragmentTransaction.commit();
    }

    /**
     * The base class handles the result first, then PermissionUtils receives the same request
     * code, permissions and grant results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {super.onRequestPermissionsResult(requestCode, permissions, grantResults); PermissionUtils.handlePermissionResult(this, requestCode, permissions, grantResults);}

}
