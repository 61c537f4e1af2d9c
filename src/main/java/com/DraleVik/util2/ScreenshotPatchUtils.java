/*
 * Covers two separate jobs: saving screenshots or given bitmaps as PNG files in
 * SharedPreUtil.STORAGE_DIR, and storing a downloaded patch_dex.jar with its version numbers. The
 * save entry points check the storage write permission first. When it must be requested, they hand
 * the work to ScreenshotCaptureCallback or ScreenshotSaveCallback and return, so the file is
 * written later from the permission result. After writing, a media-scanner broadcast lets the
 * gallery index the picture and a toast confirms it. Every patch operation finds the file through
 * getPatchDexFile.
 */
package com.DraleVik.util2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.DraleVik.common.JoyApplication;
import com.DraleVik.config.SdkConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 图片保存及补丁文件相关类
 */
public class ScreenshotPatchUtils {
    /* 是否优先存放在外部存储空间 */
    private static boolean useExternalStorage = false;

    /**
     * 保存当前activity截图，保存到相册中
     */
    public static void captureScreen(Activity activity) {
        // A null activity is ignored: no permission request, no file, no toast.
        if (activity == null) {
            return;
        }

        // 检查保存到相册所需的权限
        if (PermissionUtils.needsRuntimePermission(activity)) {
            // The permission is checked only when needsRuntimePermission reports that the device
            // asks for it at run time; otherwise the capture goes ahead directly.
            if (!PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 请求存储权限
                PermissionUtils.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new ScreenshotCaptureCallback(activity));
                // Returning here is needed because ScreenshotCaptureCallback redoes the capture
                // once the user answers. Capturing now would attempt the write before access is
                // granted.
                return;
            }
        }

