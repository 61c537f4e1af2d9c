/*
 * Permission callback that carries the bitmap and toast message for saveScreenshotWithMessage.
 * Once storage write access is granted it calls writeScreenshot with them. A first denial
 * re-requests with a rationale and writes if that request succeeds. A second denial drops the save
 * silently.
 */
package com.DraleVik.util2;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;

/**
 * 截图保存回调
 */
final class ScreenshotSaveCallback implements PermissionUtils.PermissionCallback {
    final Activity activity;
    final Bitmap bitmap;
    /**
     * Passed on to writeScreenshot; a null or empty value gives its default toast text.
     */
    final String message;

    ScreenshotSaveCallback(Activity activity, Bitmap bitmap, String message) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.message = message;
    }

    @Override
    public void onGranted() {
        ScreenshotPatchUtils.writeScreenshot(activity, bitmap, message);
    }

    @Override
    public void onDenied() {
        PermissionUtils.requestPermissionWithRationale(activity, "拒绝权限，您将不能保存注册截图，无法看到注册的账号密码",
                Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        ScreenshotPatchUtils.writeScreenshot(activity, bitmap, message);
                    }

                    // A second refusal leaves the bitmap unsaved and shows nothing.
                    @Override
                    public void onDenied() {
                    }
                });
    }
}
