/*
 * Wraps an EditText with a drop-down button that opens a PopupWindow of saved login users, read
 * from SharedPreUtil under KEY_SAVE_USERS. Every show re-reads the stored list, reverses it and
 * builds a fresh adapter. Picking a row hands its name and password to the OnRecordClickListener.
 * Deleting a row asks for confirmation, rewrites the stored list, and then reopens or closes the
 * popup. popupShowing lets the drop-down button toggle the popup, and the dismiss listener keeps
 * that flag right when the popup closes by other means.
 */
package com.DraleVik.wight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.DraleVik.common.JoyApplication;
import com.DraleVik.util2.ActivityStack;
import com.DraleVik.util2.DialogUtils;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.SharedPreUtil;
import com.DraleVik.module.login.AccountPhoneActivity;
import com.DraleVik.module.login.LoginActivity;
import com.DraleVik.module.login.SwitchAccountActivity;
import com.DraleVik.module.login.adapter.LoginRecordAdapter;
import com.DraleVik.user.LoginUser;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 通用的包含dropdown的输入框
 */
public class LoginRecordEditText extends LinearLayout implements View.OnClickListener {

    private Context context;
    private EditText inputEditText;
    private ImageView dropDownButton;

    // popup
    private boolean popupShowing  = false;
    private PopupWindow popupWindow;
    private ListView recordListView;
    private LoginRecordAdapter recordAdapter;
    /**
     * Backs the adapter and is reversed in place in showPopup, so adapter positions index this
     * list and not users.
     */
    private List<LoginUser> recordUsers; // 登录记录中的user列表
    /**
     * Unreversed list, re-read from storage by updateDropDownVisibility, getLastLoginUser and
     * deleteUser, each of which overwrites it.
     */
    private List<LoginUser> users; // 登录记录中的user列表
    private View anchorView; // 指定的锚点view

    public final static String KEY_SAVE_USERS = "key_saveUsers"; // SP保存用户列表的key


    public LoginRecordEditText(Context context) {
        this(context, null);
    }

