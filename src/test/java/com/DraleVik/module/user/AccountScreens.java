/*
 * Sets up a game activity with the SDK reset, pointed at SdkServerStub and initialised. It then
 * logs in, either by sending the login screens' own requests to the server or by opening those
 * screens. A login registers a LoginListener through JoyGame.login, posts the server's answer as
 * event 1001, and resumes the game so the float ball shows. Screens are driven by view name
 * against screen, which openStarted and openAccountCentre set to each activity the SDK starts.
 * await polls the main looper over real time until a condition holds, which lets network answers
 * arrive.
 */
package com.DraleVik.module.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.DraleVik.common.InitListener;
import com.DraleVik.common.JoyGame;
import com.DraleVik.common.LoginListener;
import com.DraleVik.common.LoginMessageInfo;
import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.point.FloatViewService;
import com.DraleVik.module.point.FloatWidget;
import com.DraleVik.remote.ApiUrls;
import com.DraleVik.remote.bean.LoginDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.stub.SdkServerStub;
import com.DraleVik.user.UserManager;
import com.DraleVik.util2.DialogUtils;
import com.DraleVik.util2.Md5Utils;
import com.DraleVik.util2.MoreGameManager;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.SharedPreUtil;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.function.BiFunction;

import rx.Subscriber;

/**
 * A game on Robolectric with the SDK inited and logged in against the server stand-in, and the
 * account screens driven by view name as a user would (type, click, read). Its static parts (fresh
 * start, init, waiting, the server's logins) serve the other tests of the SDK too.
 */
public final class AccountScreens {

    /**
     * Listener callbacks in the order they arrive, each written as name:value; and searched by
     * tests with indexOf.
     */
    public final StringBuilder calls = new StringBuilder();
    public final Activity game;
    /**
     * The current SDK activity. view, click, text and fragment all read it, so openStarted,
     * openAccountCentre or a test must set it first.
     */
    public Activity screen;

    public AccountScreens() throws Exception {
        // freshStart runs first, so init below already works against the hosts and state it sets.
        freshStart(true);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        initGame(game, calls);
    }

    /**
     * A fresh start of the game against the server stand-in: the SDK's statics and singletons as at
     * launch, no saved accounts; the float ball's service bound, or (floatBall false) unbindable.
     */
    public static void freshStart(boolean floatBall) throws Exception {
        // Every API call goes to the single host that SdkServerStub.start returns.
        ApiUrls.getInstance().setHosts(Collections.singletonList(SdkServerStub.start()));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName floatBallService = new ComponentName(app, FloatViewService.class);
        // With floatBall true, binding FloatViewService returns the binder of a service built
        // here; otherwise any bind to it fails.
        if (floatBall) {
            // the Android host binds FloatViewManager's connection to this service
            shadowOf(app).setComponentNameAndServiceForBindService(floatBallService,
                    Robolectric.buildService(FloatViewService.class).create().get().onBind(null));
        } else {
            shadowOf(app).declareComponentUnbindable(floatBallService);
        }
        // a device with no saved accounts: the SDK keeps them in a file whose folder it fixes once per
        // JVM, and Robolectric deletes its temp folders only at JVM exit, so an earlier test's accounts
        // would otherwise start the 2 s auto-login dialog of the login screen
        SharedPreUtil.saveSwitchUsersToDisk(null);
        // SDK statics outlive a test within the same JVM, so they are reset to their launch values
        // here.
        SdkConfig.initDone = false;
        SdkConfig.loggedIn = false;
        SdkConfig.realRestriction = 0;
        SdkConfig.analyticsEnabled = false;
        SdkConfig.floatBallAllowed = true;
        SdkConfig.realNameEnabled = true;
        SdkConfig.logoutPending = false;
        JoyGame.setWelcome(true);
        JoyGame.closeChangeAccount(false);
        // Clears any logged-in user and any dialog an earlier test left showing.
        UserManager.getInstance().cleanUser();
        DialogUtils.dismiss();
        // MoreGameManager keeps the first Context it is given: start with this test's app
        Field moreGames = MoreGameManager.class.getDeclaredField("instance");
        moreGames.setAccessible(true);
        // Nulling the static field through reflection only works while the field is still named
        // instance.
        moreGames.set(null, null);
    }

