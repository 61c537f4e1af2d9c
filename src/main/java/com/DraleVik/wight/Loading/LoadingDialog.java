/*
 * Dialog that shows an OkGameLoadingView and starts its animation on display. The private
 * constructor makes Builder the only way to create it, and Builder copies the cancel flags and
 * theme into the dialog. The layout and view are looked up by resource name in onCreate. On
 * dismiss, the dialog detaches the view and drops its references.
 */
package com.DraleVik.wight.Loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;

import com.DraleVik.util2.ResourceUtils;

public class LoadingDialog extends Dialog {
    private Builder builder;
    private OkGameLoadingView loadView;
    private Context context;


    /**
     * The theme goes straight to the Dialog constructor, and both cancel flags are applied here,
     * before onCreate runs.
     */
    private LoadingDialog(Builder builder) {
        super(builder.context, builder.theme);
        this.builder = builder;
        context = builder.context;
        setCancelable(this.builder.cancelable);
        setCanceledOnTouchOutside(this.builder.canceledOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout and view ids are resolved by name at runtime. If either lookup throws,
            // the exception is only printed and loadView stays null, so show() skips startLoading.
            setContentView(ResourceUtils.getLayoutId(context.getApplicationContext(), "joy_dialog_loadview"));
            loadView = (OkGameLoadingView) findViewById(ResourceUtils.getIdResId(context.getApplicationContext(), "loadview"));

            // Dismissal detaches the loading view by hand and nulls loadView and builder, so
            // getBuilder returns null afterwards. The builder is cleared only when loadView was
            // non-null.
            this.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (loadView != null) {
                        loadView.onDetachedFromWindow();
                        loadView = null;
                        if (builder != null) {
                            builder = null;
                        }
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void show() {
        // On the first display, super.show() triggers onCreate, so loadView is already resolved
        // when startLoading is called.
        super.show();
        try {
            if (loadView != null) {
                loadView.startLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Builder getBuilder() {
        return builder;
    }

    public static class Builder {
        private Context context;
        private int theme = 0;
        private int gravity = Gravity.BOTTOM;
        private CharSequence message;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * The string is resolved at once with the builder's context, so a later setMessage call
         * replaces it.
         */
        public Builder setMessageRes(int resId) {
            this.message = context.getString(resId);
            return this;
        }

        /**
         * Sets both cancelable and canceled-on-touch-outside.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        /**
         * setCancelable overwrites this flag, so call this after it.
         */
        public Builder setCanceledOnTouchOutside(boolean touch) {
            this.canceledOnTouchOutside = touch;
            return this;
        }

        public LoadingDialog create() {
            return new LoadingDialog(this);
        }

        /**
         * Creates the dialog and shows it only when the context is a running Activity.
         */
        public LoadingDialog show() {
            final LoadingDialog dialog = create();
            if (dialog != null) {
                // For a non-Activity context or a finishing Activity, the dialog is created but
                // returned unshown, and the caller may still show it later.
                if (context != null && context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        dialog.show();
                    }
                }
            }
            return dialog;
        }
    }

}
