/*
 * Static entry point for the game, forwarding each call to the SdkManager2 singleton. init
 * attaches the Activity and starts SDK initialization, and login consults SdkConfig.initDone to
 * decide whether it must first go through prepareLogin. Calls that touch the UI, such as login,
 * logout, payment, exit and setExtraData, are posted to the given Activity's UI thread, while
 * payment, extra data, role out, ads, sharing and the public account page are gated on
 * UserManager's login state. A missing Activity is handled per method: some throw, some return
 * silently, and others go through toastOrThrowException, which throws only when SdkManager2 has no
 * current activity and otherwise shows a toast.
 */
package com.DraleVik.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.user.UserManager;
import com.DraleVik.util2.DialogUtils;
import com.DraleVik.util2.ToastUtil;

public class JoyGame {

    /**
     * Set from init after initSdk has been called, so while initSdk runs it still holds the
     * listener from any earlier init call, or null.
     */
    private static InitListener initListener;

    /**
     * 初始化接口
     * @param activity activity
     * @param gameId GameID
     * @param gameKey GameKey
     * @param listener 初始化后的回调
     */
    public static void init(Activity activity, String gameId, String gameKey, InitListener listener) {
        // The null check comes before attach and initSdk, so a null Activity never reaches
        // SdkManager2.
        if(null == activity){
            throw new RuntimeException("初始化请传入Activity");
        }
        // The Activity is attached to the manager before initSdk is called with the same Activity,
        // the game id and key, and the listener that is called back after initialization.
        SdkManager2.getInstance().attach(activity);
        SdkManager2.getInstance().initSdk(activity,gameId,gameKey,listener);
        initListener = listener;

    }

