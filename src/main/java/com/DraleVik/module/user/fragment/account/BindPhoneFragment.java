/*
 * Lets the user attach a mobile number to the current account. The user types a number and
 * requests a code, then submits the number, the code and the stored password through the
 * presenter. The presenter answers through onCodeSent, onBindSuccess or onBindError. On success
 * the saved credentials and the switch-user entry are rewritten so the phone number becomes the
 * login name. The shouldShowBack argument decides whether success and the back key return to the
 * previous page or close the whole activity.
 */
package com.DraleVik.module.user.fragment.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.login.timer.SendCodeTimer;
import com.DraleVik.module.user.contract.BindPhoneContract;
import com.DraleVik.module.user.presenter.BindPresenter;
import com.DraleVik.user.LoginUser;
import com.DraleVik.user.User;
import com.DraleVik.user.UserManager;
import com.DraleVik.util2.CommonUtils;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.SharedPreUtil;
import com.DraleVik.util2.ToastUtil;

public class BindPhoneFragment extends BaseAccountFragment implements View.OnClickListener, BindPhoneContract.BindPhoneView {
    private EditText phoneET;
    private EditText verifyET;
    private TextView verifyTv;
    private Button bindPhoneBtn;
    private BindPhoneContract.BindPhonePresenter presenter;
    private SendCodeTimer countDownTimer;
    /**
     * Copied from the shouldShowBack argument and false when no arguments were supplied; false
     * hides the back button and makes both success and back close the activity.
     */
    private boolean isFromChangePwd;

    /**
     * Captured in bindPhone and reused in onBindSuccess, so the stored credentials use the same
     * password that went out with the bind request.
     */
    private String password;
    /**
     * The number sent by the last bindPhone call; onBindSuccess saves this value instead of
     * rereading phoneET, so edits made after submitting do not change what is stored.
     */
    private String phone;

    /**
     * presenter is assigned only through setPresenter, and onResume and onDestroy dereference it;
     * the BindPresenter built here is handed this view, and presenter must be set before the
     * fragment resumes.
     */
    public BindPhoneFragment() {
        new BindPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are looked up by name at runtime through ResourceUtils, so the names
        // here must match the resource names exactly.
        View mRootView = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "joy_frg_bindphone", "layout"), container, false);
        View layout = mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "id_frg_bind_phone_layout"));
        onViewReady(layout);
        verifyTv = (TextView) mRootView.findViewById(ResourceUtils.getResourceId(getActivity(), "verifyTv", "id"));
        bindPhoneBtn = (Button) mRootView.findViewById(ResourceUtils.getResourceId(getActivity(), "bindPhoneBtn", "id"));
        phoneET = (EditText) mRootView.findViewById(ResourceUtils.getResourceId(getActivity(), "phoneET", "id"));
        verifyET = (EditText) mRootView.findViewById(ResourceUtils.getResourceId(getActivity(), "verifyET", "id"));
        verifyTv.setOnClickListener(this);
        bindPhoneBtn.setOnClickListener(this);
        // With no arguments the flag keeps its default false.
        if (getArguments() != null) {
            isFromChangePwd = getArguments().getBoolean("shouldShowBack");
        }
        mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_bind_phone_back")).setOnClickListener(this);
        mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_bind_phone_close")).setOnClickListener(this);
        if (!isFromChangePwd) {
            mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "l_bind_phone_back")).setVisibility(View.GONE);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the presenter's start work repeats each
        // time the screen comes back to the foreground.
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from updating verifyTv after the fragment is gone; the
        // null check covers the case where no code was ever sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        presenter.detach();
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click and compared with the clicked view's id; a view
        // with an unmatched id does nothing.
        if (v.getId() == ResourceUtils.getResourceId(getActivity(), "verifyTv", "id")) {
            sendVerifyCode();
        } else if (v.getId() == ResourceUtils.getResourceId(getActivity(), "bindPhoneBtn", "id")) {
            bindPhone();
        } else if (v.getId() == ResourceUtils.getResourceId(getActivity(), "l_bind_phone_back", "id")) {
            navigateBack();
        } else if (v.getId() == ResourceUtils.getResourceId(getActivity(), "l_bind_phone_close", "id")) {
            finishActivity(getActivity());
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        String phone = phoneET.getText().toString().trim();
        // An invalid number stops here with a toast, so no code request is sent and the countdown
        // never starts.
        if (!CommonUtils.isMobileNumber(phone)) {
            ToastUtil.showToast(getActivity(), "手机号码格式有误");
            return;
        }
        // Clears any earlier code before asking for a new one, then moves focus to the code field
        // and forces the keyboard open so the user can type the code at once.
        verifyET.setText("");
        presenter.sendBindCode(getActivity(), phone);
        verifyET.setFocusable(true);
        verifyET.setFocusableInTouchMode(true);
        verifyET.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(verifyET, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 提交绑定手机号
     */
    private void bindPhone() {
        phone = phoneET.getText().toString().trim();
        String code = verifyET.getText().toString().trim();
        // The password comes from the current user in UserManager, not from this screen, and may
        // be empty; onBindSuccess handles the empty case.
        password = UserManager.getInstance().getUser().getPwd();
        // Phone and code are passed on without local checks here; the presenter receives the raw
        // trimmed input.
        presenter.bindPhone(getActivity(), phone, password, code);
    }

    @Override
    public void setPresenter(BindPhoneContract.BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBindSuccess(String response) {
        ToastUtil.showToast(getActivity(), response);
        // These globals are read by other screens: ChangePasswordFragment shows its phone row when
        // phoneBound is set, and ChangePhonePasswordFragment prefills mobileNum.
        SdkConfig.mobileNum = phone;
        SdkConfig.phoneBound = true;

        User user = UserManager.getInstance().readUser();
        user.getPwd();
        // Removes the switch-user entry stored under the old user name before one is saved under
        // the phone number, so the list does not keep both names for one account.
        SharedPreUtil.removeSwitchUser(UserManager.getInstance().readUser().getUserName());
        LoginUser loginUser = null;
        // An empty or null password is stored as an empty string, so saveUser and LoginUser never
        // receive null. The uid of the stored user is kept in both branches.
        if (!TextUtils.isEmpty(password)) {
            UserManager.getInstance().saveUser(phone, password, UserManager.getInstance().readUser().getUid());
            loginUser = new LoginUser(phone, password, LoginUser.LoginType.ACCOUNT_PWD);
        } else {
            UserManager.getInstance().saveUser(phone, "", UserManager.getInstance().readUser().getUid());
            loginUser = new LoginUser(phone, "", LoginUser.LoginType.ACCOUNT_PWD);
        }
        SharedPreUtil.saveSwitchUser(getActivity(), loginUser);
        // Same choice as isBackHandled: go back one page when opened from the change-password
        // path, otherwise close the activity if it is still attached.
        if (isFromChangePwd) {
            navigateBack();
        } else {
            if (getActivity() != null) {
                finishActivity(getActivity());
            }
        }
    }

    @Override
    public void onCodeSent(String response) {
        ToastUtil.showToast(getActivity(), response);
        // 60 * 1000 ms in total with 1000 ms ticks gives sixty one-second steps on verifyTv.
        countDownTimer = new SendCodeTimer(verifyTv, 60 * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    public void onBindError(String errorMsg) {
        ToastUtil.showToast(getActivity(), errorMsg);
    }

    @Override
    public boolean isBackHandled() {
        // Returning false leaves the back key to the default handling; otherwise the activity is
        // closed here and true reports the key as consumed.
        if (isFromChangePwd) {
            return false;
        } else {
            finishActivity(getActivity());
            return true;
        }
    }
}