        // 获取当前activity的缓存图片
        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);

        // 截取当前activity图片
        Bitmap bitmap = activity.getWindow().getDecorView().getDrawingCache();

        // 保存图片
        saveScreenshot(activity, bitmap);
    }

    /**
     * 保存图片到相册中
     */
    public static void saveScreenshot(Activity activity, Bitmap bitmap) {
        // Both inputs are required. A null bitmap, such as an empty drawing cache, ends the call
        // with no file and no toast.
        if (activity == null || bitmap == null) {
            return;
        }

        // 保存图片
        String filePath = "";
        File file = null;
        FileOutputStream os = null;

        File screenshootDir = new File(SharedPreUtil.STORAGE_DIR);
        // If the folder cannot be created, the FileOutputStream below throws FileNotFoundException
        // and the method returns early.
        if (!screenshootDir.exists()) {
            screenshootDir.mkdirs();
        }
        // The millisecond count is appended directly, e.g. STORAGE_DIR plus 123456 plus .png. The
        // file only lands inside the folder when STORAGE_DIR ends with a separator.
        filePath = SharedPreUtil.STORAGE_DIR + System.currentTimeMillis() + ".png";

        file = new File(filePath);
        // A failure to pre-create the file is ignored here. FileOutputStream creates the file
        // anyway, so a real failure surfaces at the next step.
        try {
            file.createNewFile();
        } catch (IOException e) {
        }
        try {
            os = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        try {
            if (os != null) {
                os.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The scan broadcast and the toast run only if close does not throw.
        try {
            if (os != null) {
                os.close();
            }

            // 通知图库更新
            Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri asks the media scanner to index the
            // new PNG so it appears in the gallery.
            Uri uri = Uri.fromFile(file);
            intentBc.setData(uri);
            activity.sendBroadcast(intentBc);
            Toast.makeText(activity, "注册界面已截屏，图片保存到手机相册里", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查权限后保存Bitmap到相册目录
     */
    public static void saveScreenshotWithMessage(Activity activity, Bitmap bitmap, String message) {
        // Same null guard as saveScreenshot, but here the caller chooses the toast text.
        if (activity == null || bitmap == null) {
            return;
        }

        // 检查保存到相册所需的权限
        if (PermissionUtils.needsRuntimePermission(activity)) {
            if (!PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 请求存储权限
                PermissionUtils.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new ScreenshotSaveCallback(activity, bitmap, message));
                // Returning defers the write to ScreenshotSaveCallback, which keeps the bitmap and
                // message until the user answers.
                return;
            }
        }

        // The permission is present or not needed at run time, so the file is written now.
        writeScreenshot(activity, bitmap, message);
    }

    /**
     * 写入截图文件
     */
    static void writeScreenshot(Activity activity, Bitmap bitmap, String message) {
        // Package-private so the permission callbacks can call it. It assumes a non-null activity
        // and bitmap, which saveScreenshotWithMessage checks before this method or its callback is
        // reached.
        String filePath = "";
        File file = null;
        FileOutputStream os = null;

        File screenshootDir = new File(SharedPreUtil.STORAGE_DIR);
        if (!screenshootDir.exists()) {
            screenshootDir.mkdirs();
        }
        filePath = SharedPreUtil.STORAGE_DIR + System.currentTimeMillis() + ".png";
        file = new File(filePath);
        try {
            file.createNewFile();
        } catch (IOException e) {
        }
        try {
            os = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        try {
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file even when flush throws. The broadcast below
            // still runs in that case.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 通知图库更新
        Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intentBc.setData(uri);
        activity.sendBroadcast(intentBc);
        // A null or empty message falls back to the default saved text.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "图片已保存到相册中", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取补丁dex文件(patch_dex.jar)的路径
     */
    public static String getPatchDexPath(Context context) {
        // Builds the same path as getPatchDexFile, so the two methods have to change together.
        final StringBuilder sb = new StringBuilder();
        // Nothing in this class assigns useExternalStorage, so the path resolves under the app
        // cache directory.
        if (useExternalStorage) { // 保存到外部存储空间
            sb.append(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "patch_dex.jar");
        } else { // 保存到内部存储空间
            sb.append(context.getCacheDir().getAbsolutePath() + File.separator + "patch_dex.jar");
        }
        return sb.toString();
    }

    /**
     * 获取本地版本文件(patch_dex.jar)的对象实例
     */
    public static File getPatchDexFile(Context context) {
        // The exists, delete and save methods all resolve the patch location through this method.
        File filepath = null;
        if (useExternalStorage) { // 保存到外部存储空间
            filepath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "patch_dex.jar");
        } else { // 保存到内部存储空间
            filepath = new File(context.getCacheDir().getAbsolutePath() + File.separator + "patch_dex.jar");
        }
        return filepath;
    }

    /**
     * 保存 patch_dex.jar 补丁文件到本地
     */
    public static boolean savePatchDex(Context context, ResponseBody responseBody, int patchDexVersion) {
        // The outer catch also covers IOException from closing the streams in the inner finally. A
        // close failure after a complete write therefore still returns false.
        try {
            /* 若存在旧的补丁文件则先把其删除 */
            if (patchDexExists(context)) {
                // Any earlier patch is removed first so the new download replaces it.
                deletePatchDex(context);
            }

            File patchdexFile = getPatchDexFile(context);
            InputStream is = null;
            byte[] buf = new byte[4096];
            int len = 0;
            OutputStream fos = null;
            try {
                is = responseBody.byteStream();
                fos = new FileOutputStream(patchdexFile);
                // Copies in 4096-byte chunks, writing only len bytes each time so the last shorter
                // chunk is handled. For example, 10000 bytes are written as 4096, 4096 and 1808.
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                // The version values are saved only after the whole body has been written and
                // flushed.
                fos.flush();
                // 把补丁文件当前的版本号保存到本地sp文件中
                SharedPreUtil.putInt(context, PATCH_DEX_VERSION_KEY, patchDexVersion);

                // The SDK version comes from the joySdkVersion meta-data entry, read from the
                // application context, or from SdkConfig.sdkVersion when that entry is empty. It
                // is stored beside the patch version.
                String version = CommonUtils.getMetaDataValue(JoyApplication.getAppContext(), "joySdkVersion");
                if (!TextUtils.isEmpty(version)) {
                    SharedPreUtil.putString(context, PATCH_SDK_VERSION_KEY, version);
                } else {
                    SharedPreUtil.putString(context, PATCH_SDK_VERSION_KEY, SdkConfig.sdkVersion);
                }
                LLog.logInfo("=====  已经保存 补丁文件 patch_dex.jar 文件到本地 ！  =====");
                return true;
            } catch (IOException e) {
                // A read or write error returns false, and the finally below still closes both
                // streams.
                return false;
            } finally {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
        } catch (IOException e) {
            return false;
        }

    }

    /**
     * Keys under which savePatchDex stores the versions in SharedPreUtil; any reader of those
     * values has to use the same strings.
     */
    public static final String PATCH_DEX_VERSION_KEY = "PATCH_DEX_VERSION";
    public static final String PATCH_SDK_VERSION_KEY = "PATCH_SDK_VERSION";

    /**
     * 删除本地保存的 patch_dex.jar 文件
     */
    public static void deletePatchDex(Context context) {
        // Does nothing when no file exists. Any exception during deletion is swallowed and the
        // method just returns.
        if (patchDexExists(context)) {
            try {
                File file = getPatchDexFile(context);
                if (file != null) {
                    file.delete();
                    LLog.logInfo("删除了旧补丁文件");
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * 判断本地是否存在旧的 patch_dex.jar 文件
     */
    public static boolean patchDexExists(Context context) {
        // True only when a file exists at the path getPatchDexFile resolves.
        File f = getPatchDexFile(context);
        if (f.exists()) {
            return true;
        } else {
            return false;
        }
    }
}