    /** JoyGame.init against the stand-in, its answer written down in calls; returns once it succeeded. */
    public static void initGame(Activity game, StringBuilder calls) throws Exception {
        JoyGame.init(game, SdkServerStub.GAME_ID, SdkServerStub.GAME_KEY, new InitListener() {
            @Override
            public void fail(String msg) {
                calls.append("initFail:").append(msg).append(';');
            }

            @Override
            public void initSuccess(String msg) {
                calls.append("initSuccess:").append(msg).append(';');
            }
        });
        // Waits for either callback, then fails with the whole calls text unless init succeeded.
        await(() -> calls.indexOf("initSuccess") >= 0 || calls.indexOf("initFail") >= 0);
        assertTrue(calls.toString(), calls.indexOf("initSuccess") >= 0);
    }

    public static void await(Callable<Boolean> done) throws Exception {
        // Polls for up to 15 s of real time. Each turn runs posted main-looper work, then sleeps
        // 10 ms so background threads such as network calls can answer. The final check after the
        // loop fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    public static String newMobile() {
        // Gives an 11-digit mobile that starts with 139. The random part runs from 10000000 to
        // 99999998; for example 0.5 gives 10000000 + 44999999, so 13954999999.
        return "139" + (10000000 + (int) (Math.random() * 89999999));
    }

