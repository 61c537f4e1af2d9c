/*
 * Recovery menu that routes taps to the forgotten-account, forgotten-password or customer-service
 * screens. Each screen is pushed with replaceFragmentToActivity rather than the
 * replaceFragmentToAccountActivity used by the other account screens. Both back controls simply
 * call navigateBack, and the screen has no close button.
 */
package com.DraleVik.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.login.fragment.ForgetAccountFragment;
import com.DraleVik.module.login.fragment.ForgetPasswordFragment;
import com.DraleVik.module.user.fragment.customerservice.CustomerServiceFragment;
import com.DraleVik.util2.ResourceUtils;

public class FindBackFragment extends BaseAccountFragment implements View.OnClickListener {
    private FrameLayout accountLayout;
    private FrameLayout passwordLayout;
    private FrameLayout serviceLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = LayoutInflater.from(getActivity()).
                inflate(ResourceUtils.getLayoutId(getActivity(), "joy_frg_find_back"), container, false);
        accountLayout = (FrameLayout)mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_frg_find_back_account_layout"));
        passwordLayout = (FrameLayout)mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_frg_find_back_password_layout"));
        serviceLayout = (FrameLayout)mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_frg_find_back_service_layout"));
        accountLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);

        // These two ids are looked up with the application context rather than the activity. Both
        // back views lead to the same navigateBack call in onClick.
        mRootView.findViewById(ResourceUtils.getIdResId(getActivity().getApplicationContext(), "l_find_back_back")).setOnClickListener(this);
        mRootView.findViewById(ResourceUtils.getIdResId(getActivity().getApplicationContext(), "l_find_back_back2")).setOnClickListener(this);
        return mRootView;
    }

    @Override
    public void onClick(View v) {
        // Click ids are resolved by name on each tap; a view with an unmatched id does nothing.
        if (v.getId() == ResourceUtils.getResourceId(getActivity(), "l_frg_find_back_account_layout", "id")) {
            ForgetAccountFragment fragment = new ForgetAccountFragment();
            replaceFragmentToActivity(fragment, true);
        } else if (v.getId() == ResourceUtils.getResourceId(getActivity(), "l_frg_find_back_password_layout", "id")) {
            ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment();
            replaceFragmentToActivity(forgetPasswordFragment, true);
        } else if (v.getId() == ResourceUtils.getResourceId(getActivity(), "l_frg_find_back_service_layout", "id")) {
            CustomerServiceFragment customerServiceFragment = new CustomerServiceFragment();

            // The arguments are attached before the replace, so CustomerServiceFragment has them
            // when it is created; how it reads canClose is decided in that fragment.
            Bundle bundle = new Bundle();
            bundle.putInt("canClose", -1);
            customerServiceFragment.setArguments(bundle);

            replaceFragmentToActivity(customerServiceFragment, true);
        } else if (v.getId() == ResourceUtils.getResourceId(getActivity(), "l_find_back_back", "id")) {
            navigateBack();
        } else if (v.getId() == ResourceUtils.getResourceId(getActivity(), "l_find_back_back2", "id")) {
            navigateBack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