    /**
     * 登录
     * @param activity
     * @param listener
     */
    public static void login(final Activity activity, final LoginListener listener) {
        // Until init is done, login waits for prepareLogin. Only its success
        // callback starts the login, and a failure is passed to the listener's fail.
        if(!SdkConfig.initDone){
            SdkManager2.getInstance().prepareLogin(new InitListener() {
                @Override
                public void initSuccess(String msg) {
                    // The login call is posted to the Activity's UI thread, the same as in the
                    // initialized branch below.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SdkManager2.getInstance().login(activity,listener);
                        }
                    });
                }

                @Override
                public void fail(String msg) {
                    // The failure is passed straight to the listener and is not posted to the UI
                    // thread, so it runs on whatever thread prepareLogin calls back on.
                    listener.fail(msg);
                }
            });
        }else{
            if(null != activity){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SdkManager2.getInstance().login(activity,listener);
                    }
                });
            }else{
                // With no Activity, toastOrThrowException either throws this message or shows it
                // as a toast, depending on whether SdkManager2 has a current activity.
                toastOrThrowException("JoyGame --> login 登录账号接口必须传入 Activity");
            }
        }
    }

    /**
     * 注销
     * @param activity
     */
    public static void logout(Activity activity) {
        if(null != activity){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Logout is not a direct call: EVENT_LOGOUT is posted with the value "logout"
                    // to SdkManager2's event mechanism, from the UI thread.
                    SdkManager2.getInstance().postEvent(SdkManager2.EVENT_LOGOUT, "logout");
                }
            });
        }else{
            toastOrThrowException("JoyGame --> logout切换账号接口必须传入 Activity");
        }
    }

    /**
     * 支付
     * @param activity
     * @param paymentInfo 支付的参数类
     */
    public static void payment(Activity activity, final PaymentInfo paymentInfo) {
        // Paying requires a logged-in user; otherwise only the "please log in first" toast is
        // shown and pay is never called.
        if(UserManager.getInstance().isLogin()){
            if(null != activity){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SdkManager2.getInstance().pay(activity,paymentInfo);
                    }
                });
            }else{
                toastOrThrowException("JoyGame --> payment支付接口必须传入 Activity");
            }

        }else{
            ToastUtil.show(activity,"请先登录");
        }
    }

    /**
     * 退出游戏
     * @param activity
     * @param listener
     */
    public static void exit(Activity activity, final ExitListener listener) {
        if(null != activity){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The exit listener is handed to SdkManager2 unchanged, from the UI thread.
                    SdkManager2.getInstance().exit(activity,listener);
                }
            });
        }else{
            toastOrThrowException("JoyGame --> exit退出接口必须传入 Activity");
        }
    }

    /**
     * 设置账户监听
     * @param mUserApiListenerInfo
     */
    public static void setUserListener(UserApiListenerInfo mUserApiListenerInfo) {
        // A null listener is not forwarded; the message goes through toastOrThrowException, as in
        // login.
        if(null != mUserApiListenerInfo){
            SdkManager2.getInstance().setUserListener(mUserApiListenerInfo);
        }else{
            toastOrThrowException("JoyGame --> setUserListener退出回调接口必须传入 Activity");
        }
    }

    /**
     * OnCreate事件回调
     * @param activity
     */
    public static void onCreate(Activity activity) {
        // This hook and the other lifecycle hooks below pass their argument to SdkManager2
        // unchanged, with no null check.
        SdkManager2.getInstance().onCreate(activity);
    }

    /**
     * OnStart事件回调
     * @param activity
     */
    public static void onStart(Activity activity) {
        SdkManager2.getInstance().onStart(activity);
    }

    /**
     * OnStop事件回调
     * @param activity
     */
    public static void onStop(Activity activity) {
        SdkManager2.getInstance().onStop(activity);
    }

    /**
     * OnDestroy事件回调
     * @param activity
     */
    public static void onDestroy(Activity activity) {
        SdkManager2.getInstance().onDestroy(activity);
    }

    /**
     * OnResume事件回调
     * @param activity
     */
    public static void onResume(Activity activity) {
        SdkManager2.getInstance().onResume(activity);
    }

    /**
     * OnPause事件回调
     * @param activity
     */
    public static void onPause(Activity activity) {
        SdkManager2.getInstance().onPause(activity);
    }

    /**
     * OnRestart事件回调
     * @param activity
     */
    public static void onRestart(Activity activity) {
        SdkManager2.getInstance().onRestart(activity);
    }


    /**
     * OnNewIntent事件回调
     * @param intent
     */
    public static void onNewIntent(Intent intent) {
        SdkManager2.getInstance().onNewIntent(intent);
    }

    /**
     * Activity获取焦点改变回调
     * @param hasFocus
     */
    public static void onWindowFocusChanged(boolean hasFocus) {
        SdkManager2.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * 扩展数据上传
     * @param activity
     * @param extraDataInfo 扩展数据参数类
     */
    public static void setExtraData(final Activity activity, final ExtraDataInfo extraDataInfo) {
        // When no user is logged in, the extra data is dropped silently, unlike payment, which
        // shows a toast.
        if(UserManager.getInstance().isLogin()) {
            if (null != activity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SdkManager2.getInstance().setExtraData(activity, extraDataInfo);
                    }
                });
            } else {
                toastOrThrowException("JoyGame --> setExtraData退出接口必须传入 Activity");
            }
        }
    }

    /**
     * 角色退出，仅在已登录时生效
     */
    public static void roleOut() {
        // Does nothing and shows nothing when no user is logged in.
        if(UserManager.getInstance().isLogin()){
            SdkManager2.getInstance().roleOut();
        }
    }

    /**
     * OnActivityResult
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
        // Forwarded without checking the Activity or the Intent, which may be null.
        SdkManager2.getInstance().onActivityResult(activity,requestCode, resultCode, data);
    }

    /**
     * 设置欢迎界面是否开启
     * @param enable 决定欢迎界面开关
     */
    public static void setWelcome(boolean enable){
        SdkManager2.getInstance().setWelcome(enable);
    }

    /**
     *  获取渠道号
     * @return  渠道号
     * @param activity 获取上下文
     */
    public static String getAgent(Activity activity) {
        if(null != activity){
            // With a null Activity, the result is the empty string returned by
            // toastOrThrowException after its toast, or a RuntimeException if SdkManager2 has no
            // current activity.
            return  SdkManager2.getInstance().getAgent(activity);
        }else{
          return toastOrThrowException("JoyGame --> getAgent获取应用渠道号必须传入 Activity");
        }

    }
    /**
     *  获取融合渠道号
     * @param activity
     * @return
     */
    public static String getFuseAgent(Context activity, String agent) {
        // Accepts any Context rather than only an Activity, and passes agent through unchecked.
        if(null != activity){
            return SdkManager2.getInstance().getFuseAgent(activity,agent);
        }else{
            return toastOrThrowException("JoyGame --> getFuseAgent获取应用融合渠道号必须传入 Context");
        }
    }

    /**
     * 获取SDK版本号
     * @return 版本号
     */
    public static String getVersion(){
        return SdkManager2.getInstance().getVersion();
    }

    /** 获取是否登录成功 false 为没用登录 true为登陆
     * @return boolean true/false代表登录或退出
     */
    public static boolean getLoginState(){
        // Reads SdkManager2.isLoggedIn, whereas the login gates in this class read
        // UserManager.isLogin.
        return SdkManager2.getInstance().isLoggedIn();
    }

    /**
     * 当前Activity为空则抛出异常，否则弹出提示
     * @param msg
     */
    private static String toastOrThrowException(String msg){
        // A null or empty message skips both the throw and the toast and just returns "". Example:
        // a non-empty message with currentActivity null throws, and with currentActivity set it
        // shows the toast, then returns "" so getAgent and getFuseAgent can return that value
        // directly.
        if(!TextUtils.isEmpty(msg)) {
            if(SdkManager2.getInstance().currentActivity == null){
                throw new RuntimeException(msg);
            }else{
                ToastUtil.show(SdkManager2.getInstance().currentActivity,msg);
            }
        }
        return "";
    }

    /**
     * 关闭切换账号，控制切换账号是否显示
     * @param flag
     */
    public static void closeChangeAccount(boolean flag){
        SdkManager2.getInstance().closeChangeAccount(flag);
    }

    /**
     * 设置支付回调接口
     * @param iPaymentCallback
     */
    public static void setPaymentCallback(IPaymentCallback iPaymentCallback){
        // A null payment callback is ignored without any message.
        if(null != iPaymentCallback){
            SdkManager2.getInstance().setPaymentCallback(iPaymentCallback);
        }
    }
    /**
     * 获取动态权限回调结果
     * @param requestCode          请求标识码
     * @param permissions        请求的权限组
     * @param grantResults    授权结果
     */
    public static void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults){
        // A null Activity drops the permission result silently.
        if(null == activity){
            return;
        }
        SdkManager2.getInstance().onRequestPermissionsResult(activity,requestCode, permissions, grantResults);
    }

    /**
     * 广告初始化
     * @param activity
     * @param iOnAdListener
     */
    public static void initAd(Activity activity, IOnAdListener iOnAdListener){
        // A null Activity throws. A null listener goes through toastOrThrowException and then
        // returns, so initAd is skipped even when only a toast is shown.
        if(null == activity){
            throw new RuntimeException("广告初始化传入的Activity不能为空");
        }
        if(null == iOnAdListener){
            toastOrThrowException("广告初始化请传入监听接口");
            return;
        }
        SdkManager2.getInstance().initAd(activity,iOnAdListener);
    }

    /**
     * 播放广告
     * @param activity
     * @param position
     */
    public static void playAd(Activity activity, String position , IOnAdListener.Ad_Type mAd_type){
        if(null == activity){
            throw new RuntimeException("playAd传入的Activity不能为空");
        }
        // Checks run in the order Activity, ad type, then login state; position is passed on
        // unchecked.
        if(null == mAd_type){
            ToastUtil.show(activity, "请传入广告的类型");
            return;
        }
        if(UserManager.getInstance().isLogin()) {
            // The ad plays only for a logged-in user; otherwise a toast asks the user to log in
            // first.
            SdkManager2.getInstance().playAd(activity,position , mAd_type);
        }else{
            ToastUtil.show(activity,"请先登录");
        }
    }


    /**
     * 已废弃，不做任何操作
     */
    @Deprecated
    public static void shareByType(Activity activity,String url,String title ,int type){
    }

    /**
     * 分享事件，传入回调，监听分享的状态
     * @param activity
     * @param shareCallback 回调接口
     */
    public static void share(Activity activity, IShareCallback shareCallback){
        // Throws on a null Activity, but shareCallback is not checked and is passed to share as
        // given.
        if(null == activity){
            throw new RuntimeException("shareToQQ接口请传入的Activity不能为空");
        }
        if(UserManager.getInstance().isLogin()) {
            SdkManager2.getInstance().share(activity,shareCallback);
        }else{
            ToastUtil.show(activity,"请先登录");
        }

    }
    /**
     * 打开微信公众号
     * @param activity
     */
    public static void wxPublicAccount(Activity activity){
        if(null == activity){
            return;
        }
        // Unlike share, a null Activity returns silently here; the login gate then either opens
        // the page or shows a toast.
        if(UserManager.getInstance().isLogin()) {
            SdkManager2.getInstance().wxPublicAccount(activity);
        }else{
            ToastUtil.show(activity,"请先登录");
        }

    }

    /**
     * 展示更多游戏
     * @param activity
     */
    public static void showMoreGame(Activity activity) {
        if(null == activity){
            return;
        }
        // No login check, so this works before login as well.
        SdkManager2.getInstance().showMoreGame(activity);
    }

    /**
     * 进入到TapTap论坛界面
     * @param activity
     * @param region China,America...
     * @param language cn,en..
     */
    public static void openTapTapForum(Activity activity,String region,String language) {
        if(null == activity){
            return;
        }
        // region and language are passed to openForum as given, with no validation.
        SdkManager2.getInstance().openForum(activity,region,language);
    }

    /**
     * 进入到TapTap论坛界面
     * @param activity
     */
    public static void openTapTapForum(Activity activity) {
        if(null == activity){
            return;
        }
        // Delegates to the three-argument overload with region China and language cn.
        openTapTapForum(activity,"China","cn");
    }

    /**
     * 进入客服界面
     * @param activity
     */
    public static void connectService(Activity activity) {
        if(null == activity){
            return;
        }
        // No login check, so the service page can be opened before login.
        SdkManager2.getInstance().connectService(activity);
    }

    /**
     * 检测实名制
     */
    public static void isReal(Activity activity, IRealNameCallback realNameCallback){
        // Both a null Activity and a null callback return silently, so nothing is reported back in
        // either case.
        if (null == activity) {
            return;
        }
        if(null == realNameCallback){
            return;
        }
        SdkManager2.getInstance().checkRealName(activity,realNameCallback);

    }
    /**
     * 获取实名状态码接口
     */
    public static void fetchRealNameStatus(Activity activity, IRealNameCallbackAdapter realNameCallback) {
        // A null Activity throws, while a null callback only returns, which is stricter than
        // isReal.
        if (null == activity)
            throw new RuntimeException("fetchRealNameStatus 接口请传入Activity");
        if(null == realNameCallback)
            return;
        SdkManager2.getInstance().fetchRealNameStatus(activity,realNameCallback);
    }

    /**
     * 展示实名制信息接口
     * @param activity
     * @param tipMessage
     * @param realNameCallback
     */
    public static void showRealNamePage(final Activity activity, String tipMessage, final IRealNameCallbackAdapter realNameCallback){
        if (null == activity)
            throw new RuntimeException("showRealNamePage 接口请传入Activity");
        if(null == realNameCallback)
            return;
        // There are three outcomes. With realNameEnabled off, state 0 is reported without a check. With
        // realNameEnabled and realNameDone on, the SDK's current state is reported. Otherwise the check
        // runs, after a confirm dialog when tipMessage is not empty.
        if(SdkConfig.realNameEnabled) {
            if(SdkConfig.realNameDone) {
                // The uid is read from UserManager's current user, so getUser must return a
                // non-null user here or the call fails.
                realNameCallback.realName(UserManager.getInstance().getUser().getUid(), SdkManager2.getInstance().getRealNameState());
            }else{
                if(TextUtils.isEmpty(tipMessage)){
                    SdkManager2.getInstance().checkRealName(activity, realNameCallback);
                }else{
                    // The check starts only when the user presses the confirm button labelled 确定,
                    // and the callback is not called from here until then.
                    DialogUtils.showConfirm(activity, tipMessage, new DialogUtils.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            SdkManager2.getInstance().checkRealName(activity, realNameCallback);
                        }
                    }, "确定");
                }
            }
        }else{
            realNameCallback.realName(UserManager.getInstance().getUser().getUid(), 0);
        }
    }

    /**
     * 获取用户的渠道userCode
     * @param activity
     */
    public static String getUserCode(Activity activity){
        if(null == activity)
            throw new RuntimeException("getUserCode 接口请传入Activity");
        // No login check; the user code is requested from SdkManager2 as soon as a non-null
        // Activity is given.
        return SdkManager2.getInstance().getUserCode(activity);
    }

}
