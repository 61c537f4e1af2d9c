/*
 * Gives SDK screens a shared way to swap another fragment into a host activity container that is
 * looked up by resource name. It also adds a helper that shows a toast and reports whether an
 * input string is empty.
 */
package com.DraleVik.module;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import com.DraleVik.util2.ResourceUtils;

/**
 * Base of every SDK screen: an android.app.Fragment that swaps itself for another fragment in the
 * host's container (login hosts: contentFrame; account host: l_account_base_fragment_host).
 */
public abstract class BaseFragment extends Fragment {

    public void replaceFragmentToActivity(Fragment fragment, boolean addToBackStack) {
        replaceFragment(fragment, "contentFrame", addToBackStack);
    }

    public void replaceFragmentToAccountActivity(Fragment fragment, boolean addToBackStack) {
        replaceFragment(fragment, "l_account_base_fragment_host", addToBackStack);
    }

    private void replaceFragment(Fragment fragment, String containerName, boolean addToBackStack) {
        // A detached fragment has no activity or manager, so the swap is silently skipped instead
        // of failing.
        if (getActivity() == null || getFragmentManager() == null) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The container id is resolved by its name at runtime, so the host layout must contain a
        // view with that id name.
        transaction.replace(ResourceUtils.getIdResId(getActivity(), containerName), fragment);
        if (addToBackStack) {
            // With a null entry name, the back button pops this replace and brings the previous
            // fragment back.
            transaction.addToBackStack(null);
        }
        // Allowing state loss lets the swap run even after the activity has saved its state, but
        // the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    // 字符串为空时提示并返回true
    public boolean stringIsEmpty(String value, String toastMsg) {
        if (TextUtils.isEmpty(value)) {
            Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
