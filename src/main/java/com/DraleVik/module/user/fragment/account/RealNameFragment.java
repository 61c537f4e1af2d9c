/*
 * Runs a real-name form that sends a trimmed name and ID number to a presenter. When
 * SdkConfig.realNameDone is already set, it loads the saved details into locked fields instead.
 * Back, close and the system back key can only leave when a logout is pending, the check is
 * disabled, or it is already done. The notAllowClose argument blocks leaving in every case. A
 * success tells SdkManager2 that login finished and then leaves by back navigation or by finishing
 * the activity.
 */
package com.DraleVik.module.user.fragment.account;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.user.contract.RealNameContract;
import com.DraleVik.module.user.presenter.RealNamePresenterImpl;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.util2.DialogUtils;
import com.DraleVik.util2.ResourceUtils;

public class RealNameFragment extends BaseAccountFragment implements View.OnClickListener, RealNameContract.RealNameView {

    private EditText nameEt;
    private EditText idEt;
    private Button ensureBtn;
    private TextView tipTv;
    private RealNameContract.RealNamePresenter mPresenter;
    /**
     * When true, leaving pops back to the previous fragment instead of finishing the activity.
     */
    private boolean shouldShowBack;
    /**
     * When true, every way out shows the notice dialog, whatever the SdkConfig flags say.
     */
    private boolean notAllowClose;

    public RealNameFragment() {
        new RealNamePresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate( ResourceUtils.getResourceId(getActivity(), "joy_frg_real_name_validate", "layout"), container, false);
        onViewReady(v.findViewById(ResourceUtils.getIdResId(getActivity(), "id_frg_real_name_validate_layout")));
        nameEt = v.findViewById(ResourceUtils.getResourceId(getActivity(), "l_real_name_input_name", "id"));
        idEt = v.findViewById(ResourceUtils.getResourceId(getActivity(), "l_real_name_input_id", "id"));
        ensureBtn = v.findViewById(ResourceUtils.getResourceId(getActivity(), "l_real_name_ensure", "id"));
        tipTv = v.findViewById(ResourceUtils.getResourceId(getActivity(), "l_real_name_tip", "id"));
        ensureBtn.setOnClickListener(this);
        if (SdkConfig.realNameDone) {
            mPresenter.loadRealName(getActivity());
            // Turning off focus and setting TYPE_NULL together keep the loaded details on screen
            // but stop them from being edited.
            nameEt.setFocusable(false);
            idEt.setFocusable(false);
            nameEt.setInputType(InputType.TYPE_NULL);
            idEt.setInputType(InputType.TYPE_NULL);
            ensureBtn.setVisibility(View.GONE);
            tipTv.setText("您已实名认证成功，如需修改，请联系客服");
        }
        // Without arguments both flags stay false, so closing finishes the activity and leaving is
        // not blocked by notAllowClose.
        Bundle bundle = getArguments();
        if (bundle != null) {
            shouldShowBack = bundle.getBoolean("shouldShowBack");
            notAllowClose = bundle.getBoolean("notAllowClose");
        }
        v.findViewById(ResourceUtils.getIdResId(getActivity(), "l_real_name_back")).setOnClickListener(this);
        v.findViewById(ResourceUtils.getIdResId(getActivity(), "l_real_name_close")).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ResourceUtils.getResourceId(getActivity(), "l_real_name_ensure", "id")) {
            submitRealName();
        } else if (id == ResourceUtils.getResourceId(getActivity(), "l_real_name_back", "id")) {
            if (notAllowClose) {//强制实名
                DialogUtils.showConfirmDialog(getActivity(), SdkConfig.realNameNotice, null, "确定", false);
                return;
            }

            // Leaving is allowed if any one of these holds; otherwise the user is shown the notice
            // and stays.
            if (SdkConfig.logoutPending || !SdkConfig.realNameEnabled || SdkConfig.realNameDone) {
                if (!shouldShowBack) {
                    finishActivity(getActivity());
                } else {
                    navigateBack();
                }
                // The SDK is told of a cancel only when verification was never done, so a user who
                // is already verified can leave without it.
                if (!SdkConfig.realNameDone) {
                    SdkManager2.getInstance().onRealNameCancelled();
                }
            } else {
                DialogUtils.showConfirmDialog(getActivity(), SdkConfig.realNameNotice, null, "确定", false);
            }

        } else if (id == ResourceUtils.getResourceId(getActivity(), "l_real_name_close", "id")) {

            if (notAllowClose) {//强制实名
                DialogUtils.showConfirmDialog(getActivity(), SdkConfig.realNameNotice, null, "确定", false);
                return;
            }


            if (SdkConfig.logoutPending || !SdkConfig.realNameEnabled || SdkConfig.realNameDone) {
                finishActivity(getActivity());
                if (!SdkConfig.realNameDone) {
                    SdkManager2.getInstance().onRealNameCancelled();
                }
            } else {
                DialogUtils.showConfirmDialog(getActivity(), SdkConfig.realNameNotice, null, "确定", false);
            }

        }
    }

    @Override
    public boolean isBackHandled() {
        // Same blocking rule as the buttons. When it blocks, the dialog is shown and true reports
        // the back key as handled.
        if (notAllowClose || (!SdkConfig.logoutPending && SdkConfig.realNameEnabled && !SdkConfig.realNameDone)) {
            DialogUtils.showConfirmDialog(getActivity(), SdkConfig.realNameNotice, new DialogUtils.ConfirmCallback() {
                @Override
                public void onConfirm() {
                }
            }, "确定", false);
        } else {
            if (shouldShowBack) {
                navigateBack();
            }
            // With shouldShowBack false this returns false, leaving the back key to the caller.
            return shouldShowBack;
        }

        return true;
    }

    /**
     * 实名认证成功后通知SDK
     */
    private void startVerifyMode() {
        if (SdkConfig.debugMode) {
            // Either way the SDK is told login finished successfully, using the login result
            // SdkManager2 already holds.
            SdkManager2.getInstance().onLoginFinished(true, SdkManager2.getInstance().getLoginResult());
        } else {
            SdkManager2.getInstance().onLoginFinished(true, SdkManager2.getInstance().getLoginResult());
        }
    }

    private void submitRealName() {
        final String name = nameEt.getText().toString().trim();
        final String id = idEt.getText().toString().trim();
        // The name is checked first, so with both fields blank only the name message comes up.
        if (stringIsEmpty(name, "身份证姓名不能为空")) return;
        if (stringIsEmpty(id, "身份证号码不能为空")) return;
        mPresenter.submitRealName(getActivity(), name, id);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detach();
    }


    @Override
    public void setPresenter(RealNameContract.RealNamePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onRealNameSuccess(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        // The SDK is notified before this fragment navigates away or the activity finishes.
        startVerifyMode();
        if (shouldShowBack) {
            navigateBack();
        } else {
            // Finishes the activity directly here, whereas the close button goes through
            // finishActivity.
            getActivity().finish();
        }
    }

    @Override
    public void onRealNameFailed(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showRealNameInfo(String name, String idCard) {
        nameEt.setText(name);
        idEt.setText(idCard);
    }

    @Override
    public void onQueryFailed(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
