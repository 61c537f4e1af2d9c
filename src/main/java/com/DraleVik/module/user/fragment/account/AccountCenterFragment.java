/*
 * Builds the account center screen. It inflates a layout found by resource name at runtime, binds
 * the entry rows and routes every click to onClick, which matches the clicked view's id against
 * ids looked up by name again. Account info, customer service and change account replace this
 * fragment inside the account activity with back navigation. More games goes to SdkManager2. Back,
 * close and the back key all end the activity. onStart fills the account name views through the
 * base class on every start, so it relies on onCreateView having bound those fields first.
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
import com.DraleVik.module.user.fragment.customerservice.CustomerServiceFragment;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.util2.ResourceUtils;

/**
 * 账号中心
 */
public class AccountCenterFragment extends BaseAccountFragment implements View.OnClickListener {
    /**
     * Row views are kept as fields so listeners can be attached once every lookup is done; all
     * their ids are resolved by name through ResourceUtils.
     */
    private FrameLayout backButton;
    private FrameLayout closeButton;
    private FrameLayout accountButton;
    private FrameLayout customServiceButton;
    private FrameLayout moreGameButton;

    /**
     * The name text and its container are bound at inflation but filled only in onStart.
     */
    private TextView accountNameText;
    private LinearLayout accountNameLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new inflater from the activity inflates the layout with attachToRoot false, so the
        // container only supplies layout params and the framework attaches the returned view.
        LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
        View contentView = mLayoutInflater.inflate(ResourceUtils.getLayoutId(getActivity(),"joy_frg_user_center"), container, false);
        backButton = (FrameLayout) contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_account_center_back"));
        closeButton = (FrameLayout) contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_account_center_base_close"));
        accountButton = (FrameLayout) contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_user_center_account"));

        customServiceButton = (FrameLayout) contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_user_center_custom_service"));
        moreGameButton = (FrameLayout) contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_user_center_more_game"));
        accountNameText = (TextView) contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_account_center_account_name"));
        accountNameLayout = (LinearLayout) contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_account_center_account_name_layout"));
        contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_account_center_change_account")).setOnClickListener(this);
        // The change-account entry can only be reached for a one-key account. Otherwise it is set to
        // GONE, which also takes it out of layout. The listener set just above stays attached
        // either way.
        if(SdkConfig.oneKeyAccount){
            contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_account_center_change_account")).setOnClickListener(this);
        }else{
            contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_account_center_change_account")).setVisibility(View.GONE);
        }
        // If a looked-up id is missing from the layout, findViewById returns null and attaching
        // the listener throws here, not at click time.
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);

        customServiceButton.setOnClickListener(this);
        moreGameButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on each start, not just the first, so the name is drawn again whenever this
        // fragment comes back after a child screen is popped.
        showAccountName(accountNameText,accountNameLayout);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved again on every click. The first branch uses getResourceId with type
        // "id" and the others use getIdResId, some with the application context; each is compared
        // with the same clicked id, and an id with no match does nothing.
        int i = v.getId();
        if (i == ResourceUtils.getResourceId(getActivity(),"l_user_center_account","id")) {
            replaceFragmentToAccountActivity(new AccountInfoFragment(), true);

        } else if (i == ResourceUtils.getIdResId(getActivity(),"l_user_center_custom_service")) {
            CustomerServiceFragment customerServiceFragment = new CustomerServiceFragment();
            Bundle bundle = new Bundle();
            // canBack goes in as a boolean and canClose as the int 0, so the receiving fragment
            // has to read each with the matching Bundle getter or it gets the default.
            bundle.putBoolean("canBack",true);
            bundle.putInt("canClose",0);
            customerServiceFragment.setArguments(bundle);
            replaceFragmentToAccountActivity(customerServiceFragment, true);

        } else if (i == ResourceUtils.getIdResId(getActivity().getApplicationContext(), "l_account_center_back")) {
            // Back and close both finish the hosting activity directly instead of stepping back
            // through the fragment stack.
            getActivity().finish();

        } else if (i == ResourceUtils.getIdResId(getActivity().getApplicationContext(), "l_account_center_base_close")) {
            getActivity().finish();

        }  else if (i == ResourceUtils.getIdResId(getActivity().getApplicationContext(), "l_user_center_more_game")) {
            // More games is handed to the SDK singleton along with the current activity.
            SdkManager2.getInstance().showMoreGame(getActivity());

        } else if (i == ResourceUtils.getIdResId(getActivity().getApplicationContext(), "l_account_center_change_account")) {
            ChangeAccountFragment changeAccountFragment = new ChangeAccountFragment();
            Bundle bundle = new Bundle();
            // shouldShowBack is set to true because the change-account screen is pushed with back
            // navigation onto this one.
            bundle.putBoolean("shouldShowBack", true);
            changeAccountFragment.setArguments(bundle);
            replaceFragmentToAccountActivity(changeAccountFragment, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public boolean isBackHandled() {
        // The back key is always consumed here. The activity is finished through the base helper
        // and true is returned, so this screen never pops back to an earlier fragment.
        finishActivity(getActivity());
        return true;
    }
}
