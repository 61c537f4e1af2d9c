/*
 * Runs the SDK startup sequence. The constructor fills SdkConfig with the app id, secret, agent
 * and version. requestStoragePermission then asks for storage access and, whatever the answer,
 * sends a signed hardware-info request. A parsed reply is written into SdkConfig and SdkManager2,
 * and an event carrying either an H5 login link or "success" is posted. When storage is granted, a
 * saved crash log is uploaded and deleted once the server answers. Failures show a retry dialog
 * that repeats the request.
 */
package com.DraleVik.module.logic;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.DraleVik.common.JoyApplication;
import com.DraleVik.config.SdkConfig;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.bean.InitDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.util2.CommonUtils;
import com.DraleVik.util2.DialogUtils;
import com.DraleVik.util2.LLog;
import com.DraleVik.util2.MoreGameManager;
import com.DraleVik.util2.PermissionUtils;
import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import java.util.HashMap;

/**
 * 自动登录处理辅助类
 * 负责：
 * - 自动登录流程（autoLogin）
 * - 权限请求（requestStoragePermission）
 * - 游戏配置加载（loadGameConfig）
 * - 崩溃日志上传（uploadCrashLog, checkCrashLog）
 */
public class AutoLoginHelper {

    /**
     * Created only by the context constructor; the no-argument constructor leaves both this and
     * context null, and requestStoragePermission then does nothing.
     */
    private CompositeSubscription subscriptions = null;
    private Context context;

    // 默认构造函数
    public AutoLoginHelper() {
    }

    public AutoLoginHelper(Context context, String gameId, String gameKey) {
        this();
        // Set before loadGameConfig, which reads the agent and version from this context.
        this.context = context;

        // 初始化RxJava订阅管理器
        subscriptions = new CompositeSubscription();

        // 加载游戏配置
        loadGameConfig(gameId, gameKey);
    }

    /**
     * 加载游戏配置
     */
    private void loadGameConfig(String gameId, String gameKey) {
        String newGameId = CommonUtils.getMetaDataValue(JoyApplication.getAppContext(), "JoyGameId");
        String newGameKey = CommonUtils.getMetaDataValue(JoyApplication.getAppContext(), "JoyGameKey");
        // Manifest meta-data overrides the arguments: a non-empty JoyGameId or JoyGameKey replaces
        // the passed value, and an empty one keeps it.
        if (!TextUtils.isEmpty(newGameId)) {
            gameId = newGameId;
        }
        if (!TextUtils.isEmpty(newGameKey)) {
            gameKey = newGameKey;
        }
        // signSecret becomes part of the signing key for every later request in this class.
        SdkConfig.appId = gameId;
        SdkConfig.signSecret = gameKey;
        SdkConfig.agent = CommonUtils.getMetaDataValue(context, "joyAgent");
        SdkConfig.gameVersion = CommonUtils.getVersionName(context);
    }

