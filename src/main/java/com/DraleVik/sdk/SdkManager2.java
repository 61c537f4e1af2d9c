/*
 * A single object holds the SDK's session state: the game's activity and context, the listeners
 * the game registered, and the pending login and real-name results. Game calls arrive as public
 * methods. Server and UI results come back through postEvent, which moves to the main thread and
 * dispatches on the event number. attach must run before initSdk and the lifecycle calls, because
 * those read context and currentActivity. A login goes from LoginActivity to event 1001 to
 * onLoginResult. That method either hands the result to the game or holds it until the real-name
 * page reports back through onLoginFinished or onRealNameCancelled.
 */
package com.DraleVik.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.DraleVik.common.ExitListener;
import com.DraleVik.common.ExtraDataInfo;
import com.DraleVik.common.IOnAdListener;
import com.DraleVik.common.IPaymentCallback;
import com.DraleVik.common.IRealNameCallback;
import com.DraleVik.common.IRealNameCallbackAdapter;
import com.DraleVik.common.IShareCallback;
import com.DraleVik.common.InitListener;
import com.DraleVik.common.LoginListener;
import com.DraleVik.common.LoginMessageInfo;
import com.DraleVik.common.PaymentInfo;
import com.DraleVik.common.ShakeSensorEventListener;
import com.DraleVik.common.UserApiListenerInfo;
import com.DraleVik.config.SdkConfig;
import com.DraleVik.d.timer.ReportScheduler;
import com.DraleVik.module.logic.AnnouncementDialog;
import com.DraleVik.module.logic.AutoLoginHelper;
import com.DraleVik.module.logic.PatchLoader;
import com.DraleVik.module.logic.SceneReporter;
import com.DraleVik.module.logic.UpdateNoticeHelper;
import com.DraleVik.module.login.LoginActivity;
import com.DraleVik.module.payment.OrderCreator;
import com.DraleVik.module.point.FloatViewManager;
import com.DraleVik.module.user.fragment.account.BaseAccountActivity;
import com.DraleVik.module.user.fragment.account.MoreGameActivity;
import com.DraleVik.remote.bean.InitDao;
import com.DraleVik.remote.bean.LoginDao;
import com.DraleVik.remote.bean.NoticeDao;
import com.DraleVik.user.OnLineUser;
import com.DraleVik.user.User;
import com.DraleVik.user.UserManager;
import com.DraleVik.util2.ActivityStack;
import com.DraleVik.util2.CommonUtils;
import com.DraleVik.util2.DialogUtils;
import com.DraleVik.util2.EventReporter;
import com.DraleVik.util2.OaidHelper;
import com.DraleVik.util2.PaymentChecker;
import com.DraleVik.util2.PermissionUtils;
import com.DraleVik.util2.ShareManager;
import com.DraleVik.util2.ToastUtil;
import com.DraleVik.util2.TopOnAdManager;

/**
 * SDK 的中心：JoyGame 的每个调用都转到这里。
 * 事件 postEvent(what, data)：0 初始化完成，6 注销，7 摇一摇，8 服务器踢下线（Code 3 的 Msg），1001 登录结果（LoginDao）。
 */
public class SdkManager2 {

    /**
     * Event numbers that postEvent handles. Any other number falls through to the default case and
     * is ignored.
     */
    public static final int EVENT_INIT = 0;
    public static final int EVENT_LOGOUT = 6;
    public static final int EVENT_SHAKE = 7;
    public static final int EVENT_KICKED = 8;
    public static final int EVENT_LOGIN = 1001;

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built manager.
     */
    private static volatile SdkManager2 instance;

    /** 应用 Context */
    public Context context;
    /** 游戏的 Activity */
    public Activity currentActivity;

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread, whichever thread
     * posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InitListener initListener;
    /**
     * One-shot listener from prepareLogin, cleared when EVENT_INIT delivers to it. initListener,
     * by contrast, is kept and called on every EVENT_INIT.
     */
    private InitListener prepareListener;
    /**
     * Set by login and read when the login result is delivered. A later call to login replaces it.
     */
    private LoginListener loginListener;
    private UserApiListenerInfo userListener;
    private IPaymentCallback paymentCallback;
    /**
     * One-shot callback stored by checkRealName and cleared before it is called back.
     */
    private IRealNameCallback realNameCallback;
    /** 登录结果等实名完成后再交给游戏 */
    private boolean loginWaitingRealName;
    /**
     * The last login answer. It is kept so onRealNameCancelled can deliver it and saveIdCard and
     * saveAdult can update it, and it is cleared on logout.
     */
    private LoginDao loginResult;
    /**
     * Adult value from the login answer or from saveAdult, returned by getRealNameState. It is 0
     * until a login sets it.
     */
    private int adult;
    private boolean welcomeEnabled = true;
    private boolean changeAccountClosed;
    private PaymentChecker paymentChecker;
    private ShareManager shareManager;
    private TopOnAdManager topOnAdManager;
    /**
     * One instance, so onPause unregisters exactly the listener that onResume registered.
     */
    private final ShakeSensorEventListener shakeListener = new ShakeSensorEventListener();

