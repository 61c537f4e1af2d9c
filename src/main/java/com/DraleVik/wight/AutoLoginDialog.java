/*
 * Shows a small auto-login dialog that names the account being signed in and, two seconds after
 * onCreate, tells its AutoLoginListener to go ahead through onTimeout. Pressing back or the
 * switch-account view cancels first: both call onCancel and set the dismissed flag, which the
 * timer callback checks, so a cancelled dialog never also reports a timeout. onStop and
 * onBackPressed drop the pending timer message. The switch-account view is hidden when SdkManager2
 * reports account changing as closed.
 */
package com.DraleVik.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.util2.ResourceUtils;

public class AutoLoginDialog extends Dialog implements View.OnClickListener {

    public AutoLoginDialog(@NonNull Context context, int themeResId, AutoLoginListener listener) {
        super(context, themeResId);

        this.context = context;
        this.listener = listener;
    }

    /**
     * The account line is only filled when name is non-empty; the other constructor leaves name
     * null, so the layout's own text stays.
     */
    public AutoLoginDialog(@NonNull Context context, int themeResId, String name, AutoLoginListener listener) {
        super(context, themeResId);

        this.context = context;
        this.name = name;
        this.listener = listener;
    }

    private Context context;
    private TextView accountView;
    private TextView switchAccountView;
    private String name;
    private Handler handler;
    /**
     * Set on back, stop or switch-account click; the switch-account path keeps the timer message,
     * so this flag alone keeps onTimeout from following onCancel.
     */
    private boolean dismissed;
    private AutoLoginListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化View
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId(context, "joy_dialog_auto_login_k", "layout"), null);
        setContentView(view);
        accountView = view.findViewById(ResourceUtils.getIdResId(context, "k_dialog_auto_login_account"));
        switchAccountView = view.findViewById(ResourceUtils.getIdResId(context, "k_dialog_auto_login_switch_account"));
        switchAccountView.setOnClickListener(this);
        switchAccountView.setVisibility(SdkManager2.getInstance().isChangeAccountClosed() ? View.GONE : View.VISIBLE);

        // 自动登录 账号 name 正在登录中
        if(!TextUtils.isEmpty(name)){
            accountView.setText("账号 " + name + " 登录中...");
        }

        startAutoLoginTimer();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // removeCallbacksAndMessages(null) drops every pending message, so the two-second timeout
        // cannot fire after a back press.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        listener.onCancel();
        dismissed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        dismissed = true;
    }

    // 启动自动登录计时器，两秒后回调
    private void startAutoLoginTimer(){
        // The Handler binds to the looper of the thread running onCreate, so onTimeout is
        // delivered on that thread. Returning false lets the Handler's own handleMessage run as
        // well.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if(!dismissed){
                    listener.onTimeout();
                }
                return false;
            }
        });
        handler.sendEmptyMessageDelayed(0, 2 * 1000);
    }


    @Override
    public void onClick(View v) {
        // The dialog stays open here; closing it after onCancel is left to the listener.
        if(v.getId() == ResourceUtils.getResourceId(context, "k_dialog_auto_login_switch_account", "id")){
            listener.onCancel();
            dismissed = true;
        }
    }

    public interface AutoLoginListener{
        void onCancel(); // 取消
        void onTimeout(); // 二秒超时
    }

}
