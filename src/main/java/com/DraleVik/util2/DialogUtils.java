/*
 * Builds the SDK's dialogs from layout, id and style resources looked up by name through
 * ResourceUtils. Every dialog is made by newDialog, which also stores it in the static field, so
 * isShowing and dismiss act on the most recently created dialog. All the one- and two-button
 * variants lead into showButtons, which fills core_dialog_confirm and routes the clicks to a
 * DialogCallback. Share and image dialogs wire their own views, and each click handler closes its
 * dialog before running the caller's code.
 */
package com.DraleVik.util2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * SDK 的提示框：确认框、两按钮选择框、分享框、图片框、悬浮球隐藏框。isShowing/dismiss 针对最近显示的一个。
 */
public class DialogUtils {

    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * 两按钮回调：实现 onConfirm/onCancel 或 onPositive/onNegative 其中一对即可。
     */
    public interface DialogCallback {
        /**
         * Because of these defaults, overriding onConfirm/onCancel replaces the
         * onPositive/onNegative path, so a callback that overrides both pairs only ever has its
         * onConfirm/onCancel run.
         */
        default void onConfirm() { onPositive(); }

        default void onCancel() { onNegative(); }

        default void onPositive() { }

        default void onNegative() { }
    }

    public interface ShareDialogListener {
        void onWeChatClick();

        void onQzoneClick();

        void onQqClick();

        void onWeiboClick();

        void onMomentsClick();
    }

    /**
     * 悬浮球拖到隐藏区后的选择
     */
    public interface AnimationCallback {
        void onRestore();

        void onHide();
    }

    /**
     * Keeps the last created dialog, and with it its Activity, until close or dismiss clears it.
     */
    private static Dialog dialog;

    public static boolean isShowing() {
        // A dialog closed by back or an outside touch is not cleared from the field, but its
        // isShowing() is false, so this still returns false.
        return dialog != null && dialog.isShowing();
    }

