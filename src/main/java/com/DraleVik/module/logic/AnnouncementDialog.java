/*
 * Shows a URL in a WebDialog titled as an announcement. The dialog fills the screen minus a margin
 * of about 30 dp per side, and any click dismisses it and reports "success" to the listener.
 */
package com.DraleVik.module.logic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.DraleVik.wight.WebDialog;

public class AnnouncementDialog {

    private Context context;
    public WebDialog dialog;

    public AnnouncementDialog(){

    }

    public AnnouncementDialog(Context context){
        this();
        this.context = context;
    }

    public void showAnnouncement(final String url, AnnouncementListener listener) {
        // A null or empty URL shows nothing and never calls the listener.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        dialog = new WebDialog(context, "公告", url,
                new WebDialog.WebDialogListener() {
                    @Override
                    public void onWebDialogClick(WebDialog webDialog, View view) {
                        // Dismisses first, so the listener runs with the dialog already gone.
                        dialog.dismiss();
                        listener.onResult("success");
                    }
                });
        // Shown only on a live Activity; a non-Activity context or a finishing activity skips
        // show, but the window below is still configured.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Margins are fractions of screen size. For example, 30 dp at density 2 is 60 px, and on a
        // 1080 px wide screen that gives 60/1080, about 0.056.
        p.horizontalMargin = dpToPx(context, 30) / (float) context.getResources().getDisplayMetrics().widthPixels;
        p.verticalMargin = dpToPx(context, 30) / (float) context.getResources().getDisplayMetrics().heightPixels;
        window.setAttributes(p);
        window.setDimAmount(.6f);
    }

    /**
     * dp值转换为px值
     */
    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 30 dp at density 1.33 gives
        // 39.9, plus 0.5 is 40.4, truncated to 40.
        return (int) (dp * density + 0.5f);
    }

    public interface AnnouncementListener {
        void onResult(String result);
    }

}
