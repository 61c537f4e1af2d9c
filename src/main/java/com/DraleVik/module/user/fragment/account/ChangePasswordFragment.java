/*
 * Menu for changing credentials that routes taps to the account-password screen, the phone-code
 * screen or the account-naming screen. Which rows appear is read from SdkConfig when the view is
 * built: the phone row only when phoneBound is set, and the edit link only when oneKeyAccount is
 * set. The account name is refreshed in onStart so it reflects changes made on screens opened from
 * here.
 */
package com.DraleVik.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.util2.ResourceUtils;

public class ChangePasswordFragment extends BaseAccountFragment implements View.OnClickListener {

    private TextView accountNameTv;
    private TextView changeEditTv;
    private LinearLayout accountNameLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtils.getLayoutId(getActivity(), "joy_frg_base_change_pwd"), container, false);
        FrameLayout pwdLayout = (FrameLayout) view.findViewById(ResourceUtils.getIdResId(getActivity(), "l_frg_base_change_pwd_password"));
        FrameLayout phoneLayout = (FrameLayout) view.findViewById(ResourceUtils.getIdResId(getActivity(), "l_frg_base_change_pwd_phone"));
        accountNameTv = (TextView) view.findViewById(ResourceUtils.getIdResId(getActivity(), "l_change_pwd_account_name"));
        changeEditTv = (TextView) view.findViewById(ResourceUtils.getIdResId(getActivity(), "l_change_pwd_change_edit"));
        accountNameLayout = (LinearLayout) view.findViewById(ResourceUtils.getIdResId(getActivity(), "l_change_pwd_account_name_layout"));
        view.findViewById(ResourceUtils.getIdResId(getActivity(), "l_change_pwd_back")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getIdResId(getActivity(), "l_change_pwd_close")).setOnClickListener(this);
        pwdLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        changeEditTv.setOnClickListener(this);

        // Visibility follows the global flag that BindPhoneFragment sets after a successful bind.
        // It is read only while the view is being created.
        if (SdkConfig.phoneBound) {
            phoneLayout.setVisibility(View.VISIBLE);
        } else {
            phoneLayout.setVisibility(View.GONE);
        }
        if (!SdkConfig.oneKeyAccount) {
            changeEditTv.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshed on every start rather than once in onCreateView, so a name changed on a pushed
        // screen shows up when the user comes back.
        showAccountName(accountNameTv, accountNameLayout);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResourceId(getActivity(), "l_frg_base_change_pwd_password", "id")) {
            ChangeAccountPasswordFragment changeFragment = new ChangeAccountPasswordFragment();
            replaceFragmentToAccountActivity(changeFragment, true);
        } else if (v.getId() == ResourceUtils.getResourceId(getActivity(), "l_frg_base_change_pwd_phone", "id")) {
            ChangePhonePasswordFragment changeFragment = new ChangePhonePasswordFragment();
            replaceFragmentToAccountActivity(changeFragment, true);
        } else if (v.getId() == ResourceUtils.getResourceId(getActivity(), "l_change_pwd_back", "id")) {
            navigateBack();
        } else if (v.getId() == ResourceUtils.getResourceId(getActivity(), "l_change_pwd_close", "id")) {
            finishActivity(getActivity());
        } else if (v.getId() == ResourceUtils.getResourceId(getActivity(), "l_change_pwd_change_edit", "id")) {
            // shouldShowBack true makes ChangeAccountFragment show its back button and return here
            // after success or back, instead of closing the activity.
            ChangeAccountFragment fragment = new ChangeAccountFragment();

            Bundle bundle = new Bundle();
            bundle.putBoolean("shouldShowBack", true);
            fragment.setArguments(bundle);
            replaceFragmentToAccountActivity(fragment, true);
        }
    }
}
