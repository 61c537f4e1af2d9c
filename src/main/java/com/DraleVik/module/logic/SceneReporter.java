/*
 * Reports in-game scenes such as role creation, server entry and level-up. reportScene chooses the
 * user code, builds and signs the request, sends it and logs a scene-specific outcome. A
 * successful level-up is also forwarded to GameReportHelper when analytics is on. Each instance
 * keeps its own subscription container, filled by every call.
 */
package com.DraleVik.module.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.DraleVik.common.ExtraDataInfo;
import com.DraleVik.config.SdkConfig;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.user.UserManager;
import com.bytedance.applog.GameReportHelper;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import java.util.HashMap;

/**
 * 游戏场景上报（createRole/enterServer/levelUp）
 */
public class SceneReporter {

    /**
     * Created in the constructor; every reportScene call adds its request here.
     */
    private CompositeSubscription subscriptions = null;

    public SceneReporter() {
        // 初始化
        subscriptions = new CompositeSubscription();
    }

    /**
     * 游戏内数据及场景上报
     */
    public void reportScene(final Context context, final ExtraDataInfo extraDataInfo) {
        // The stored user's uid is the default. A non-empty code from extraDataInfo replaces it
        // and is saved together with the current user name and password.
        String realJUserCode = UserManager.getInstance().getUser().getUid();
        if (!TextUtils.isEmpty(extraDataInfo.getUserCode())) {
            // 使用传入的用户id并保存
            realJUserCode = extraDataInfo.getUserCode();
            UserManager.getInstance().saveUser(
                    UserManager.getInstance().getUser().getUserName(),
                    UserManager.getInstance().getUser().getPwd(),
                    realJUserCode);
        }
        HashMap<String, Object> params = RequestParams.gameExtraParams(context, extraDataInfo, realJUserCode);
        // Signed with the user token plus the secret, unlike the startup request, which uses
        // signKey.
        String signedParams = HttpUtils.buildSignedQuery(params,
                SdkConfig.userToken + SdkConfig.signSecret);
        // The chosen user code is passed again alongside the signed query.
        Subscription subscription = RemoteApiClient.getInstance()
                .queryWithExtraType15(signedParams, realJUserCode, new ProgressSubscriber<String>(false, context,
                        new ResultCallback<String>() {
                            @Override
                            public void onFailure(String message) {
                                String info = "";
                                // Scene ids other than the three known ones leave info empty, so
                                // failures for them are not logged.
                                switch (extraDataInfo.getScene_Id()) {
                                    case "enterServer":
                                        info = "进入服务器失败";
                                        break;
                                    case "levelUp":
                                        info = "角色升级失败";
                                        break;
                                    case "createRole":
                                        info = "创角失败";
                                        break;
                                    default:
                                        break;
                                }
                                if (!TextUtils.isEmpty(info)) {
                                    Log.e("$$$$", info + ":" + message);
                                }
                            }

                            @Override
                            public void onSuccess(String message) {
                                String info = "";
                                // Same mapping as the failure branch, with success wording;
                                // unknown scenes again log nothing.
                                switch (extraDataInfo.getScene_Id()) {
                                    case "enterServer":
                                        info = "进入服务器成功";
                                        break;
                                    case "levelUp":
                                        info = "角色升级成功";
                                        break;
                                    case "createRole":
                                        info = "创角成功";
                                        break;
                                    default:
                                        break;
                                }
                                if (!TextUtils.isEmpty(info)) {
                                    Log.e("$$$$", info);
                                }
                                // Forwarding the level needs analytics on and the levelUp scene.
                                // Any exception while converting or reporting the level is
                                // swallowed so the callback completes.
                                if (SdkConfig.analyticsEnabled
                                        && extraDataInfo.getScene_Id().equals("levelUp")) {
                                    try {
                                        GameReportHelper.onEventUpdateLevel(
                                                Integer.valueOf(extraDataInfo.getLevel()));
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }));
        // Added to this reporter's container alongside earlier reports.
        subscriptions.add(subscription);
    }

}
