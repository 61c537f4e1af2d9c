package com.DraleVik.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Button;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.login.LoginActivity;
import com.DraleVik.module.point.FloatViewService;
import com.DraleVik.remote.ApiUrls;
import com.DraleVik.remote.bean.LoginDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.stub.SdkServerStub;
import com.DraleVik.user.OnLineUser;
import com.DraleVik.user.UserManager;
import com.DraleVik.util2.ResourceUtils;
import com.bytedance.applog.GameReportHelper;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The core jobs of JoyGame as a game calls them, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class JoyGameCoreTest {

    private Activity game;
    private final StringBuilder calls = new StringBuilder();
    private String mobile;

    @Before
    public void setUp() throws Exception {
        ApiUrls.getInstance().setHosts(Collections.singletonList(SdkServerStub.start()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the float ball is not part of these jobs
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), FloatViewService.class));
        SdkConfig.realNameChecked = false;
        SdkConfig.loginType = 0;
        SdkConfig.analyticsEnabled = false;
        UserManager.getInstance().cleanUser();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        mobile = "139" + (10000000 + (int) (Math.random() * 89999999));
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    private void init() throws Exception {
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
        await(() -> calls.indexOf("initSuccess") >= 0);
    }

    /** What a login screen gets from the server: a phone-code login of a new mobile. */
    private LoginDao serverLogin() throws Exception {
        final String[] answer = new String[1];
        ResultCallback<String> cb = new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                answer[0] = response;
            }

            @Override
            public void onFailure(String errorMsg) {
                answer[0] = "failed:" + errorMsg;
            }
        };
        String key = SdkConfig.signKey + SdkConfig.signSecret;
        RemoteApiClient.getInstance().queryType10(HttpUtils.buildSignedQuery(RequestParams.mobileTypeParams(game, mobile, "5"), key),
                new ProgressSubscriber<String>(false, game, cb));
        await(() -> answer[0] != null);
        answer[0] = null;
        RemoteApiClient.getInstance().queryType25(HttpUtils.buildSignedQuery(
                RequestParams.smsParams(game, mobile, SdkServerStub.lastCode(mobile), "0"), key),
                new ProgressSubscriber<String>(false, game, cb));
        await(() -> answer[0] != null);
        return new Gson().fromJson(answer[0], LoginDao.class);
    }

    /** init, JoyGame.login, and the login screen's 1001 result. */
    private LoginDao login() throws Exception {
        init();
        JoyGame.login(game, new LoginListener() {
            @Override
            public void loginSuccess(Object o) {
                LoginMessageInfo info = (LoginMessageInfo) o;
                calls.append("login:").append(info.getUserCode()).append('/').append(info.getUserName())
                        .append('/').append(info.getLoginToken()).append(';');
            }

            @Override
            public void fail(String msg) {
                calls.append("loginFail:").append(msg).append(';');
            }
        });
        ShadowLooper.idleMainLooper();
        LoginDao dao = serverLogin();
        SdkManager2.getInstance().postEvent(1001, dao);
        ShadowLooper.idleMainLooper();
        return dao;
    }

    @Test
    public void initReachesInitSuccessAgainstTheServer() throws Exception {
        init();
        assertEquals("initSuccess:success;", calls.toString());
        assertTrue(SdkConfig.realNameChecked);
        assertTrue(SdkConfig.paymentEnabled);
        assertEquals(5, SdkConfig.lastErrorCode);
    }

    @Test
    public void loginOpensTheLoginScreenAndItsResultReachesTheListenerAndSavesTheUser() throws Exception {
        LoginDao dao = login();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(calls.toString(), calls.toString().contains(
                "login:" + dao.getUserCode() + "/" + dao.getUserName() + "/" + dao.getLoginToken() + ";"));
        assertTrue(JoyGame.getLoginState());
        assertEquals(dao.getUserCode(), JoyGame.getUserCode(game));
        assertEquals(dao.getLoginToken(), SdkConfig.userToken);
    }

    @Test
    public void loginBeforeInitFinishedWaitsForInit() throws Exception {
        JoyGame.login(game, new LoginListener() {
            @Override
            public void loginSuccess(Object o) {
            }

            @Override
            public void fail(String msg) {
            }
        });
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(game).getNextStartedActivity());
        init();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutReachesTheUserListenerWithTheUserThatLeft() throws Exception {
        LoginDao dao = login();
        JoyGame.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object o) {
                calls.append("logout:").append(((LoginMessageInfo) o).getUserCode()).append(';');
            }
        });
        JoyGame.logout(game);
        ShadowLooper.idleMainLooper();
        assertTrue(calls.toString(), calls.toString().endsWith("logout:" + dao.getUserCode() + ";"));
        assertFalse(JoyGame.getLoginState());
    }

    @Test
    public void aReplacedSessionIsLoggedOutByTheOnlineReport() throws Exception {
        LoginDao dao = login();
        JoyGame.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object o) {
                calls.append("logout;");
            }
        });
        ExtraDataInfo role = new ExtraDataInfo();
        role.setScene_Id("enterServer");
        role.setServerId("1");
        role.setRoleId("r1");
        JoyGame.setExtraData(game, role);
        ShadowLooper.idleMainLooper();
        serverLogin(); // the same mobile logs in elsewhere: this session is replaced
        OnLineUser.getInstance().sendOnLineTime();
        await(() -> calls.toString().endsWith("logout;"));
        assertFalse(JoyGame.getLoginState());
    }

    @Test
    public void exitAsksAndReportsTheChoice() throws Exception {
        ExitListener listener = new ExitListener() {
            @Override
            public void fail(String msg) {
                calls.append("exitFail:").append(msg).append(';');
            }

            @Override
            public void ExitSuccess(String msg) {
                calls.append("exit:").append(msg).append(';');
            }
        };
        JoyGame.exit(game, listener);
        ShadowLooper.idleMainLooper();
        click(ShadowDialog.getLatestDialog(), "core_dialog_negative");
        JoyGame.exit(game, listener);
        ShadowLooper.idleMainLooper();
        click(ShadowDialog.getLatestDialog(), "core_dialog_positive");
        assertEquals("exitFail:cancel;exit:exit;", calls.toString());
    }

    private void click(Dialog dialog, String id) {
        Button b = dialog.findViewById(ResourceUtils.getIdResId(game, id));
        b.performClick();
    }

    @Test
    public void setExtraDataReportsTheRoleAndRoleOutStopsTheOnlineReport() throws Exception {
        login();
        SdkConfig.analyticsEnabled = true;
        ExtraDataInfo role = new ExtraDataInfo();
        role.setScene_Id("levelUp");
        role.setServerId("1");
        role.setServerName("一服");
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setLevel("12");
        JoyGame.setExtraData(game, role);
        await(() -> GameReportHelper.getEvents().contains("level:12"));
        assertTrue(OnLineUser.getInstance().isAlreadySave());
        assertEquals("r1", OnLineUser.getInstance().getRoleId());
        JoyGame.roleOut();
        assertFalse(OnLineUser.getInstance().isAlreadySave());
    }

    @Test
    public void settersAndGettersAsAGameCallsThem() throws Exception {
        init();
        assertEquals("5.4", JoyGame.getVersion());
        assertEquals("", JoyGame.getAgent(game));
        assertEquals("0", JoyGame.getFuseAgent(game, "7"));
        assertFalse(JoyGame.getLoginState());
        JoyGame.setWelcome(false);
        JoyGame.closeChangeAccount(true);
        JoyGame.setPaymentCallback(orderId -> calls.append("paid:").append(orderId).append(';'));
        SdkManager2.getInstance().notifyPaySuccess("bill-1");
        ShadowLooper.idleMainLooper();
        assertTrue(calls.toString().endsWith("paid:bill-1;"));
    }

    @Test
    public void notRealNamedUserIsSentToTheRealNamePageBeforeTheGameHearsOfTheLogin() throws Exception {
        init();
        SdkConfig.loginType = 1;
        JoyGame.login(game, new LoginListener() {
            @Override
            public void loginSuccess(Object o) {
                calls.append("login;");
            }

            @Override
            public void fail(String msg) {
            }
        });
        ShadowLooper.idleMainLooper();
        shadowOf(game).getNextStartedActivity();
        LoginDao dao = serverLogin();
        SdkManager2.getInstance().postEvent(1001, dao);
        ShadowLooper.idleMainLooper();
        Intent realName = shadowOf(game).getNextStartedActivity();
        assertNotNull(realName);
        assertEquals(9, realName.getIntExtra("showingType", 0));
        assertFalse(calls.toString().contains("login;"));
        SdkManager2.getInstance().onLoginFinished(true, SdkManager2.getInstance().getLoginResult());
        assertTrue(calls.toString().endsWith("login;"));
    }
}
