/*
 * Builds the account information screen opened from the account center. onCreateView inflates a
 * layout chosen by resource name and hands its inner layout to the base class's onViewReady. It
 * then binds the rows, and two SdkConfig flags decide which phone entry shows and whether change
 * account appears. onClick matches the clicked id against ids looked up by name. It then pushes a
 * child fragment with back navigation, copies the user ID to the clipboard, steps back to the
 * previous fragment or closes the activity. onStart draws the account name through the base class,
 * using fields bound in onCreateView.
 */
package com.DraleVik.module.user.fragment.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.user.UserManager;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.ToastUtil;

/**
 * 帐号信息
 */
public class AccountInfoFragment extends BaseAccountFragment implements View.OnClickListener {
    /**
     * Both phone rows are bound here. Which one is shown and gets a listener is decided at the end
     * of onCreateView.
     */
    private FrameLayout accountIdButton;
    private FrameLayout changePwdButton;
    private FrameLayout bindPhoneButton;
    private FrameLayout unbindPhoneButton;
    private FrameLayout realNameVerifyButton;
    private FrameLayout rechargeRecordButton;

    /**
     * These are bound at inflation and filled in onStart.
     */
    private TextView accountInfoNameText;
    private LinearLayout accountInfoNameLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
        View contentView = mLayoutInflater.inflate(ResourceUtils.getLayoutId(getActivity(),"joy_frg_user_info"), container, false);
        // onViewReady receives the l_user_info_layout view straight after inflation, before any
        // row is bound or given a listener.
        onViewReady(contentView.findViewById(ResourceUtils.getIdResId(getActivity().getApplicationContext(), "l_user_info_layout")));
        accountIdButton = (FrameLayout) contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_user_info_account_id"));
        changePwdButton = (FrameLayout) contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_user_info_change_pwd"));
        bindPhoneButton = (FrameLayout) contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_user_info_bind_phone"));
        unbindPhoneButton = (FrameLayout) contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_user_info_unbind_phone"));
        realNameVerifyButton = (FrameLayout) contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_user_info_real_name_verify"));
        rechargeRecordButton = (FrameLayout) contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_user_info_recharge_record"));
        // Back and close keep no field references because onClick needs only their ids.
        contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_account_center_base_back")).setOnClickListener(this);
        contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_account_center_base_close")).setOnClickListener(this);
        accountInfoNameText = (TextView) contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_account_info_account_name"));
        contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_account_info_change_account")).setOnClickListener(this);
        accountInfoNameLayout = (LinearLayout) contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_account_info_account_name_layout"));

        // Rows that are always present get listeners right away. The phone rows wait for the
        // phoneBound check below.
        accountIdButton.setOnClickListener(this);
        changePwdButton.setOnClickListener(this);
        realNameVerifyButton.setOnClickListener(this);
        rechargeRecordButton.setOnClickListener(this);
        // Exactly one of the two phone entries is visible, and SdkConfig.phoneBound decides
        // which one, not any per-user state. Only the visible entry gets a click listener, so the
        // hidden one never fires.
        if(SdkConfig.phoneBound){
            bindPhoneButton.setVisibility(View.GONE);
            unbindPhoneButton.setVisibility(View.VISIBLE);
            unbindPhoneButton.setOnClickListener(this);
        }else{
            bindPhoneButton.setVisibility(View.VISIBLE);
            unbindPhoneButton.setVisibility(View.GONE);
            bindPhoneButton.setOnClickListener(this);
        }

        // As in the account center, change account is only offered for a one-key account. The listener
        // set earlier stays on the view when it is hidden.
        if(SdkConfig.oneKeyAccount){
            contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_account_info_change_account")).setOnClickListener(this);
        }else{
            contentView.findViewById(ResourceUtils.getIdResId(getActivity(),"l_account_info_change_account")).setVisibility(View.GONE);
        }

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        showAccountName(accountInfoNameText,accountInfoNameLayout);
    }

    @Override
    public void onClick(View v) {
        // Every branch looks up its id with getResourceId and type "id" at click time. An id that
        // matches no branch does nothing, and the order matters only if two names resolve to the
        // same id.
        int i = v.getId();
        if (i == ResourceUtils.getResourceId(getActivity(),"l_user_info_change_pwd","id")) {
            // Change password, unbind phone and pay records are pushed without arguments. Bind
            // phone, real name and change account get shouldShowBack set to true.
            replaceFragmentToAccountActivity(new ChangePasswordFragment(), true);

        } else if (i == ResourceUtils.getResourceId(getActivity(),"l_user_info_bind_phone","id")) {
            BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("shouldShowBack",true);
            bindPhoneFragment.setArguments(bundle);
            replaceFragmentToAccountActivity(bindPhoneFragment, true);

        } else if (i == ResourceUtils.getResourceId(getActivity(),"l_user_info_unbind_phone","id")) {
            replaceFragmentToAccountActivity(new UnbindPhoneFragment(), true);

        } else if (i == ResourceUtils.getResourceId(getActivity(),"l_user_info_real_name_verify","id")) {
            RealNameFragment realNameFragment = new RealNameFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("shouldShowBack",true);
            realNameFragment.setArguments(bundle);
            replaceFragmentToAccountActivity(realNameFragment, true);

        } else if (i == ResourceUtils.getResourceId(getActivity(),"l_user_info_recharge_record","id")) {
            replaceFragmentToAccountActivity(new PayRecordFragment(), true);

        } else if (i == ResourceUtils.getResourceId(getActivity(),"l_user_info_account_id","id")) {
            // The copied value is read from UserManager at click time, so it is the uid of whoever
            // is logged in when the row is tapped.
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The user's ID is put on the clipboard under the clip label "text".
            ClipData clipData = ClipData.newPlainText("text", UserManager.getInstance().getUser().getUid());
            cmb.setPrimaryClip(clipData);
            // The success toast follows setPrimaryClip directly; that call returns nothing, so no
            // result is checked.
            ToastUtil.showToast(getActivity(), "用户ID复制成功");

        }  else if (i == ResourceUtils.getResourceId(getActivity(),"l_account_center_base_back","id")) {
            // Here back returns to the previous fragment through the base class, while in the
            // account center back finishes the activity. Close still ends the whole activity.
            navigateBack();

        } else if (i == ResourceUtils.getResourceId(getActivity(),"l_account_center_base_close","id")) {
            finishActivity(getActivity());

        } else if (i == ResourceUtils.getResourceId(getActivity(),"l_account_info_change_account","id")) {
            ChangeAccountFragment changeAccountFragment = new ChangeAccountFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("shouldShowBack", true);
            changeAccountFragment.setArguments(bundle);
            replaceFragmentToAccountActivity(changeAccountFragment, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
