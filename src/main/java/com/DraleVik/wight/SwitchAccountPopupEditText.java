/*
 * A read-only account field with a drop-down of saved accounts loaded through SharedPreUtil.
 * Tapping either the field or the drop-down icon toggles a PopupWindow whose list is rebuilt from
 * disk each time it opens, in the reverse of the stored order. Picking or deleting a row is
 * reported through OnRecordClickListener or OnDeleteUserListener. removeUser edits the stored list
 * itself and then reopens or closes the popup to match. The popupShowing flag, cleared both by
 * dismissPopup and by the popup's dismiss listener, decides whether a tap opens or closes the
 * popup.
 */
package com.DraleVik.wight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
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
import com.DraleVik.module.login.adapter.LoginRecordAdapter;
import com.DraleVik.user.LoginUser;
import com.DraleVik.user.User;
import com.DraleVik.user.UserManager;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.SharedPreUtil;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SwitchAccountPopupEditText extends LinearLayout implements View.OnClickListener {

    private EditText inputField;

    private ImageView dropDownIcon;

    private Context context;

    private List<LoginUser> users;

    public SwitchAccountPopupEditText(Context context) {
        this(context, null);
    }

    public SwitchAccountPopupEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchAccountPopupEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The field is inflated before the popup is built; the popup view is created once here and
        // reused by every showPopup.
        initView(context);
        initPopupWindow(context);
    }


    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId(context,"joy_view_switch_edit_text","layout"), this);
        inputField = rootView.findViewById(ResourceUtils.getIdResId(context,"l_view_switch_input"));
        dropDownIcon = rootView.findViewById(ResourceUtils.getIdResId(context,"l_view_switch_drop_down"));
        dropDownIcon.setOnClickListener(this);
        inputField.setOnClickListener(this);
        // The field never takes focus or shows a cursor, so taps reach onClick and open the
        // account list instead of the keyboard, while setText can still fill it.
        inputField.setCursorVisible(false);
        inputField.setFocusable(false);
        inputField.setFocusableInTouchMode(false);
    }

    public void updateDropDownVisibility() {
        // Reloads the stored list on each call and shows the drop-down icon only when it holds at
        // least one account.
        users = SharedPreUtil.loadSwitchUsersFromDisk();
        if(users!=null && users.size()>0) {
            dropDownIcon.setVisibility(VISIBLE);
        } else {
            dropDownIcon.setVisibility(View.GONE);
        }
    }

    public LoginUser getLastLoginUser() {
        users = SharedPreUtil.loadSwitchUsersFromDisk();
        if(users!=null && users.size()>0) {
            // Reversing in place and taking index 0 returns the last element as loaded: a stored
            // list [a, b, c] gives c. The reversed list stays in users.
            Collections.reverse(users);
            return users.get(0);
        }
        return null;
    }


    /**
     * Tracks whether the popup is open; set by showPopup and cleared on every dismissal.
     */
    private boolean popupShowing = false;
    private PopupWindow popupWindow;

    private LoginRecordAdapter userAdapter;

    private void initPopupWindow(Context context) {
        if(popupWindow==null){
            popupWindow = new PopupWindow(createPopupView(context),WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(ResourceUtils.getStyleId(context,"JoyGame_PopupWindow_Animation"));
            // A background drawable with outside touch enabled lets a tap outside the popup
            // dismiss it, and the dismiss listener then clears popupShowing and hides the
            // keyboard.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupShowing = false;
                    hideKeyboard();
                }
            });
        }
    }


    private final String switchUsersKey = "key_switchUsers";

    /**
     * The reversed list the popup adapter shows. Row callbacks index into it, so it must stay the
     * adapter's list while the popup is open; removeUser reassigns it before showPopup rebuilds
     * both.
     */
    private List<LoginUser> popupUsers;
    private ListView popupList;
    private View createPopupView(Context context) {
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context,"joy_popup_window_view"), null, false);
        popupList = view.findViewById(ResourceUtils.getIdResId(context,"popup_recycler"));
        return view;
    }

    public void showPopup() {
        // A missing or empty stored list closes the popup instead of showing an empty one.
        popupUsers = SharedPreUtil.loadSwitchUsersFromDisk();
        if(popupUsers!=null && popupUsers.size()>0) {
            Collections.reverse(popupUsers);
            userAdapter = new LoginRecordAdapter(popupUsers);
            userAdapter.setListener(new LoginRecordAdapter.OnRecordActionListener() {
                @Override
                public void onItemClick(int position) {
                    // The popup closes before the listener runs, so the listener already sees
                    // popupShowing as false.
                    dismissPopup();
                    if(recordClickListener!=null){
                        recordClickListener.onRecordClick(popupUsers.get(position));
                    }
                }

                @Override
                public void onItemDelete(int position) {
                    // This callback does not touch storage; removeUser is what rewrites the stored
                    // list.
                    if(deleteUserListener!=null){
                        deleteUserListener.onDeleteUser(popupUsers.get(position));
                    }
                }
            });
            popupList.setAdapter(userAdapter);
            // Drops below the anchor set through setAnchorView when there is one, otherwise below
            // this view.
            if(anchorView!=null){
                popupWindow.showAsDropDown(anchorView);
            } else {
                popupWindow.showAsDropDown(this);
            }
            popupShowing = true;
        } else {
            dismissPopup();
        }
    }

    /**
     * Compares name with each record's name and stops at the first match. Nothing is written unless
     * a match is found.
     */
    public void removeUser(String name,String token) {
        // A blank name returns at once, without reading storage.
        if (TextUtils.isEmpty(name)) return;
        boolean found = false;
        popupUsers = SharedPreUtil.loadSwitchUsersFromDisk();
        if (popupUsers != null && popupUsers.size() > 0) {
            Iterator<LoginUser> iterator = popupUsers.iterator();
            while (iterator.hasNext()) {
                LoginUser recordData = iterator.next();
                String recordDataName = recordData.getName();
                if(!TextUtils.isEmpty(recordDataName)) {
                    if (recordDataName.equals(name)) {
                        iterator.remove();
                        found = true;
                        // Because the loop stops here, only nameless records before the match are
                        // dropped: for a stored list [b, unnamed] and name b only b is removed,
                        // while [unnamed, b] loses both.
                        break;
                    }
                } else {
                    // Records without a name are dropped as well
                    iterator.remove();
                }
            }
        }
        if(found){
            // With a match, the saved entry for that name is removed, the shorter list is written
            // back and the popup rebuilt; if nothing is left, the SwitchUsers file under external
            // storage is deleted and the popup closed.
            SharedPreUtil.removeSavedUser(name);
            if(popupUsers!=null && popupUsers.size()>0) {
                SharedPreUtil.saveSwitchUsersToDisk(popupUsers);
                showPopup();
            } else {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + JoyApplication.getAppContext().getPackageName() + "/SwitchUsers";
                File file = new File(path);
                if (file.exists()) file.delete();
                dismissPopup();
            }
        }
    }

    private void deleteUserFileIfCurrent(String name) {
        // 获取当前登录用户
        User loginUser = UserManager.getInstance().readUser();
        // 如果当前登录用户不为空，且当前登录用户的name与参数name相同
        if (loginUser != null) {
            String userName = loginUser.getUserName();
            // Deletes the User file under external storage only when name equals the stored login
            // user's non-empty user name.
            if (!TextUtils.isEmpty(userName) && name.equals(userName)) {
                // 删除userFile
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + JoyApplication.getAppContext().getPackageName() + "/User";
                File file = new File(path);
                if (file.exists()) file.delete();
            }
        }
    }


    private void dismissPopup() {
        // Acts only while the popup is showing, so repeated calls have no further effect.
        if(popupWindow!=null && popupWindow.isShowing()) {
            popupShowing = false;
            popupWindow.dismiss();
            hideKeyboard();
        }
    }

    public void shake() {
        Animation shake = createShakeAnimation(5); // 5 表示抖动的次数
        startAnimation(shake);
    }

    private View anchorView;

    public void setAnchorView(View anchorView) {
        // A null anchor is ignored, so the last non-null anchor stays in use.
        if(anchorView!=null){
            this.anchorView = anchorView;
        }
    }

    public static Animation createShakeAnimation(int counts) {
        // Moves between 0 and 10 px along x. CycleInterpolator(counts) maps progress through a
        // sine wave of counts cycles, so the view swings between -10 and +10 px. With 5 counts
        // over 1000 ms, each cycle takes 200 ms and the view ends back at its start.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;

    }



    public interface OnDeleteUserListener{
        void onDeleteUser(LoginUser loginUser);
    }

    public interface OnRecordClickListener{
        void onRecordClick(LoginUser loginUser);
    }

    private OnDeleteUserListener deleteUserListener;
    public void setOnDeleteSwitchUser(OnDeleteUserListener listener){
        this.deleteUserListener = listener;
    }

    private OnRecordClickListener recordClickListener;
    public void setOnRecordClickListener(OnRecordClickListener listener){
        this.recordClickListener = listener;
    }


    @Override
    public void onClick(View view) {
        // The current input type is captured first and restored right after showPopup, so only the
        // opening runs with TYPE_NULL.
        int inputType = inputField.getInputType();
        if(!popupShowing) {
            hideKeyboard();
            // Keep the soft keyboard from opening while the popup is shown
            inputField.setInputType(InputType.TYPE_NULL);
            showPopup();
            inputField.setInputType(inputType);
        } else {
            dismissPopup();
        }
    }

    public void setText(String text) {
        inputField.setText(text);
    }

    public String getText() {
        return inputField.getText().toString();
    }

    public void setInputType(int inputType) {
        inputField.setInputType(inputType);
    }

    public void setHint(String hint) {
        // The hint is applied only while the field is empty.
        if(TextUtils.isEmpty(inputField.getText())) inputField.setHint(hint);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using this view's window token, and only when the input method
        // manager reports itself active.
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(this.getWindowToken(),0);
        }
    }


}