    private SdkManager2() {
    }

    /**
     * The same double-checked lock as the network client: only the first caller that finds no
     * instance builds one.
     */
    public static SdkManager2 getInstance() {
        if (instance == null) {
            synchronized (SdkManager2.class) {
                if (instance == null) {
                    instance = new SdkManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the game's activity and its application context. initSdk, getVersion and the
     * online-user tracker use the application context, so this call must come first.
     */
    public void attach(Activity activity) {
        currentActivity = activity;
        context = activity.getApplicationContext();
        OnLineUser.getInstance().setContext(context);
    }

    /**
     * SDK 自己的界面（BaseAccountActivity）打开时登记
     */
    public void register(Activity activity) {
        // Only pushes onto ActivityStack; no method in this class pops it.
        ActivityStack.push(activity);
    }

    // ------------------------------------------------------------------ 初始化

    public void initSdk(Activity activity, String gameId, String gameKey, InitListener listener) {
        // Only stored here. It is called when EVENT_INIT is posted, not when this method returns.
        initListener = listener;
        // The four callbacks write straight into SdkConfig, so later requests read whatever values
        // have arrived by then.
        new OaidHelper(new OaidHelper.OaidCallback() {
            @Override
            public void setSupportState(String value) {
                SdkConfig.supportOaid = value;
            }

            @Override
            public void setOaid(String value) {
                SdkConfig.oaid = value;
            }

            @Override
            public void setVaid(String value) {
                SdkConfig.vaid = value;
            }

            @Override
            public void setAaid(String value) {
                SdkConfig.aaid = value;
            }
        }).init(context);
        // Uses context rather than the activity argument, so attach must already have set it.
        new PatchLoader(context).loadPatch();
        // gameId and gameKey go only to AutoLoginHelper, and the permission request is the last
        // step started here.
        new AutoLoginHelper(activity, gameId, gameKey).requestStoragePermission();
    }

    /**
     * 初始化还没完成时登录：初始化完成（事件 0）后回调 listener
     */
    public void prepareLogin(InitListener listener) {
        // If EVENT_INIT has already been handled, this listener waits for the next one, because
        // only a posted EVENT_INIT calls it.
        prepareListener = listener;
    }

    /**
     * Init 接口返回后：渠道、更新、公告、补丁
     */
    public void updateConfig(final InitDao initDao) {
        // Stored before the activity check, so the channel is kept even when no activity is
        // attached. A null channel becomes an empty string, which makes getFuseAgent fall back to
        // the agent it is given.
        SdkConfig.fuseChannel = initDao.getChannel() == null ? "" : initDao.getChannel();
        Activity activity = currentActivity;
        // Without an activity, neither the update, the notice nor the patch is handled.
        if (activity == null) {
            return;
        }
        final NoticeDao notice = initDao.getNotice();
        // The notice waits for the update step. It shows only when that step reports "success" and
        // the notice flag is 1, and it uses currentActivity as it is when the result arrives.
        UpdateNoticeHelper.UpdateCallback showNotice = new UpdateNoticeHelper.UpdateCallback() {
            @Override
            public void onResult(String result) {
                if ("success".equals(result) && notice != null && notice.getNotice() == 1) {
                    new AnnouncementDialog(currentActivity).showAnnouncement(notice.getContent(),
                            new AnnouncementDialog.AnnouncementListener() {
                                @Override
                                public void onResult(String result) {
                                }
                            });
                }
            }
        };
        // Missing update info counts as success, so the notice check runs at once.
        if (initDao.getUpdate() != null) {
            new UpdateNoticeHelper(activity).handleUpdateResponse(initDao.getUpdate(), showNotice);
        } else {
            showNotice.onResult("success");
        }
        // A patch entry with a null or empty path is skipped.
        if (initDao.getPatch() != null && !TextUtils.isEmpty(initDao.getPatch().getPath())) {
            new PatchLoader(context).downloadPatch(initDao.getPatch());
        }
    }

    // ------------------------------------------------------------------ 事件

    public void postEvent(int what) {
        postEvent(what, null);
    }

    /**
     * 事件入口，任何线程都可以调用；处理在主线程
     */
    public void postEvent(final int what, final Object data) {
        // Off the main thread, the same call is re-posted to mainHandler and this call returns.
        // The re-posted run passes the check and reaches the switch, so events posted from one
        // thread are handled in the order they were posted.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    postEvent(what, data);
                }
            });
            return;
        }
        switch (what) {
            case EVENT_INIT: {
                // A null payload reads as "success". Anything else is passed in its string form;
                // for example, an Integer 2 becomes "2".
                String msg = data == null ? "success" : String.valueOf(data);
                if (initListener != null) {
                    initListener.initSuccess(msg);
                }
                // Copied to a local and cleared before the call. A listener that calls
                // prepareLogin again is then registered for the next EVENT_INIT rather than being
                // wiped.
                if (prepareListener != null) {
                    InitListener l = prepareListener;
                    prepareListener = null;
                    l.initSuccess(msg);
                }
                break;
            }
            case EVENT_LOGOUT:
                logoutUser();
                break;
            case EVENT_SHAKE:
                // A shake before login does nothing. After login it also allows the float ball
                // from then on.
                if (isLoggedIn()) {
                    SdkConfig.floatBallAllowed = true;
                    FloatViewManager.getInstance().showFloat();
                }
                break;
            case EVENT_KICKED:
                // Ignored when no user is logged in or no activity is attached. The dialog text is
                // the payload's string form, which is "null" when no payload was given.
                if (isLoggedIn() && currentActivity != null) {
                    DialogUtils.showConfirmDialog(currentActivity, String.valueOf(data), new DialogUtils.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            logoutUser();
                        }
                    }, "确定", false);
                }
                break;
            case EVENT_LOGIN:
                // A payload of any other type is ignored.
                if (data instanceof LoginDao) {
                    onLoginResult((LoginDao) data);
                }
                break;
            default:
                break;
        }
    }

    // ------------------------------------------------------------------ 登录 / 注销

    public void login(Activity activity, LoginListener listener) {
        loginListener = listener;
        // The result comes back as EVENT_LOGIN, not from this call.
        activity.startActivity(new Intent(activity, LoginActivity.class));
        // Passing 0 and 0 turns off the opening animation.
        activity.overridePendingTransition(0, 0);
    }

    public boolean isLoggedIn() {
        return UserManager.getInstance().isLogin();
    }

    /**
     * The activity argument is not used, which is why null is passed in onLoginFinished.
     */
    public String getUserCode(Activity activity) {
        return UserManager.getInstance().getUser().getUid();
    }

    /**
     * 1001：保存用户、记下令牌和绑定状态、启动在线上报/悬浮球/补单，再实名或直接回调游戏
     */
    private void onLoginResult(LoginDao dao) {
        loginResult = dao;
        UserManager.getInstance().saveUser(dao.getUserName(), dao.getLoginInfo(), dao.getUserCode());
        SdkConfig.loggedIn = true;
        SdkConfig.userToken = dao.getLoginToken() == null ? "" : dao.getLoginToken();
        SdkConfig.userCode = dao.getUserCode();
        // These three flags treat 0 as the positive state. For example, IdCard 0 means real-name
        // is done and 1 means it is not; Mobile and OneKey follow the same rule.
        SdkConfig.realNameDone = dao.getIdCard() == 0;
        SdkConfig.phoneBound = dao.getMobile() == 0;
        SdkConfig.oneKeyAccount = dao.getOneKey() == 0;
        SdkConfig.accountName = dao.getAccountName() == null ? "" : dao.getAccountName();
        SdkConfig.mobileNum = dao.getMobileNum() == null ? "" : dao.getMobileNum();
        adult = dao.getAdult();
        new EventReporter().reportRegister(dao);
        // Stopped before the start, so each login begins reporting with the current onlineTime. A
        // value of 0 or less leaves it stopped.
        ReportScheduler.stop();
        if (SdkConfig.onlineTime > 0) {
            ReportScheduler.start(SdkConfig.onlineTime);
        }
        if (currentActivity != null) {
            FloatViewManager.getInstance().startFloat(currentActivity);
        }
        // Runs on every login before the real-name check, so pending orders are checked even while
        // the login is held back.
        getPaymentChecker().checkPendingOrders();
        // All four conditions must hold to hold back the login: a restriction is set, real-name is
        // on, it is not done, and there is an activity to open the page on. Example: with
        // realRestriction 1, real-name enabled and IdCard 1, page 9 opens; with IdCard 0, the
        // login is delivered at once.
        if (SdkConfig.realRestriction != 0 && SdkConfig.realNameEnabled && !SdkConfig.realNameDone && currentActivity != null) {
            loginWaitingRealName = true;
            openAccountPage(currentActivity, 9);
        } else {
            deliverLogin(dao);
        }
    }

    private void deliverLogin(LoginDao dao) {
        // Cleared before the listener runs, so a later onLoginFinished or onRealNameCancelled
        // cannot deliver the same login twice.
        loginWaitingRealName = false;
        if (loginListener != null) {
            // With no listener set, nothing is delivered, and the result is not queued for later.
            loginListener.loginSuccess(toMessageInfo(dao.getUserCode(), dao.getUserName(), dao.getLoginToken()));
        }
    }

    public LoginDao getLoginResult() {
        return loginResult;
    }

    /**
     * 实名完成
     */
    public void onLoginFinished(boolean realNamed, LoginDao dao) {
        // Delivers the dao passed in, not the stored loginResult, and only when a login is still
        // held for real-name.
        if (loginWaitingRealName && dao != null) {
            deliverLogin(dao);
        }
        if (realNameCallback != null) {
            IRealNameCallback cb = realNameCallback;
            realNameCallback = null;
            if (realNamed) {
                // Reports the user code together with the current adult value.
                cb.realName(getUserCode(null), getRealNameState());
            } else {
                cb.notRealName("未实名");
            }
        }
    }

    /**
     * 实名界面被关闭（允许关闭时）
     */
    public void onRealNameCancelled() {
        // Uses the stored login answer, since a cancelled page yields no result of its own.
        if (loginWaitingRealName && loginResult != null) {
            deliverLogin(loginResult);
        }
        if (realNameCallback != null) {
            IRealNameCallback cb = realNameCallback;
            realNameCallback = null;
            cb.notRealName("未实名");
        }
    }

    private void logoutUser() {
        // The user, name and token are read before cleanUser and the token reset, so the logout
        // listener still receives the account that was logged in.
        User user = UserManager.getInstance().getUser();
        LoginMessageInfo info = toMessageInfo(user.getUid(), user.getUserName(), SdkConfig.userToken);
        UserManager.getInstance().cleanUser();
        SdkConfig.loggedIn = false;
        SdkConfig.userToken = "";
        loginResult = null;
        loginWaitingRealName = false;
        // Stops the online tracker, the report timer and the float ball, so none of them keep
        // running after logout.
        OnLineUser.getInstance().shutDown();
        ReportScheduler.stop();
        if (context != null) {
            FloatViewManager.getInstance().stopFloat(context);
        }
        if (userListener != null) {
            userListener.onLogout(info);
        }
    }

    /**
     * A null name or token becomes an empty string; the user code is passed as it is.
     */
    private static LoginMessageInfo toMessageInfo(String userCode, String userName, String token) {
        LoginMessageInfo info = new LoginMessageInfo();
        info.setUserCode(userCode);
        info.setUserName(userName == null ? "" : userName);
        info.setLoginToken(token == null ? "" : token);
        return info;
    }

    public void setUserListener(UserApiListenerInfo listener) {
        userListener = listener;
        // Also handed to SdkManager, so both managers report to the same listener.
        SdkManager.setUserApiListener(listener);
    }

    // ------------------------------------------------------------------ 实名

    public void checkRealName(Activity activity, IRealNameCallback callback) {
        // There are three outcomes. Not logged in fails at once, and already done answers at once.
        // Otherwise the callback waits for the real-name page opened with type 9.
        if (!isLoggedIn()) {
            callback.notRealName("请先登录");
            return;
        }
        if (SdkConfig.realNameDone) {
            callback.realName(getUserCode(activity), getRealNameState());
            return;
        }
        realNameCallback = callback;
        openAccountPage(activity, 9);
    }

    /**
     * Reports the stored state only and never opens the page. The not-logged-in case goes to the
     * separate error method.
     */
    public void fetchRealNameStatus(Activity activity, IRealNameCallbackAdapter callback) {
        if (!isLoggedIn()) {
            callback.fetchRealNameStatusError("请先登录");
        } else if (SdkConfig.realNameDone) {
            callback.realName(getUserCode(activity), getRealNameState());
        } else {
            callback.notRealName("未实名");
        }
    }

    /**
     * 实名状态：服务器给的 Adult 值
     */
    public int getRealNameState() {
        return adult;
    }

    public void saveIdCard(int idCard) {
        // Same rule as at login: 0 means done. The value is also written into loginResult, so a
        // held login carries it when delivered.
        SdkConfig.realNameDone = idCard == 0;
        if (loginResult != null) {
            loginResult.setIdCard(idCard);
        }
    }

    public void saveAdult(int adult) {
        // Also written into loginResult, so the stored answer and getRealNameState agree.
        this.adult = adult;
        if (loginResult != null) {
            loginResult.setAdult(adult);
        }
    }

    // ------------------------------------------------------------------ 支付

    public void pay(Activity activity, PaymentInfo paymentInfo) {
        // A new OrderCreator is made for each payment. notifyPaySuccess passes success to the game
        // once setPaymentCallback has registered a callback.
        new OrderCreator(activity).createOrder(activity, paymentInfo);
    }

    public void setPaymentCallback(IPaymentCallback callback) {
        paymentCallback = callback;
    }

    /**
     * Always posted, even from the main thread, so paySuccess runs after the current work. With no
     * callback set, the result is dropped.
     */
    public void notifyPaySuccess(final String billNo) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (paymentCallback != null) {
                    paymentCallback.paySuccess(billNo);
                }
            }
        });
    }

    /**
     * 外部支付应用返回后：查待确认的订单
     */
    public void notifyPayFinished() {
        // Uses the same checker instance that login uses.
        getPaymentChecker().checkPendingOrders();
    }

    /**
     * Created on first use and reused afterwards.
     */
    private PaymentChecker getPaymentChecker() {
        if (paymentChecker == null) {
            paymentChecker = new PaymentChecker();
        }
        return paymentChecker;
    }

    // ------------------------------------------------------------------ 角色 / 退出 / 设置

    public void setExtraData(Activity activity, ExtraDataInfo info) {
        new SceneReporter().reportScene(activity, info);
        // The role info is saved together with the current user's name from UserManager.
        OnLineUser.getInstance().saveOnLineRoleInfo(info.getServerId(), info.getServerName(), info.getRoleId(), info.getRoleName(), UserManager.getInstance().getUser().getUserName());
    }

    public void roleOut() {
        OnLineUser.getInstance().resetAlreadySave();
    }

    /**
     * Confirm stops the online tracker, the report timer and the float ball before telling the
     * game. Cancel reports "cancel" through fail.
     */
    public void exit(final Activity activity, final ExitListener listener) {
        DialogUtils.showConfirmDialog(activity, "确定退出游戏吗？", new DialogUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                OnLineUser.getInstance().shutDown();
                ReportScheduler.stop();
                FloatViewManager.getInstance().stopFloat(activity);
                if (listener != null) {
                    listener.ExitSuccess("exit");
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.fail("cancel");
                }
            }
        }, "退出", "取消", true);
    }

    public void setWelcome(boolean enable) {
        welcomeEnabled = enable;
    }

    public void closeChangeAccount(boolean flag) {
        changeAccountClosed = flag;
    }

    public boolean isWelcomeEnabled() {
        return welcomeEnabled;
    }

    public boolean isChangeAccountClosed() {
        return changeAccountClosed;
    }

    /**
     * 渠道号：meta-data joyAgent
     */
    public String getAgent(Activity activity) {
        // A non-empty SdkConfig.agent takes priority over the manifest meta-data, and missing
        // meta-data gives an empty string.
        if (!TextUtils.isEmpty(SdkConfig.agent)) {
            return SdkConfig.agent;
        }
        String agent = CommonUtils.getMetaDataValue(activity, "joyAgent");
        return agent == null ? "" : agent;
    }

    /**
     * 融合渠道号：Init 返回的 Channel，没有时用传入的 agent
     */
    public String getFuseAgent(Context ctx, String agent) {
        // ctx is unused. The Channel stored by updateConfig takes priority whenever it is not
        // empty.
        return TextUtils.isEmpty(SdkConfig.fuseChannel) ? agent : SdkConfig.fuseChannel;
    }

    public String getVersion() {
        // Reads from context, so attach must have run. An empty or missing value falls back to
        // SdkConfig.sdkVersion.
        String version = CommonUtils.getMetaDataValue(context, "joySdkVersion");
        return TextUtils.isEmpty(version) ? SdkConfig.sdkVersion : version;
    }

    public String getAppId() {
        return SdkConfig.appId;
    }

    public String getChannelId() {
        return SdkConfig.agent;
    }

    // ------------------------------------------------------------------ 生命周期

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
        SdkManager.onResume(activity);
        SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Devices without an accelerometer skip the shake listener.
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sm.registerListener(shakeListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (isLoggedIn()) {
            // The float ball comes back on resume only for a logged-in user.
            FloatViewManager.getInstance().showFloat();
        }
    }

    public void onPause(Activity activity) {
        SdkManager.onPause(activity);
        SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        if (sm != null) {
            // Removes the listener added in onResume, so the sensor is not read while the game is
            // paused.
            sm.unregisterListener(shakeListener);
        }
        // Hidden on every pause, whether or not a user is logged in.
        FloatViewManager.getInstance().hideFloat();
    }

    public void onStop(Activity activity) {
        SdkManager.onStop(activity);
    }

    public void onRestart(Activity activity) {
        SdkManager.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        SdkManager.onDestroy(activity);
        // Here stopFloat gets the destroyed activity, while logout passes the application context.
        FloatViewManager.getInstance().stopFloat(activity);
    }

    public void onNewIntent(Intent intent) {
        SdkManager.handleNewIntent(intent);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * 请求码 16..20 是分享（QQ、QQ空间、微信、朋友圈、微博）的返回
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkManager.onActivityResult(activity, requestCode, resultCode, data);
        // Recorded only when a ShareManager exists, that is, after share or wxPublicAccount has
        // run. The result code is not checked.
        if (requestCode >= 16 && requestCode <= 20 && shareManager != null) {
            shareManager.recordShare(activity, requestCode);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.handlePermissionResult(activity, requestCode, permissions, grantResults);
    }

    // ------------------------------------------------------------------ 广告 / 分享 / 其他界面

    public void initAd(Activity activity, IOnAdListener listener) {
        // Must run before playAd; calling it again replaces the manager.
        topOnAdManager = new TopOnAdManager(activity, listener);
    }

    public void playAd(Activity activity, String position, IOnAdListener.Ad_Type type) {
        // Without initAd, the player only gets a toast.
        if (topOnAdManager == null) {
            ToastUtil.show(activity, "广告初始化未成功，请重启游戏后再试");
            return;
        }
        // Ad types other than these three are ignored.
        switch (type) {
            case Ad_Type_Insert:
                topOnAdManager.playInsertAd(activity, position);
                break;
            case Ad_Type_Banner:
                topOnAdManager.playBannerAd(activity, position);
                break;
            case Ad_Type_Inspire:
                topOnAdManager.playInspireAd(activity, position);
                break;
            default:
                break;
        }
    }

    public void share(Activity activity, IShareCallback callback) {
        // share and wxPublicAccount use one lazily created manager, which onActivityResult later
        // uses to record the share.
        getShareManager().requestShareInfo(activity, callback);
    }

    public void wxPublicAccount(Activity activity) {
        getShareManager().fetchPublicPicture(activity);
    }

    private ShareManager getShareManager() {
        if (shareManager == null) {
            shareManager = new ShareManager();
        }
        return shareManager;
    }

    public void showMoreGame(Activity activity) {
        activity.startActivity(new Intent(activity, MoreGameActivity.class));
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 没有 TapTap SDK：用浏览器打开 TapTap（China 用国内站，其他地区用国际站，地址带上语言）
     */
    public void openForum(Activity activity, String region, String language) {
        // Only the exact string "China" picks the first site; null or any other region picks the
        // second. The language is appended to the query as given.
        String site = "China".equals(region) ? "https://www.taptap.com" : "https://www.taptap.io";
        // If no app can open the link, the exception is caught and a toast is shown instead.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(site + "/?lang=" + language)));
        } catch (Exception e) {
            ToastUtil.show(activity, "无法打开论坛");
        }
    }

    public void connectService(Activity activity) {
        openAccountPage(activity, 10);
    }

    /**
     * showingType is passed as an intent extra: the real-name paths pass 9 and connectService
     * passes 10. The opening animation is turned off.
     */
    private void openAccountPage(Activity activity, int showingType) {
        activity.startActivity(new Intent(activity, BaseAccountActivity.class).putExtra("showingType", showingType));
        activity.overridePendingTransition(0, 0);
    }
}