    /** A request of the login screens, signed, answered by the stand-in: its data, or "failed:" and its message. */
    private static String ask(Activity game, BiFunction<String, Subscriber<String>, ?> call, HashMap<String, Object> params)
            throws Exception {
        // A one-element array lets the callbacks, which can only capture effectively final locals,
        // pass the answer back.
        final String[] answer = new String[1];
        String query = HttpUtils.buildSignedQuery(params, SdkConfig.signKey + SdkConfig.signSecret);
        // call is a RemoteApiClient method that takes the signed query and this subscriber. Either
        // callback sets answer, which await watches.
        call.apply(query, new ProgressSubscriber<>(false, game, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                answer[0] = response;
            }

            @Override
            public void onFailure(String errorMsg) {
                answer[0] = "failed:" + errorMsg;
            }
        }));
        await(() -> answer[0] != null);
        return answer[0];
    }

    /** The login screen's result for a server answer, with the password or code it logged in by. */
    private static LoginDao loginResult(String answer, String loginInfo) {
        LoginDao dao = new Gson().fromJson(answer, LoginDao.class);
        dao.setLoginInfo(loginInfo);
        return dao;
    }

    /** What the phone-code login screen gets from the server for mobile, with the code the server sent. */
    public static LoginDao phoneCodeLogin(Activity game, String mobile) throws Exception {
        // The first request asks the server to send a code to the mobile. The code is then read
        // back from SdkServerStub, sent in the login request, and becomes the login's loginInfo.
        ask(game, RemoteApiClient.getInstance()::queryType10, RequestParams.mobileTypeParams(game, mobile, "5"));
        String code = SdkServerStub.lastCode(mobile);
        return loginResult(ask(game, RemoteApiClient.getInstance()::queryType25, RequestParams.smsParams(game, mobile, code, "0")), code);
    }

    /** The server's answer to the register screen's request for this name and password. */
    public static String register(Activity game, String name, String pwd) throws Exception {
        // The password is sent as the MD5 of password, signKey and password, the same hash
        // serverAcceptsPassword sends, so a registered pair is accepted there.
        return ask(game, RemoteApiClient.getInstance()::queryType4, RequestParams.oneKeyLoginParams(game, name,
                Md5Utils.md5(pwd + SdkConfig.signKey + pwd), 1));
    }

    /** The game's LoginListener: writes down "login:<user code>/<name>/<token>;" or "loginFail:<message>;". */
    public static LoginListener loginRecorder(StringBuilder calls) {
        return new LoginListener() {
            @Override
            public void loginSuccess(Object o) {
                LoginMessageInfo info = (LoginMessageInfo) o;
                // For user code u, name n and token t, the entry reads login:u/n/t;.
                calls.append("login:").append(info.getUserCode()).append('/').append(info.getUserName())
                        .append('/').append(info.getLoginToken()).append(';');
            }

            @Override
            public void fail(String msg) {
                calls.append("loginFail:").append(msg).append(';');
            }
        };
    }

    /** JoyGame.login, then the login screen's result (1001): what it got from the server. */
    public static LoginDao joyGameLogin(Activity game, StringBuilder calls, Callable<LoginDao> server) throws Exception {
        // The listener is registered first so that the 1001 event posted below reaches it. Each
        // idle runs the work that the call and the event post to the main looper.
        JoyGame.login(game, loginRecorder(calls));
        ShadowLooper.idleMainLooper();
        LoginDao dao = server.call();
        SdkManager2.getInstance().postEvent(1001, dao);
        ShadowLooper.idleMainLooper();
        return dao;
    }

    /** The game's login call: the login screen opens. */
    public Activity openLogin() throws Exception {
        JoyGame.login(game, loginRecorder(calls));
        ShadowLooper.idleMainLooper();
        return openStarted();
    }

    /** JoyGame.login, the login screen's result for the given server answer, and the game back in front. */
    private LoginDao login(Callable<LoginDao> server) throws Exception {
        LoginDao dao = joyGameLogin(game, calls, server);
        // Drops the login screen's start request, so later reads of started activities see only
        // what follows the login, such as the pay screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the game comes back to the front: the float ball shows
        JoyGame.onResume(game);
        ShadowLooper.idleMainLooper();
        return dao;
    }

    /** A phone-code login of a new mobile: the account has that phone bound. */
    public LoginDao loginWithPhone(String mobile) throws Exception {
        return login(() -> phoneCodeLogin(game, mobile));
    }

    /** A new account registered with a password, no phone bound. */
    public LoginDao loginWithNewAccount(String name, String pwd) throws Exception {
        return login(() -> loginResult(register(game, name, pwd), pwd));
    }

    /** A guest (fast login) account, no account name bound. */
    public LoginDao loginAsGuest() throws Exception {
        // Guest logins carry the fixed loginInfo 123456.
        return login(() -> loginResult(ask(game, RemoteApiClient.getInstance()::queryType28, RequestParams.commonParams(game)), "123456"));
    }

    /** Whether the stand-in takes this name and password at a password login. */
    public boolean serverAcceptsPassword(String name, String pwd) throws Exception {
        // Any answer other than one starting with failed: counts as accepted.
        return !ask(game, RemoteApiClient.getInstance()::queryType2,
                RequestParams.loginParams(game, name, Md5Utils.md5(pwd + SdkConfig.signKey + pwd))).startsWith("failed:");
    }

    /** Opens the activity the SDK started last and makes it the screen. */
    public Activity openStarted() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // The class is taken from the intent's component and built with that same intent, so the
        // screen gets its extras. The assert above fails when no start was requested.
        screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** The float ball in the game's window. */
    public FloatWidget floatBall() {
        // Scans every view added to the game's window manager through its Robolectric shadow, and
        // returns null when the ball was never added.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            if (v instanceof FloatWidget) {
                return (FloatWidget) v;
            }
        }
        return null;
    }

    /** A finger on the float ball. */
    public void touchFloatBall(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The event goes to the ball's first child, so x and y are taken relative to that child.
        floatBall().getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the float ball: the account centre opens. */
    public Activity openAccountCentre() throws Exception {
        // A down and an up at the same point make a tap, not a drag.
        touchFloatBall(MotionEvent.ACTION_DOWN, 10, 10);
        touchFloatBall(MotionEvent.ACTION_UP, 10, 10);
        return openStarted();
    }

    public View view(String name) {
        View v = screen.findViewById(ResourceUtils.getIdResId(screen, name));
        assertNotNull("no view " + name, v);
        return v;
    }

    public void click(String name) {
        View v = view(name);
        // Hidden views fail here instead of being clicked.
        assertTrue(name + " is not shown", v.isShown());
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sets the text without idling; a following click runs any posted work.
     */
    public void type(String name, String text) {
        ((EditText) view(name)).setText(text);
    }

    public String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    /** Clicks a button of the SDK dialog that is showing. */
    public void clickDialog(boolean positive) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", d != null && d.isShowing());
        // Ids are looked up with screen when it is set, otherwise with the game.
        d.findViewById(ResourceUtils.getIdResId(screen == null ? game : screen,
                positive ? "core_dialog_positive" : "core_dialog_negative")).performClick();
        ShadowLooper.idleMainLooper();
    }

    public String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog was ever shown; the latest dialog may already have been dismissed.
        return d == null ? null : ((TextView) d.findViewById(ResourceUtils.getIdResId(game, "core_dialog_message"))).getText().toString();
    }

    /** Waits for the server's answer to come back as a toast. */
    public void awaitToast(final String text) throws Exception {
        // Only the latest toast is compared, so an earlier toast with the same text that is still
        // the latest also satisfies it.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public String fragment() {
        // The simple class name lets tests compare against names such as PayFragment.
        android.app.Fragment f = screen.getFragmentManager().findFragmentById(
                ResourceUtils.getIdResId(screen, "l_account_base_fragment_host"));
        return f == null ? null : f.getClass().getSimpleName();
    }
}
