/*
 * Permission callback that ScreenshotPatchUtils.captureScreen hands over when the storage write
 * permission is missing. Once access is granted, it takes the decor view's drawing cache as a
 * bitmap and saves it through ScreenshotPatchUtils.saveScreenshot. On a first denial it asks again
 * with a rationale message. A second denial ends the flow without saving anything.
 */
package com.DraleVik.util2;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;

/**
 * 截图权限回调
 */
final class ScreenshotCaptureCallback implements PermissionUtils.PermissionCallback {
    final Activity activity;

    ScreenshotCaptureCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // Enabling the cache first makes getDrawingCache build a bitmap of the current window. A
        // null bitmap makes saveScreenshot return without writing a file.
        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        Bitmap bitmap = activity.getWindow().getDecorView().getDrawingCache();
        ScreenshotPatchUtils.saveScreenshot(activity, bitmap);
    }

    @Override
    public void onDenied() {
        PermissionUtils.requestPermissionWithRationale(activity, "拒绝权限，您将不能保存注册截图，无法看到注册的账号密码",
                Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
                        Bitmap bitmap = activity.getWindow().getDecorView().getDrawingCache();
                        ScreenshotPatchUtils.saveScreenshot(activity, bitmap);
                    }

                    // This handles the second refusal: nothing is saved and no message is shown.
                    @Override
                    public void onDenied() {
                    }
                });
    }
}