    public static void dismiss() {
        if (dialog != null) {
            // Failures while dismissing are printed and ignored, and the field is cleared in
            // either case.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }

    public static void showConfirmDialog(Activity activity, String msg, ConfirmCallback callback) {
        // One "确定" button, and the dialog can be cancelled.
        showConfirmDialog(activity, msg, callback, "确定", true);
    }

    public static void showConfirmDialog(Activity activity, String msg, ConfirmCallback callback, String btn) {
        showConfirmDialog(activity, msg, callback, btn, true);
    }

    /**
     * 单按钮提示框，callback 可为 null
     */
    public static void showConfirmDialog(Activity activity, String msg, final ConfirmCallback callback, String btn,
                                         boolean cancelable) {
        // A null negative label makes showButtons hide the second button.
        showButtons(activity, msg, btn, null, cancelable, new DialogCallback() {
            @Override
            public void onConfirm() {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }

    /**
     * Same as the four-argument showConfirmDialog; the methods down to showChoiceDialog only
     * forward with preset values.
     */
    public static void showConfirm(Activity activity, String msg, ConfirmCallback callback, String btn) {
        showConfirmDialog(activity, msg, callback, btn, true);
    }

    public static void showMessageDialog(Activity activity, String msg, boolean cancelable) {
        showConfirmDialog(activity, msg, null, "确定", cancelable);
    }

    public static void showMessageDialog(Activity activity, String msg, ConfirmCallback callback, String btn,
                                         boolean cancelable) {
        showConfirmDialog(activity, msg, callback, btn, cancelable);
    }

    public static void showRetryDialog(Activity activity, String msg, ConfirmCallback callback, String btn,
                                       boolean cancelable) {
        showConfirmDialog(activity, msg, callback, btn, cancelable);
    }

    /**
     * 两按钮框
     */
    public static void showConfirmDialog(Activity activity, String msg, DialogCallback callback, String positive,
                                         String negative, boolean cancelable) {
        showButtons(activity, msg, positive, negative, cancelable, callback);
    }

    public static void showTwoButtonDialog(Activity activity, String msg, DialogCallback callback, String positive,
                                           String negative, boolean cancelable) {
        showButtons(activity, msg, positive, negative, cancelable, callback);
    }

    public static void showChoiceDialog(Activity activity, String msg, DialogCallback callback, String positive,
                                        String negative, boolean cancelable) {
        showButtons(activity, msg, positive, negative, cancelable, callback);
    }

    /**
     * 悬浮球隐藏确认：隐藏 → onHide，取消 → onRestore
     */
    public static void show(Activity activity, final AnimationCallback callback) {
        // Not cancelable, so the user has to choose one of the two buttons; callback must be
        // non-null, since it is called with no check.
        showButtons(activity, "隐藏悬浮球？摇一摇手机可以重新显示", "隐藏", "取消", false, new DialogCallback() {
            @Override
            public void onConfirm() {
                callback.onHide();
            }

            @Override
            public void onCancel() {
                callback.onRestore();
            }
        });
    }

    public static void showShareDialog(Activity activity, final ShareDialogListener listener) {
        final Dialog d = newDialog(activity, "core_dialog_share", true);
        if (d == null) {
            return;
        }
        // core_share_cancel only closes the dialog, because no branch below matches it.
        String[] ids = {"core_share_wechat", "core_share_moments", "core_share_qq", "core_share_qzone",
                "core_share_weibo", "core_share_cancel"};
        for (final String id : ids) {
            d.findViewById(ResourceUtils.getIdResId(activity, id)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing first means the listener runs after the dialog is gone and may open
                    // another dialog.
                    close(d);
                    if ("core_share_wechat".equals(id)) {
                        listener.onWeChatClick();
                    } else if ("core_share_moments".equals(id)) {
                        listener.onMomentsClick();
                    } else if ("core_share_qq".equals(id)) {
                        listener.onQqClick();
                    } else if ("core_share_qzone".equals(id)) {
                        listener.onQzoneClick();
                    } else if ("core_share_weibo".equals(id)) {
                        listener.onWeiboClick();
                    }
                }
            });
        }
        d.show();
    }

    public static void showImageDialog(Activity activity, Bitmap bitmap) {
        final Dialog d = newDialog(activity, "core_dialog_image", true);
        if (d == null) {
            return;
        }
        ((ImageView) d.findViewById(ResourceUtils.getIdResId(activity, "core_dialog_image"))).setImageBitmap(bitmap);
        d.findViewById(ResourceUtils.getIdResId(activity, "core_dialog_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(d);
            }
        });
        d.show();
    }

    private static void showButtons(Activity activity, String msg, String positive, String negative, boolean cancelable,
                                    final DialogCallback callback) {
        // Only the message and buttons change; the layout, style and tracking are the same for
        // every variant.
        final Dialog d = newDialog(activity, "core_dialog_confirm", cancelable);
        if (d == null) {
            return;
        }
        ((TextView) d.findViewById(ResourceUtils.getIdResId(activity, "core_dialog_message"))).setText(msg);
        Button positiveButton = d.findViewById(ResourceUtils.getIdResId(activity, "core_dialog_positive"));
        Button negativeButton = d.findViewById(ResourceUtils.getIdResId(activity, "core_dialog_negative"));
        // A null or empty label keeps the button text from the layout.
        if (!TextUtils.isEmpty(positive)) {
            positiveButton.setText(positive);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(d);
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        // An empty string still shows the button, with no text; only null hides it.
        if (negative == null) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negative);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close(d);
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
        d.show();
    }

    private static void close(Dialog d) {
        // The field is cleared only when it still points to d, so a newer dialog stays tracked.
        d.dismiss();
        if (dialog == d) {
            dialog = null;
        }
    }

    private static Dialog newDialog(Activity activity, String layout, boolean cancelable) {
        // Callers treat null as "show nothing"; a finishing Activity cannot host a new window.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog d = new Dialog(activity, ResourceUtils.getStyleId(activity, "core_dialog"));
        d.setContentView(ResourceUtils.getLayoutId(activity, layout));
        d.setCancelable(cancelable);
        // Back-press and outside-touch dismissal both follow the same flag.
        d.setCanceledOnTouchOutside(cancelable);
        // Recorded before show(), so isShowing stays false until the caller shows it.
        dialog = d;
        return d;
    }
}
