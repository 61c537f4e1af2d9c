/*
 * Bridges an Rx request to a ResultCallback while showing a modal loading dialog. The dialog is
 * built in the constructor when loading is requested, shown in onStart, and dismissed by whichever
 * of onNext, onCompleted, onError or cancel comes first. Dismissal also drops the context
 * reference. Errors become user-facing messages by matching the exception's text, and a lost
 * network connection overrides all of them.
 */
package com.DraleVik.remote.rx.callback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.DraleVik.util2.CommonUtils;
import com.DraleVik.util2.LLog;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.wight.Loading.LoadingDialog;

import rx.Subscriber;

public class ProgressSubscriber<T> extends Subscriber<T> implements Cancelable {

    private Boolean showLoading;
    private Context context;
    private LoadingDialog dialog;
    private ResultCallback<T> callback;

    public ProgressSubscriber(Boolean showLoading, Context context,
                              ResultCallback<T> callback) {
        this.dialog = null;
        this.showLoading = showLoading;
        this.context = context;
        this.callback = callback;

        // showLoading is unboxed here, so it must not be null.
        if (showLoading && context != null) {
            dialog = new LoadingDialog.Builder(context)
                    .setTheme(ResourceUtils.getResourceId(context, "JoyGame_Dialog_theme", "style")).create();
            // The user cannot dismiss the dialog, so only the request's own callbacks or cancel
            // close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }

    // The dialog is only shown for a live Activity context
    private void showDialog() {
        try {
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }
                // The isShowing check stops a repeated onStart from calling show again.
                if (showLoading && dialog != null && (!dialog.isShowing()))
                    dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (context != null) {
                // Once context is cleared, later showDialog calls do nothing and
                // isNetworkAvailable receives null.
                context = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        showDialog();
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        // Connectivity is checked before dismissDialog because dismissal sets context to null.
        boolean connected = CommonUtils.isNetworkAvailable(context);
        dismissDialog();
        String finalMsg = "";
        // The order of the checks matters: a SocketTimeoutException matches the first test, while
        // a message that only contains "timeout" reaches the fourth.
        if (e instanceof Exception) {
            String errorMsg = e.toString();
            if (!TextUtils.isEmpty(errorMsg)) {
                if (errorMsg.contains("SocketTimeoutException")) {
                    finalMsg = "请求连接超时";
                } else if (errorMsg.contains("JsonSyntaxException")) {
                    finalMsg = "网络波动了下下，请重试";
                } else if (errorMsg.contains("IllegalStateException")) {
                    finalMsg = "非法数据状态异常";
                } else if (errorMsg.contains("timeout")) {
                    finalMsg = "请求连接超时";
                } else if (errorMsg.contains("HTTP 404 Not Found")) {
                    finalMsg = "请求接口访问异常-404";
                } else if (errorMsg
                        .contains("No address associated with hostname")) {
                    finalMsg = "无法连接到API地址";
                } else if (errorMsg.contains("ConnectException")) {
                    finalMsg = "网络连接异常，请检查设备网络状态";
                } else {
                    finalMsg = "异常信息 -> " + errorMsg;
                }
            } else {
                finalMsg = "未知错误";
            }
            LLog.logWarning(finalMsg + " --->  " + errorMsg);
        } else {
            // Throwables that are not Exceptions, such as the Error raised by ResponseMapper, pass
            // their message through unchanged.
            finalMsg = e.getMessage();
        }

        // For example, a server error received while offline is still reported as no network.
        if (!connected) {
            finalMsg = "无法访问网络，请检查网络连接状态";
        }
        if (callback != null) {
            callback.onFailure(finalMsg);
        }
    }

    @Override
    public void onNext(T t) {
        dismissDialog();
        if (callback != null) {
            // The value is cast to String, so this subscriber fits only String streams such as the
            // mapper's output; any other type throws ClassCastException.
            callback.onSuccess((String) t);
        }
    }

    @Override
    public void cancel() {
        try {

            dismissDialog();
            // Unsubscribing stops further delivery; the check skips it if the subscriber is
            // already unsubscribed.
            if (!isUnsubscribed()) {
                unsubscribe();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
