/*
 * Fetches and loads code patches. downloadPatch asks RemoteApiClient for a patch by path and
 * version. loadPatch, when a patch file exists, compares the SDK version stored for the patch with
 * the current one. A mismatched patch is deleted; a matching one is loaded as dex only if its
 * stored patch version is above 1.
 */
package com.DraleVik.module.logic;

import android.content.Context;
import android.text.TextUtils;

import com.DraleVik.common.JoyApplication;
import com.DraleVik.remote.bean.PatchDao;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.util.ApkInstaller;
import com.DraleVik.util2.CommonUtils;
import com.DraleVik.util2.LLog;
import com.DraleVik.util2.ScreenshotPatchUtils;
import com.DraleVik.util2.SharedPreUtil;

public class PatchLoader {
    
    private Context context;
    /**
     * Current SDK version, set by loadPatch from manifest meta-data or a built-in default.
     */
    private String sdkVersion;
    
    public PatchLoader(Context context) {
        this.context = context;
    }
    
    /**
     * 按补丁信息请求补丁数据
     */
    public void downloadPatch(PatchDao patchDao) {
        // Passes the patch path, a "data" argument and the patch version on; the download itself
        // is handled in RemoteApiClient.
        RemoteApiClient.getInstance().downloadPatch(context, patchDao.getPath(), "data", patchDao.getVer());
    }
    
    /**
     * 加载本地补丁文件（补丁的SDK版本与当前不一致时删除补丁）
     */
    public void loadPatch() {
        // 判断是否存在补丁文件
        if (ScreenshotPatchUtils.patchDexExists(context)) {
            // PATCH_SDK_VERSION  当前补丁是哪个版本 SDK 中的
            String patchSdkVersion = SharedPreUtil.getString(context, "PATCH_SDK_VERSION", "0");
            
            try {
                // 获取当前SDK版本
                String metaDataSdkVersion = CommonUtils.getMetaDataValue(JoyApplication.getAppContext(), "joySdkVersion");
                if (!TextUtils.isEmpty(metaDataSdkVersion)) {
                    sdkVersion = metaDataSdkVersion;
                } else {
                    sdkVersion = "5.4";
                }
                // A patch tagged with another SDK version is removed. For example, the default "0"
                // used when nothing is stored differs from any other SDK version, so an untagged
                // patch is deleted.
                if (!sdkVersion.equals(patchSdkVersion)) {
                    // 删除本地的补丁文件
                    ScreenshotPatchUtils.deletePatchDex(context);
                } else {
                    // 判断所下载的补丁，版本是否在默认版本之上
                    int patchDexVersion = SharedPreUtil.getInt(context, "PATCH_DEX_VERSION", 1);
                    // 1 is the default when no version is stored, so only a patch recorded above 1
                    // is loaded.
                    if (patchDexVersion > 1) {
                        String path = ScreenshotPatchUtils.getPatchDexPath(context);
                        ApkInstaller.loadDex(path);
                    }
                }
            } catch (Exception e) {
                // Any error while checking or loading is logged, and the app continues without the
                // patch.
                LLog.logInfo("PatchLogic类中加载本地补丁文件的方法报错   ---->  " + e.getMessage());
            }
        }
    }
    
}