    /**
     * 外部存储权限申请，结束后自动登录
     */
    public void requestStoragePermission() {
        // Acts only for an Activity context. Grant and denial both continue to autoLogin, so login
        // does not depend on storage access.
        if (context != null && context instanceof Activity) {
            PermissionUtils.requestPermission((Activity) context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "拒绝该权限，下次登录将无法使用自动登录功能",
                    new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            autoLogin(context);
                        }

                        @Override
                        public void onDenied() {
                            autoLogin(context);
                        }
                    });
        }
    }

    /**
     * 自动登录
     */
    private void autoLogin(Context context) {
        HashMap<String, Object> params = RequestParams.hardwareParams(context);
        // Signed with signKey followed by signSecret, so both must already be set.
        String signedParams = HttpUtils.buildSignedQuery(params, SdkConfig.signKey + SdkConfig.signSecret);
        Subscription subscription = RemoteApiClient.getInstance().queryType1(signedParams,
                new ProgressSubscriber<String>(false, context, new ResultCallback<String>() {
                    @Override
                    public void onFailure(String message) {
                        if (!TextUtils.isEmpty(message)) {
                            // A message with the isEmulator: prefix is shown in a message dialog
                            // with the prefix removed, so "isEmulator:blocked" shows "blocked".
                            // Any other message, or an empty one, goes to the retry dialog.
                            if (message.startsWith("isEmulator:")) {
                                int len = "isEmulator:".length();
                                if (context instanceof Activity) {
                                    DialogUtils.showMessageDialog((Activity) context,
                                            message.substring(len), false);
                                } else {
                                    // Without an Activity, the full message, prefix included, goes
                                    // to the retry dialog instead.
                                    showInitError(message);
                                }
                            } else {
                                showInitError(message);
                            }
                        } else {
                            showInitError(message);
                        }
                    }

                    @Override
                    public void onSuccess(String json) {
                        // Gson returns null for empty input, which sends the raw text to the error
                        // dialog.
                        final InitDao initDao = new Gson().fromJson(json, InitDao.class);
                        if (initDao != null) {
                            if (context != null && context instanceof Activity) {
                                // Storage permission is asked for again here. The login config is
                                // applied on grant or denial, but crash logs are checked only on
                                // grant. If the context is not an Activity, nothing is applied.
                                PermissionUtils.requestPermission((Activity) context,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        "拒绝该权限，下次登录将无法使用自动登录功能",
                                        new PermissionUtils.PermissionCallback() {
                                            @Override
                                            public void onGranted() {
                                                onAutoLoginResult(initDao, context);
                                                checkCrashLog(context);
                                            }

                                            @Override
                                            public void onDenied() {
                                                onAutoLoginResult(initDao, context);
                                            }
                                        });
                            }
                        } else {
                            showInitError(json);
                        }
                    }
                }));
        // Kept in this helper's container alongside its other requests.
        subscriptions.add(subscription);
    }

    private void onAutoLoginResult(InitDao initDao,
                                   final Context context) {
        // 填充用户信息
        SdkConfig.applyUserInfo(initDao);
        // 更新游戏配置
        SdkManager2.getInstance().updateConfig(initDao);
        // Always passes "success", so the event and more-games branch in applyLoginConfig always
        // runs on this path.
        applyLoginConfig(initDao, "success");
    }

    private void applyLoginConfig(InitDao initDao, String result) {
        // Only the exact string "true" enables login; null or any other value disables it.
        if ("true".equals(initDao.getLogin())) {
            SdkConfig.loginEnabled = true;
        } else {
            SdkConfig.loginEnabled = false;
        }
        SdkConfig.realRestriction = initDao.getRealRestriction();
        // 在线时长
        int onlineTime = initDao.getOnlineTime();
        // A positive onlineTime wins. Otherwise AndOnlineTime is used if positive, and if both are
        // zero or below, the earlier SdkConfig.onlineTime stays. For example, 0 and 120 gives 120,
        // while 0 and 0 leaves the value unchanged.
        if (onlineTime <= 0) {
            if (initDao.getAndOnlineTime() > 0) {
                SdkConfig.onlineTime = initDao.getAndOnlineTime();
            }
        } else {
            SdkConfig.onlineTime = onlineTime;
        }
        // The gift flag is inverted: 0 enables gifts and any other value disables them.
        if (initDao.getGift() == 0) {
            SdkConfig.giftEnabled = true;
        } else {
            SdkConfig.giftEnabled = false;
        }
        // On success an event with code 0 is posted, carrying the H5 login link when there is one
        // and the word success otherwise.
        if (result.equals("success")) {
            String h5LoginLink = initDao.getH5LoginLink();
            if (!TextUtils.isEmpty(h5LoginLink)) {
                SdkManager2.getInstance().postEvent(0, h5LoginLink);
            } else {
                SdkManager2.getInstance().postEvent(0, result);
            }
            //加载更多游戏
            MoreGameManager.getInstance(context).loadMoreGame();
        }
    }

    private void showInitError(String error) {
        // Confirming re-runs autoLogin with the helper's context, which sends a fresh signed
        // request.
        DialogUtils.showRetryDialog((Activity) context,
                "初始化失败：" + error, new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        autoLogin(context);
                    }
                }, "重试", false);
    }


    /**
     * 检查是否有崩溃的日志，如果有的话那么获取到并上传
     */
    final void checkCrashLog(final Context context) {
        // Acts only for an Activity context. Where runtime permissions apply and storage is not
        // yet granted, it asks once, then again with a rationale after a denial; a second denial
        // drops the upload. In every other case the upload starts at once.
        if (context instanceof Activity) {
            if (PermissionUtils.needsRuntimePermission((Activity) context)) {
                if (!PermissionUtils.hasPermission((Activity) context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // 权限不足，重新申请
                    PermissionUtils.requestPermission((Activity) context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    uploadCrashLog();
                                }

                                @Override
                                public void onDenied() {
                                    PermissionUtils.requestPermissionWithRationale((Activity) context,
                                            "拒绝该权限，下次登录将无法使用自动登录功能",
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            new PermissionUtils.PermissionCallback() {
                                                @Override
                                                public void onGranted() {
                                                    uploadCrashLog();
                                                }

                                                @Override
                                                public void onDenied() {
                                                }
                                            });
                                }
                            });
                } else {
                    uploadCrashLog();
                }
            } else {
                uploadCrashLog();
            }
        }

    }

    /**
     * Reads a fixed-name log from a folder named after the package in external storage, logs it
     * and sends it signed. The file is deleted only after the server returns a value, so a failed
     * upload keeps it for the next check.
     */
    final void uploadCrashLog() {
        try {
            String logFilePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + context.getPackageName() + "/crash_log_file_name.log";
            final File file = new File(logFilePath);
            if (file.exists()) {
                String data = null;
                try {
                    final DataInputStream in =
                            new DataInputStream(new FileInputStream(file.getAbsolutePath()));
                    try {
                        final long length = file.length();
                        // The buffer is indexed by int, so a file longer than Integer.MAX_VALUE
                        // bytes is refused with an IOException.
                        if (length > Integer.MAX_VALUE) {
                            throw new IOException("日志文件内容太长");
                        }
                        final byte[] bytes = new byte[(int) length];
                        in.readFully(bytes);
                        data = new String(bytes, "UTF-8");
                    } finally {
                        // Closed in finally, so a failed read still releases the stream.
                        in.close();
                    }
                } catch (IOException e) {
                    // Any read error lands here, not only an oversize file, and it leaves data
                    // null so nothing is sent.
                    e.printStackTrace();
                    LLog.logInfo("日志文件内容太长");
                }
                // An empty or unreadable file skips the upload.
                if (!TextUtils.isEmpty(data)) {
                    LLog.logInfo("奔溃日志内容 start ： \n" + data + "\n  奔溃日志  end.");

                    HashMap<String, Object> params = RequestParams.logParams(context, data);
                    String signedParams = HttpUtils.buildSignedQuery(params,
                            SdkConfig.signKey + SdkConfig.signSecret);
                    Subscription subscription = RemoteApiClient.getInstance().queryType23(signedParams,
                            new Subscriber<String>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    LLog.logInfo("onError  上传日志文件失败 = " + e.getMessage());
                                }

                                @Override
                                public void onNext(String s) {
                                    LLog.logInfo("onNext  上传日志文件成功，返回 = " + s);
                                    // Deletion happens only once a response arrives; on error the
                                    // file stays for a later attempt.
                                    file.delete();
                                }
                            });
                    CompositeSubscription subscriptions = new CompositeSubscription();
                    subscriptions.add(subscription);
                }
            }
        } catch (Exception e) {
            // Any other exception is printed and swallowed so startup continues.
            e.printStackTrace();
        }
    }
}