    public LoginRecordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginRecordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
        initPopup(context);
    }

    private void initView(Context context) {
        // With this as root, the layout's children are attached to this LinearLayout and rootView
        // is this view itself.
        View rootView = LayoutInflater.from(JoyApplication.getAppContext()).inflate(ResourceUtils.getResourceId(context, "joy_view_record_edit_text", "layout"), this);
        inputEditText = rootView.findViewById(ResourceUtils.getIdResId(context, "l_view_record_input"));
        dropDownButton = rootView.findViewById(ResourceUtils.getIdResId(context, "l_view_record_drop_down"));
        dropDownButton.setOnClickListener(this);

    }

    public void updateDropDownVisibility() {
        users = (List<LoginUser>) SharedPreUtil.getObject(JoyApplication.getAppContext(), KEY_SAVE_USERS);
        if (users != null && users.size() > 0) {
            dropDownButton.setVisibility(View.VISIBLE);
        } else {
            dropDownButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first entry in stored order, not the reversed popup order, or null when nothing
     * is saved.
     */
    public LoginUser getLastLoginUser() {
        users = (List<LoginUser>) SharedPreUtil.getObject(JoyApplication.getAppContext(), KEY_SAVE_USERS);
        if (users != null && users.size() > 0) {
            return users.get(0);
        }
        return null;
    }

    private int dp2px(Context context, float dpVal) {
        // Adding 0.5 before truncating rounds to nearest: with density 2.75, 10dp gives 27.5 + 0.5
        // = 28 px.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void initPopup(Context context) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(createPopupView(context), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(ResourceUtils.getStyleId(context, "JoyGame_PopupWindow_Animation"));
            // A background drawable together with setOutsideTouchable lets a touch outside close
            // the popup; focusable makes it take key events such as back.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // 添加pop窗口关闭事件
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every dismissal, including outside touches and back, so popupShowing
                    // is reset even when dismissPopup was not the cause.
                    popupShowing = false;
                    hideKeyboard();
                }
            });
        }
    }

    private View createPopupView(Context context) {
        View v = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "joy_popup_window_view"), null, false);
        recordListView = v.findViewById(ResourceUtils.getIdResId(context, "popup_recycler"));

        // 清除历史记录
        v.findViewById(ResourceUtils.getIdResId(context, "popup_clear_record")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when records are listed: it removes the stored key, empties the list
                // the adapter holds and closes the popup.
                if (recordUsers != null && recordUsers.size() > 0) {
                    SharedPreUtil.clearString(context, KEY_SAVE_USERS);
                    recordUsers.clear();
                    dismissPopup();
                }
            }
        });
        return v;
    }

    public void showPopup() {
        recordUsers = (List<LoginUser>) SharedPreUtil.getObject(context, KEY_SAVE_USERS);
        if (recordUsers != null && recordUsers.size() > 0) {
            Collections.reverse(recordUsers);
            recordAdapter = new LoginRecordAdapter(recordUsers);
            recordAdapter.setListener(new LoginRecordAdapter.OnRecordActionListener() {
                @Override
                public void onItemClick(int position) {
                    // Positions follow the reversed list: for stored [A, B, C], row 0 yields C's
                    // name and password.
                    String name = recordUsers.get(position).getName();
                    String pass = recordUsers.get(position).getPsw();
                    dismissPopup();
                    if(recordListener != null){
                        recordListener.onRecordClick(name, pass);
                    }
                }

                @Override
                public void onItemDelete(int position) {
                    String name = recordUsers.get(position).getName();
                    String psw = recordUsers.get(position).getPsw();
                    // Picks a host Activity for the confirmation: the top of ActivityStack first,
                    // then the three login screens' static instances in turn. If all are null, no
                    // dialog is shown and nothing is deleted.
                    if(ActivityStack.getTopActivity() != null){
                        confirmDelete(ActivityStack.getTopActivity(), name, psw);
                    } else if(AccountPhoneActivity.mAccountPhoneActivity != null){
                        confirmDelete(AccountPhoneActivity.mAccountPhoneActivity, name, psw);
                    } else if(LoginActivity.mLoginActivity != null){
                        confirmDelete(LoginActivity.mLoginActivity, name, psw);
                    } else if(SwitchAccountActivity.mSwitchActivity != null){
                        confirmDelete(SwitchAccountActivity.mSwitchActivity, name, psw);
                    }
                    // Runs as soon as the dialog is requested, before the user answers;
                    // confirmDelete refreshes the button again after a confirmed delete.
                    updateDropDownVisibility();
                }
            });
            recordListView.setAdapter(recordAdapter);

            if (anchorView != null) {
                popupWindow.showAsDropDown(anchorView); // 使用指定的锚点view
            } else {
                popupWindow.showAsDropDown(this); // 使用当前控件作为锚点
            }
            popupShowing = true;

        } else { // 释放已显示的记录面板
            dismissPopup();
        }
    }


    /**
     * 删除用户
     */
    private void confirmDelete(Activity activity, String name, String psw) {
        DialogUtils.showConfirmDialog(activity, "确定要删除账号：\n\n" + name + "\n\n在本设备上的登录记录？\n（不会删除账号本身）", new DialogUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                deleteUser(name, psw);
                updateDropDownVisibility();
            }

            @Override
            public void onCancel() {

            }
        }, "删除", "取消", true);
    }

    private void deleteUser(String name, String psw) {
        // Both values must be non-empty, but only the name is matched below, so the first stored
        // user with that name is removed.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(psw)) {
            return;
        }
        boolean isDeleted = false;
        users = (List<LoginUser>) SharedPreUtil.getObject(JoyApplication.getAppContext(), KEY_SAVE_USERS);
        if (users != null && users.size() > 0) {
            for (LoginUser user : users) {
                if (!TextUtils.isEmpty(user.getName())) {
                    if (user.getName().equals(name)) { // 找到需要删除的用户
                        // The break right after remove stops the for-each before its iterator
                        // advances over the changed list.
                        users.remove(user);
                        isDeleted = true;
                        break;
                    }
                }
            }
        }
        if (isDeleted) { // 更新SP
            // If users remain, showPopup re-reads storage and rebuilds the rows; otherwise the
            // popup closes.
            SharedPreUtil.putObject(JoyApplication.getAppContext(), KEY_SAVE_USERS, users);
            if (users != null && users.size() > 0) {
                showPopup();
            } else {
                dismissPopup();
            }
        }
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupShowing = false;
            popupWindow.dismiss();
            hideKeyboard();
        }
    }

    public void shakeView() {
        // CycleInterpolator(5) maps progress t to sin(2π·5·t), so over 1000 ms the view swings
        // between −10 and +10 px five times, one cycle every 200 ms.
        Animation animation = createShakeAnimation(5);
        startAnimation(animation);
    }

    public void setAnchorView(View anchorView) {
        // Null is ignored, so once an anchor is set the popup cannot fall back to this view.
        if (anchorView != null) {
            this.anchorView = anchorView;
        }
    }

    public static Animation createShakeAnimation(int counts) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }


    // 点击记录的回调接口
    public interface OnRecordClickListener {
        void onRecordClick(String username, String password);
    }

    private OnRecordClickListener recordListener;

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        this.recordListener = listener;
    }


    // 实现 View.OnClickListener 接口
    @Override
    public void onClick(View v) {
        // The input type is set to TYPE_NULL only while showPopup runs, then restored, so the
        // field keeps its original type; a click while showing closes the popup instead.
        int inputType = inputEditText.getInputType(); // 记录之前的类型
        if (!popupShowing) {
            hideKeyboard(); // 隐藏虚拟键盘
            inputEditText.setInputType(InputType.TYPE_NULL);
            showPopup();
            inputEditText.setInputType(inputType);
        } else {
            dismissPopup();
        }
    }

    public void setText(String text) {
        inputEditText.setText(text);
    }

    public String getText() {
        return inputEditText.getText().toString();
    }

    public void setInputType(int type) {
        inputEditText.setInputType(type);
    }

    public void setHint(String hint) {
        // With text already in the field, the hint is left unchanged.
        if (TextUtils.isEmpty(inputEditText.getText())) {
            inputEditText.setHint(hint);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) JoyApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && LoginRecordEditText.this != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

}
