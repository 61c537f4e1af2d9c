/*
 * Routes each runtime permission answer back to the caller's PermissionCallback. requestPermission
 * stores the callback under a fresh request code in a shared map and asks the system. When the
 * result reaches handlePermissionResult, the code is removed and its callback fires once. The
 * rationale variant chains two rounds: a first request, a confirm dialog on denial, then a second
 * request whose result goes to the caller.
 */
package com.DraleVik.util2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * 运行时权限：请求结果由 BaseActivity.onRequestPermissionsResult 交回 handlePermissionResult。
 */
public class PermissionUtils {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Callbacks waiting for a system answer, keyed by request code; the map itself is the lock for
     * both it and the counter.
     */
    private static final Map<Integer, PermissionCallback> pending = new HashMap<>();
    /**
     * Codes start at 100 and grow by one per system request, so outstanding requests get distinct
     * codes.
     */
    private static int nextRequestCode = 100;

    /**
     * Android 6.0 及以上需要运行时申请权限
     */
    public static boolean needsRuntimePermission(Context context) {
        // The context is unused; only the running API level decides.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Android 10 起普通应用读不到 IMEI 等设备标识
     */
    public static boolean isRestricted(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * 已有权限直接 onGranted，否则向系统申请
     */
    public static void requestPermission(Activity activity, String permission, PermissionCallback callback) {
        // Below API 23 permissions come with installation, so the callback fires at once and
        // nothing is stored.
        if (!needsRuntimePermission(activity) || hasPermission(activity, permission)) {
            callback.onGranted();
            return;
        }
        int requestCode;
        synchronized (pending) {
            // Taking the code and storing the callback under one lock keeps them paired even when
            // two threads request together.
            requestCode = nextRequestCode++;
            pending.put(requestCode, callback);
        }
        // requestPermissions exists only from API 23, which the check above guarantees here.
        activity.requestPermissions(new String[]{permission}, requestCode);
    }

    /**
     * 申请权限；被拒绝时先说明原因（rationale）再申请一次
     */
    public static void requestPermission(final Activity activity, final String permission, final String rationale,
                                         final PermissionCallback callback) {
        requestPermission(activity, permission, new PermissionCallback() {
            @Override
            public void onGranted() {
                callback.onGranted();
            }

            @Override
            public void onDenied() {
                // The first denial is not passed on; it opens the rationale dialog, and only the
                // second round's result reaches callback.
                requestPermissionWithRationale(activity, rationale, permission, callback);
            }
        });
    }

    /**
     * 先弹框说明原因，确认后再申请权限
     */
    public static void requestPermissionWithRationale(final Activity activity, String rationale, final String permission,
                                                      final PermissionCallback callback) {
        // Checked again because this method is public too: if the permission is already granted,
        // no dialog appears.
        if (!needsRuntimePermission(activity) || hasPermission(activity, permission)) {
            callback.onGranted();
            return;
        }
        // Only confirming starts the new request; no other dialog handler is attached here.
        DialogUtils.showConfirmDialog(activity, rationale, new DialogUtils.ConfirmCallback() {
            @Override
            public void onConfirm() {
                requestPermission(activity, permission, callback);
            }
        }, "确定", false);
    }

    public static void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback;
        synchronized (pending) {
            // remove makes each callback fire at most once; a code this class did not issue gives
            // null and is ignored.
            callback = pending.remove(requestCode);
        }
        if (callback == null) {
            return;
        }
        // An empty result array, which the system sends when the request is interrupted, counts as
        // denied; otherwise every entry must be granted.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
