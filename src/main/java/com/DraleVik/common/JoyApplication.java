/*
 * Application subclass that sets up crash handling, keeps the app context in a static field, and
 * starts two third-party SDKs only when manifest metadata configures them. Android calls
 * attachBaseContext before onCreate, so JLibrary is initialized before anything in onCreate runs.
 * Each SDK block runs only when all of its required metadata values are non-empty, and on success
 * it sets a flag in SdkConfig that other code can check. Exceptions are caught separately in each
 * block, so one failing SDK does not stop the other.
 */
package com.DraleVik.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.crash.LCrashHandler;
import com.DraleVik.util2.CommonUtils;
import com.bun.miitmdid.core.JLibrary;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.qq.gdt.action.GDTAction;

public class JoyApplication extends Application {

    private static Context mAppContext;

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public static Context getAppContext() {
        return mAppContext;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化异常处理类
        LCrashHandler.getInstance().init(this);
        // Until this line has run, getAppContext returns null and isPortraitOrientation throws
        // NullPointerException.
        mAppContext = this.getApplicationContext();

        try {
            String userActionSetId = CommonUtils.getMetaDataValue(this, "UserActionSetId");
            if (!TextUtils.isEmpty(userActionSetId)) {
                String appSecretKey = CommonUtils.getMetaDataValue(this, "AppSecretKey");
                if (!TextUtils.isEmpty(appSecretKey)) {
                    String appAgent = CommonUtils.getMetaDataValue(this, "joyAgent");
                    // The agent value is optional: GDTAction.init gets three or four arguments
                    // depending on whether joyAgent is present.
                    if (!TextUtils.isEmpty(appAgent)) {
                        GDTAction.init(this, userActionSetId, appSecretKey, appAgent);
                    } else {
                        GDTAction.init(this, userActionSetId, appSecretKey);
                    }
                    SdkConfig.gdtEnabled = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String aid = CommonUtils.getMetaDataValue(this, "Aid");
            if (!TextUtils.isEmpty(aid)) {
                String channel = CommonUtils.getMetaDataValue(this, "Channel");
                if (!TextUtils.isEmpty(channel)) {
                    InitConfig config = new InitConfig(aid, channel);
                    config.setUriConfig(0);
                    AppLog.setEnableLog(false);
                    config.setEnablePlay(true);
                    AppLog.init(this, config);
                    // The flag is set only after AppLog.init returns, so an exception thrown
                    // earlier in this block leaves it false.
                    SdkConfig.analyticsEnabled = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static boolean isPortraitOrientation() {
        int current = mAppContext.getResources().getConfiguration().orientation;
        if(current == Configuration.ORIENTATION_PORTRAIT){
            return true;
        }else{
            return false;
        }
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        try {
            JLibrary.InitEntry(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
