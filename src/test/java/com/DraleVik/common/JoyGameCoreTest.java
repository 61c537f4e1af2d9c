/*
 * Robolectric tests that drive the JoyGame entry points as a game would: init, login, logout, the
 * online report that detects a replaced session, the update and announcement chain, exit, role
 * data, setters and the real-name gate. Each test starts from freshStart with a new Activity and a
 * new mobile number. It records listener callbacks as text in calls, then checks that text
 * together with started activities, dialogs and SdkConfig fields. ShadowLooper calls run posted
 * main-thread work before assertions, and await polls where the result arrives asynchronously.
 */
package com.DraleVik.common;

import static com.DraleVik.module.user.AccountScreens.await;
import static com.DraleVik.module.user.AccountScreens.freshStart;
import static com.DraleVik.module.user.AccountScreens.initGame;
import static com.DraleVik.module.user.AccountScreens.joyGameLogin;
import static com.DraleVik.module.user.AccountScreens.newMobile;
import static com.DraleVik.module.user.AccountScreens.phoneCodeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.login.LoginActivity;
import com.DraleVik.remote.bean.LoginDao;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.stub.SdkServerStub;
import com.DraleVik.user.OnLineUser;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.wight.WebDialog;
import com.bytedance.applog.GameReportHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The core jobs of JoyGame as a game calls them, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class JoyGameCoreTest {

    private Activity game;
    /**
     * Each callback appends a short token ending in ';', so a whole sequence can be compared as
     * one string, for example "initSuccess:success;".
     */
    private final StringBuilder calls = new StringBuilder();
    private String mobile;

    @Before
    public void setUp() throws Exception {
        // the float ball is not part of these jobs
        freshStart(false);
        // setup drives the Activity through its lifecycle to resumed, so SDK calls that start
        // activities or show dialogs have a live host.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        mobile = newMobile();
    }

    /** init, JoyGame.login, and the login screen's 1001 result: a phone-code login of a new mobile. */
    private LoginDao login() throws Exception {
        // Init must come first; loginBeforeInitFinishedWaitsForInit shows that login only opens
        // its screen after init has run.
        initGame(game, calls);
        return joyGameLogin(game, calls, () -> phoneCodeLogin(game, mobile));
    }

    @Test
    public void initReachesInitSuccessAgainstTheServer() throws Exception {
        initGame(game, calls);
        // Exactly one callback is expected, so a duplicate initSuccess or an extra token would
        // change the string.
        assertEquals("initSuccess:success;", calls.toString());
        assertTrue(SdkConfig.initDone);
        assertTrue(SdkConfig.loginEnabled);
        assertEquals(5, SdkConfig.onlineTime);
    }

    @Test
    public void loginOpensTheLoginScreenAndItsResultReachesTheListenerAndSavesTheUser() throws Exception {
        LoginDao dao = login();
        // Reads the next recorded activity start, which must be the login screen opened by login.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // Passing calls as the message prints the whole recorded sequence when the token is
        // missing; contains is used because init's token comes first.
        assertTrue(calls.toString(), calls.toString().contains(
                "login:" + dao.getUserCode() + "/" + dao.getUserName() + "/" + dao.getLoginToken() + ";"));
        assertTrue(JoyGame.getLoginState());
        assertEquals(dao.getUserCode(), JoyGame.getUserCode(game));
        assertEquals(dao.getLoginToken(), SdkConfig.userToken);
    }

    @Test
    public void loginBeforeInitFinishedWaitsForInit() throws Exception {
        // The listener does nothing, because the test only checks whether the login screen opens.
        JoyGame.login(game, new LoginListener() {
            @Override
            public void loginSuccess(Object o) {
            }

            @Override
            public void fail(String msg) {
            }
        });
        ShadowLooper.idleMainLooper();
        // With init not done, idling the looper must not start the login screen; the request is
        // held until init completes.
        assertNull(shadowOf(game).getNextStartedActivity());
        initGame(game, calls);
        // Idling again lets any start posted after init's completion run before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutReachesTheUserListenerWithTheUserThatLeft() throws Exception {
        LoginDao dao = login();
        // Registered after login, so only the logout below can reach it.
        JoyGame.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object o) {
                // The listener receives a LoginMessageInfo, and its user code shows which user
                // left.
                calls.append("logout:").append(((LoginMessageInfo) o).getUserCode()).append(';');
            }
        });
        JoyGame.logout(game);
        ShadowLooper.idleMainLooper();
        // endsWith checks that logout is the last callback recorded after the login tokens.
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
        // An enterServer scene with server and role ids marks the role as saved in OnLineUser, as
        // the other role tests assert.
        ExtraDataInfo role = new ExtraDataInfo();
        role.setScene_Id("enterServer");
        role.setServerId("1");
        role.setRoleId("r1");
        JoyGame.setExtraData(game, role);
        ShadowLooper.idleMainLooper();
        phoneCodeLogin(game, mobile); // the same mobile logs in elsewhere: this session is replaced
        // Called directly instead of waiting for the timer; its reply is expected to reveal the
        // replaced session.
        OnLineUser.getInstance().sendOnLineTime();
        // await is used because the report's reply arrives asynchronously.
        await(() -> calls.toString().endsWith("logout;"));
        assertFalse(JoyGame.getLoginState());
    }

    @Test
    public void theOnlineReportStillRunsAfterALogoutAndANewLogin() throws Exception {
        ExtraDataInfo role = new ExtraDataInfo();
        role.setScene_Id("enterServer");
        role.setServerId("1");
        role.setRoleId("r1");
        login();
        JoyGame.setExtraData(game, role);
        // Logs out with no user listener set; the listener is only set after the second login, so
        // it records just the final logout.
        JoyGame.logout(game);
        ShadowLooper.idleMainLooper();
        joyGameLogin(game, calls, () -> phoneCodeLogin(game, mobile));
        JoyGame.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object o) {
                calls.append("logout;");
            }
        });
        // The role is set again for the new session, because the earlier setExtraData belonged to
        // the session that logged out.
        JoyGame.setExtraData(game, role);
        ShadowLooper.idleMainLooper();
        phoneCodeLogin(game, mobile); // the same mobile logs in elsewhere: this session is replaced
        OnLineUser.getInstance().sendOnLineTime();
        // No state assertion follows; reaching the logout within await's limit is the check.
        await(() -> calls.toString().endsWith("logout;"));
    }

    @Test
    public void initWithNoUpdateToShowGoesOnToTheAnnouncement() throws Exception {
        SdkServerStub.setNotice("<p>停服维护公告</p>");
        try {
            // no update type in the reply, then an optional update with no content
            for (String type : new String[]{null, "1"}) {
                // Update content is empty in each round; a null type means the reply carries no
                // type at all.
                SdkServerStub.setUpdate(type, "");
                // Cleared per round so each init's callbacks start from an empty record.
                calls.setLength(0);
                initGame(game, calls);
                await(() -> ShadowDialog.getLatestDialog() instanceof WebDialog && ShadowDialog.getLatestDialog().isShowing());
                // Dismissing lets the next round show its own announcement; otherwise the old
                // dialog, still latest and showing, would satisfy the next await.
                ShadowDialog.getLatestDialog().dismiss();
            }
        } finally {
            // Restored in finally so a failure here does not leave update and notice settings for
            // later tests; "0" is the type the other tests reset to.
            SdkServerStub.setUpdate("0", "");
            SdkServerStub.setNotice(null);
        }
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
        // Idling lets the exit dialog show before its button is looked up.
        ShadowLooper.idleMainLooper();
        click(ShadowDialog.getLatestDialog(), "core_dialog_negative");
        JoyGame.exit(game, listener);
        ShadowLooper.idleMainLooper();
        click(ShadowDialog.getLatestDialog(), "core_dialog_positive");
        // The negative button must report fail with "cancel" and the positive button ExitSuccess
        // with "exit", in that order.
        assertEquals("exitFail:cancel;exit:exit;", calls.toString());
    }

    private void click(Dialog dialog, String id) {
        // Ids are looked up by name through ResourceUtils; a missing id makes findViewById return
        // null and performClick throw.
        Button b = dialog.findViewById(ResourceUtils.getIdResId(game, id));
        b.performClick();
    }

    @Test
    public void setExtraDataReportsTheRoleAndRoleOutStopsTheOnlineReport() throws Exception {
        login();
        // Analytics is switched on for this test so the level event is recorded.
        SdkConfig.analyticsEnabled = true;
        ExtraDataInfo role = new ExtraDataInfo();
        role.setScene_Id("levelUp");
        role.setServerId("1");
        role.setServerName("一服");
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setLevel("12");
        JoyGame.setExtraData(game, role);
        // A levelUp scene with level 12 must record the event text "level:12".
        await(() -> GameReportHelper.getEvents().contains("level:12"));
        assertTrue(OnLineUser.getInstance().isAlreadySave());
        assertEquals("r1", OnLineUser.getInstance().getRoleId());
        // roleOut must clear the saved flag that setExtraData set.
        JoyGame.roleOut();
        assertFalse(OnLineUser.getInstance().isAlreadySave());
    }

    @Test
    public void settersAndGettersAsAGameCallsThem() throws Exception {
        initGame(game, calls);
        // The same "5.4" is the SDK version the patch test in JoyGameMiscTest expects.
        assertEquals("5.4", JoyGame.getVersion());
        assertEquals("", JoyGame.getAgent(game));
        assertEquals("0", JoyGame.getFuseAgent(game, "7"));
        assertFalse(JoyGame.getLoginState());
        // These setters return nothing; the test only checks they can be called after init without
        // throwing.
        JoyGame.setWelcome(false);
        JoyGame.closeChangeAccount(true);
        JoyGame.setPaymentCallback(orderId -> calls.append("paid:").append(orderId).append(';'));
        // The pay notice is handled on the main thread, so the looper is idled before the callback
        // is checked.
        SdkManager2.getInstance().notifyPaySuccess("bill-1");
        ShadowLooper.idleMainLooper();
        assertTrue(calls.toString().endsWith("paid:bill-1;"));
    }

    @Test
    public void notRealNamedUserIsSentToTheRealNamePageBeforeTheGameHearsOfTheLogin() throws Exception {
        initGame(game, calls);
        // Set after init, so the restriction applies to the login below.
        SdkConfig.realRestriction = 1;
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
        // Drops the login screen's start so that the next start read is the real-name page.
        shadowOf(game).getNextStartedActivity();
        LoginDao dao = phoneCodeLogin(game, mobile);
        // Posts the login screen's result by hand as EVENT_LOGIN.
        SdkManager2.getInstance().postEvent(SdkManager2.EVENT_LOGIN, dao);
        ShadowLooper.idleMainLooper();
        Intent realName = shadowOf(game).getNextStartedActivity();
        assertNotNull(realName);
        assertEquals(9, realName.getIntExtra("showingType", 0));
        // The game's listener must stay silent while the real-name page is open.
        assertFalse(calls.toString().contains("login;"));
        // Finishing the login with the result SdkManager2 kept releases the held callback; no idle
        // is needed, since it must already be recorded.
        SdkManager2.getInstance().onLoginFinished(true, SdkManager2.getInstance().getLoginResult());
        assertTrue(calls.toString().endsWith("login;"));
    }
}
