/*
 * Shows toasts two ways. The static helpers show any non-null message. An instance is bound to one
 * context and only shows while SdkManager2 reports the welcome toast as enabled.
 */
package com.DraleVik.util2;

import android.content.Context;
import android.widget.Toast;

import com.DraleVik.sdk.SdkManager2;

/**
 * Toast 提示
 */
public class ToastUtil {

    private final Context context;

    public ToastUtil(Context context) {
        this.context = context;
    }

    public static void show(Context context, String msg) {
        // Same as showToast(context, msg): a short toast.
        showToast(context, msg, false);
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, false);
    }

    /**
     * @param isLong true 长时间显示
     */
    public static void showToast(Context context, String msg, boolean isLong) {
        // A null context or message is ignored silently instead of reaching Toast.makeText.
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * The login's welcome toast; shows only while JoyGame.setWelcome leaves it on.
     *
     * @param duration Toast.LENGTH_SHORT / Toast.LENGTH_LONG
     */
    public void show(String msg, int duration) {
        // The welcome flag is read on every call, so a change applies to the next toast.
        if (context == null || msg == null || !SdkManager2.getInstance().isWelcomeEnabled()) {
            return;
        }
        Toast.makeText(context, msg, duration).show();
    }

    public void showToast(String msg, int duration) {
        // Alias of show(msg, duration), with the same welcome check.
        show(msg, duration);
    }
}
