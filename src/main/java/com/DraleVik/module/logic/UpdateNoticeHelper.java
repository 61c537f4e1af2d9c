/*
 * Turns an update response into a user choice. Type "0", or any unknown type, continues with
 * "success"; "1" shows an optional update dialog; "2" shows a forced dialog and reports "update"
 * at once. Choosing update opens a download dialog on SdkManager2's current activity. Both dialogs
 * are built once per helper and then reused.
 */
package com.DraleVik.module.logic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.DraleVik.remote.bean.UpdateDao;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.util2.LLog;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.wight.DownloadDialog;
import com.DraleVik.wight.UpdateDialog;

public class UpdateNoticeHelper {
    /**
     * Update type codes compared against UpdateDao.getUpdate().
     */
    private static final String TYPE_NORMAL = "0";      // 普通
    private static final String TYPE_OPTIONAL = "1";   // 可选
    private static final String TYPE_FORCE = "2";       // 强制

    /**
     * Used for resources, for dialog creation and for the finishing check; set through the context
     * constructor before any call.
     */
    public Context context;
    /**
     * Optional-update dialog, built on first use and reused while this helper lives.
     */
    public UpdateDialog updateDialog;
    /**
     * Forced-update dialog, also built only once.
     */
    public UpdateDialog noticeDialog;

    public UpdateNoticeHelper(){

    }

    public UpdateNoticeHelper(Context context){
        this();
        this.context = context;
    }

    /**
     * 处理更新通知弹出框
     */
    public void handleUpdateResponse(UpdateDao updateDao,UpdateCallback callback) {
        // Any exception, including a null updateDao, is swallowed, and the callback is then never
        // called.
        try {
            // The constant is compared on the left, so a null update type falls through to the
            // final else and continues with success.
            if (TYPE_NORMAL.equals(updateDao.getUpdate())) {
                callback.onResult("success");
            } else if (TYPE_OPTIONAL.equals(updateDao.getUpdate())) {
                showUpdateDialog(updateDao.getContent(), updateDao.getPath(), callback);
            } else if (TYPE_FORCE.equals(updateDao.getUpdate())) {
                showForceUpdateDialog(updateDao.getContent(), updateDao.getPath());
                // Reported right after showing rather than after a click, so the caller learns at
                // once that an update is required.
                callback.onResult("update");
            } else {
                callback.onResult("success");
            }
        } catch (Exception e) {

        }
    }

    /**
     * 显示更新通知WebView
     */
    public void showNoticeWebView(String url) {
        try {
            // The dialog is built on SdkManager2's current activity but shown only when this
            // helper's own context is a live Activity.
            DownloadDialog downloadDialog = new DownloadDialog(SdkManager2.getInstance().currentActivity,
                    ResourceUtils.getResourceId(context, "JoyGame_Dialog_theme", "style"), url);
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                downloadDialog.show();
            }
        } catch (Exception e) {
            LLog.logInfo(" UpdateNoticeLogic --->  Downloadwebview  出错   :" + e.getMessage());
        }
    }

    /**
     * 提示更新框
     * 可选更新
     * @param content 更新内容
     * @param path 链接地址
     *
     */
    private void showUpdateDialog(final String content, final String path, final UpdateCallback callback) {
        // Without both content and a link there is nothing to offer, so the flow continues as if
        // there were no update.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(path)) {
            callback.onResult("success");
            return;
        }

        // Only the first call builds the dialog, and its listener keeps that call's path and
        // callback.
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(context,
                    ResourceUtils.getResourceId(context,"JoyGame_Dialog_theme","style"), content, false,
                    new UpdateDialog.UpdateListener() {
                        @Override
                        public void onButtonClick(View v) {
                            // Buttons are told apart by ids looked up by name. Update opens the
                            // download view without dismissing this dialog, while the other button
                            // dismisses it and continues.
                            if (v.getId() == ResourceUtils.getResourceId(context,"button_updata","id")) {
                                // 更新
                                showNoticeWebView(path);
                                callback.onResult("update");
                            } else if (v.getId() == ResourceUtils.getResourceId(context,"next_button_updata","id")) {
                                // 暂不更新
                                updateDialog.dismiss();
                                callback.onResult("success");
                            }
                        }
                    });
        }
        // Skipped while already showing, so repeated calls neither stack nor restyle it.
        if (updateDialog != null && !updateDialog.isShowing()){
            updateDialog.setCancelable(false);// 防止空白处取消弹出框

            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                updateDialog.show();
            }
            // 设置背景透明度
            Window window = updateDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // A light dim behind the full-screen dialog; the window is styled even when show was
            // skipped.
            params.dimAmount = 0.2f;
            window.setAttributes(params);
        }
    }

    // 强制更新
    private void showForceUpdateDialog(final String content, final String path) {
        // Missing content or a missing link shows nothing, though handleUpdateResponse still
        // reports "update".
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(path)) return;
        if (noticeDialog == null) {
            noticeDialog = new UpdateDialog(context,ResourceUtils.getResourceId(context,"JoyGame_Dialog_theme","style")
                    , content,true,new UpdateDialog.UpdateListener() {
                @Override
                public void onButtonClick(View view) {
                    // Only the update button reacts. This listener never dismisses the dialog, so
                    // it stays up after the download view opens.
                    if (view.getId() == ResourceUtils.getResourceId(context,"button_updata","id")){
                        // 更新
                        showNoticeWebView(path);
                    }
                }
            });
        }
        if (noticeDialog != null && !noticeDialog.isShowing()){
            noticeDialog.setCancelable(false); // 防止空白处取消弹出框
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                noticeDialog.show();
            }
            // 设置背景透明度
            Window window = noticeDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.2f;
            window.setAttributes(params);
        }
    }

    /**
     * Receives "success" to continue without updating, or "update" when an update was chosen or is
     * forced.
     */
    public interface UpdateCallback{
        void onResult(String result);
    }
}
