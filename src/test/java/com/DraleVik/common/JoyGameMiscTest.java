/*
 * Robolectric tests of the remaining JoyGame features, each starting from freshStart and a resumed
 * Activity. Server traffic is checked through SdkServerStub: count gives how many requests a path
 * has received, and received returns their JSON bodies. A test therefore takes a count before
 * acting and awaits a higher one after. tearDown returns the stub's update, notice and patch
 * settings, two SdkConfig switches and OnLineUser's saved role to their defaults, so one test's
 * setup cannot leak into the next.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.logic.PatchLoader;
import com.DraleVik.module.user.fragment.account.BaseAccountActivity;
import com.DraleVik.module.user.fragment.account.MoreGameActivity;
import com.DraleVik.remote.bean.LoginDao;
import com.DraleVik.stub.SdkServerStub;
import com.DraleVik.user.OnLineUser;
import com.DraleVik.util2.MoreGameManager;
import com.DraleVik.util2.ScreenshotPatchUtils;
import com.DraleVik.util2.SharedPreUtil;
import com.DraleVik.wight.DownloadDialog;
import com.DraleVik.wight.Loading.LoadingDialog;
import com.DraleVik.wight.UpdateDialog;
import com.DraleVik.wight.WebDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Share, public account, more games, ads, forum/service, update notice, announcement, patch,
 * role reports and event reports, as a game drives them, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class JoyGameMiscTest {

    private Activity game;
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        freshStart(false);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SdkServerStub.setUpdate("0", "");
        SdkServerStub.setNotice(null);
        SdkServerStub.setPatch(0);
        SdkConfig.analyticsEnabled = false;
        SdkConfig.gdtEnabled = false;
        // Clears the saved role; otherwise a later test could see isAlreadySave true without
        // setting a role.
        OnLineUser.getInstance().resetAlreadySave();
    }

    /** init, JoyGame.login, and what the phone-code login screen posts for a new mobile. */
    private LoginDao login() throws Exception {
        initGame(game, calls);
        LoginDao dao = joyGameLogin(game, calls, () -> phoneCodeLogin(game, newMobile()));
        // This helper also waits until the login token has been recorded, since the callback can
        // arrive after joyGameLogin returns.
        await(() -> calls.indexOf("login:") >= 0);
        return dao;
    }

    private View view(Dialog dialog, String id) {
        // Looks the id up by name in the game's package and returns null when the dialog has no
        // such view, which the awaits below rely on.
        return dialog.findViewById(game.getResources().getIdentifier(id, "id", game.getPackageName()));
    }

    private static int count(String path) {
        // The number of bodies SdkServerStub has recorded for the path; tests compare a value
        // taken before the action with one taken after.
        return SdkServerStub.received(path).size();
    }

    @Test
    public void shareOffersTargetsAndRecordsTheShare() throws Exception {
        LoginDao dao = login();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing the package makes that share target available in the dialog.
        shadowOf(game.getPackageManager()).installPackage(weChat);
        // Taken before sharing so that an earlier ShareLog request cannot satisfy the await below.
        int logs = count("/Api/Basic/ShareLog");

        JoyGame.share(game, type -> calls.append("shared:").append(type).append(';'));
        // Waits until the share dialog is up with its target button, since the dialog appears
        // asynchronously.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && view(ShadowDialog.getLatestDialog(), "core_share_wechat") != null);
        view(ShadowDialog.getLatestDialog(), "core_share_wechat").performClick();
        Intent sent = shadowOf(game).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The shared text must include the user code, which ties the share to this user.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(dao.getUserCode()));

        // Feeding request code 18 with RESULT_OK back through onActivityResult completes the share
        // and sends the ShareLog request.
        JoyGame.onActivityResult(game, 18, Activity.RESULT_OK, null);
        await(() -> count("/Api/Basic/ShareLog") > logs);
        assertTrue(calls.toString().contains("shared:WeChat;"));
        List<JsonObject> shareLogs = SdkServerStub.received("/Api/Basic/ShareLog");
        JsonObject log = shareLogs.get(shareLogs.size() - 1);
        assertEquals("微信好友", log.get("style").getAsString());
        // The shareId is the user code with an S prefix; a user code of 1001 would give S1001.
        assertEquals("S" + dao.getUserCode(), log.get("shareId").getAsString());
    }

    @Test
    public void aPictureIsSavedWithItsMessageIntoANewFolder() throws Exception {
        // STORAGE_DIR is private, so reflection reads the target folder; the folder is emptied and
        // removed so that the save must create it again.
        Field dir = SharedPreUtil.class.getDeclaredField("STORAGE_DIR");
        dir.setAccessible(true);
        File folder = new File((String) dir.get(null));
        File[] old = folder.listFiles();
        // listFiles returns null when the folder does not exist, and the loop condition allows for
        // that.
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        folder.delete();

        ScreenshotPatchUtils.saveScreenshotWithMessage(game, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // Exactly one png shows the save wrote one picture into the newly made folder.
        assertEquals(1, folder.listFiles((d, name) -> name.endsWith(".png")).length);
    }

    @Test
    public void wxPublicAccountShowsTheServersPicture() throws Exception {
        login();
        JoyGame.wxPublicAccount(game);
        // The picture arrives asynchronously, so the wait is for the image view rather than for
        // any dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && view(ShadowDialog.getLatestDialog(), "core_dialog_image") != null);
        ImageView image = (ImageView) view(ShadowDialog.getLatestDialog(), "core_dialog_image");
        // the stand-in's public.png is a 64x64 blue square
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // Also reads a pixel, so a placeholder of the same size would not pass.
        assertEquals(0xFF1565C0, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5));
    }

    @Test
    public void showMoreGameListsTheServersGames() throws Exception {
        initGame(game, calls);
        final MoreGameManager manager = MoreGameManager.getInstance(game);
        // The wait comes before showMoreGame so that the list is built from data already fetched
        // after init.
        await(() -> manager.getIconStatus() == 1 && manager.getResourceStatus() == 1);

        JoyGame.showMoreGame(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(MoreGameActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is replayed into a real MoreGameActivity, since Robolectric records
        // starts without creating the activity.
        MoreGameActivity screen = Robolectric.buildActivity(MoreGameActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(screen.getResources().getIdentifier("id_more_game_recyclerView", "id", screen.getPackageName()));
        TextView title = screen.findViewById(screen.getResources().getIdentifier("id_more_game_title", "id", screen.getPackageName()));
        View picture = screen.findViewById(screen.getResources().getIdentifier("id_more_game_picture", "id", screen.getPackageName()));
        // The list must hold one game from the server, with its title and picture shown.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("示例游戏", title.getText().toString());
        assertEquals(View.VISIBLE, picture.getVisibility());

        screen.findViewById(screen.getResources().getIdentifier("id_more_game_open", "id", screen.getPackageName())).performClick();
        // The open button hands off to a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void adsOfEachTypeReachTheListener() throws Exception {
        login();
        JoyGame.initAd(game, new IOnAdListener() {
            @Override
            public void onAdShow(Ad_Type type) {
                calls.append("show:").append(type).append(';');
            }

            @Override
            public void onAdClick(Ad_Type type) {
            }

            @Override
            public void onAdClose(Ad_Type type) {
                calls.append("close:").append(type).append(';');
            }

            @Override
            public void onAdError(Ad_Type type, String msg) {
                calls.append("error:").append(type).append(';');
            }

            @Override
            public void onStimulateSuccess(Ad_Type type) {
                calls.append("reward:").append(type).append(';');
            }
        });
        // Waits until the ad parameters are logged as received under the TopOnUtil tag, so the
        // plays below have them.
        await(() -> ShadowLog.getLogsForTag("TopOnUtil").toString().contains("ad parameters received"));

        JoyGame.playAd(game, "1", IOnAdListener.Ad_Type.Ad_Type_Inspire);
        await(() -> calls.indexOf("close:Ad_Type_Inspire") >= 0);
        // A rewarded play must report show, then reward, then close, with nothing between them.
        assertTrue(calls.toString().contains("show:Ad_Type_Inspire;reward:Ad_Type_Inspire;close:Ad_Type_Inspire;"));

        JoyGame.playAd(game, "2", IOnAdListener.Ad_Type.Ad_Type_Insert);
        await(() -> calls.indexOf("close:Ad_Type_Insert") >= 0);
        // The Insert type reports show then close, with no reward.
        assertTrue(calls.toString().contains("show:Ad_Type_Insert;close:Ad_Type_Insert;"));

        JoyGame.playAd(game, "banner_1", IOnAdListener.Ad_Type.Ad_Type_Banner);
        // Banners give no close callback, so progress is counted by show tokens instead.
        runUntilBannersShown(1);
        assertFalse("loading dialog left up", loadingShown());
        // two play calls in a row share one loading dialog, gone once they are answered
        JoyGame.playAd(game, "banner_1", IOnAdListener.Ad_Type.Ad_Type_Banner);
        JoyGame.playAd(game, "banner_1", IOnAdListener.Ad_Type.Ad_Type_Banner);
        runUntilBannersShown(3);
        assertFalse("loading dialog left up", loadingShown());
        assertFalse(calls.toString().contains("error:"));

        // A null type is rejected at once with a toast.
        JoyGame.playAd(game, "1", null);
        assertEquals("请传入广告的类型", ShadowToast.getTextOfLatestToast());
    }

    /** Task by task, since a loading dialog left up keeps the main thread busy for good. */
    private void runUntilBannersShown(int banners) {
        // split with limit -1 keeps trailing empty parts, so the piece count is always the number
        // of occurrences plus one; two banner shows give 3 pieces. The loop stops once the count
        // passes the wanted number or after 1000 tasks.
        for (int i = 0; i < 1000 && calls.toString().split("show:Ad_Type_Banner", -1).length <= banners; i++) {
            ShadowLooper.runMainLooperOneTask();
        }
        // Requires exactly the wanted number, so an extra banner show also fails.
        assertEquals(banners + 1, calls.toString().split("show:Ad_Type_Banner", -1).length);
    }

    private static boolean loadingShown() {
        // Only a LoadingDialog still showing counts, since dismissed dialogs stay in the shown
        // list.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoadingDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void forumOpensTheBrowserAndServiceTheServicePage() throws Exception {
        // The default call opens the cn language forum page; the region and language overload
        // opens the international site for "en".
        JoyGame.openTapTapForum(game);
        Intent forum = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        assertEquals("https://www.taptap.com/?lang=cn", forum.getDataString());
        JoyGame.openTapTapForum(game, "America", "en");
        assertEquals("https://www.taptap.io/?lang=en", shadowOf(game).getNextStartedActivity().getDataString());

        JoyGame.connectService(game);
        Intent service = shadowOf(game).getNextStartedActivity();
        assertEquals(BaseAccountActivity.class.getName(), service.getComponent().getClassName());
        // The service page is an account activity chosen by showingType 10.
        assertEquals(10, service.getIntExtra("showingType", -1));
    }

    @Test
    public void initShowsOptionalUpdateThenTheAnnouncement() throws Exception {
        // Type "1" with content gives the optional update dialog, whose next button leads on to
        // the announcement.
        SdkServerStub.setUpdate("1", "修复了一些问题");
        SdkServerStub.setNotice("<p>停服维护公告</p>");
        initGame(game, calls);
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("修复了一些问题", ((TextView) view(update, "l_dialog_update_content")).getText().toString());

        // Skipping dismisses the update, and the idle lets the announcement that follows be shown.
        view(update, "next_button_updata").performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(update.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
        WebDialog notice = (WebDialog) ShadowDialog.getLatestDialog();
        assertEquals("公告", ((TextView) view(notice, "l_dialog_web_title")).getText().toString());
        view(notice, "l_dialog_web_close").performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void forcedUpdateDownloadsThePackageAndOpensTheInstaller() throws Exception {
        // Type "2" makes the update forced: the skip button is hidden, leaving only download.
        SdkServerStub.setUpdate("2", "必须更新");
        initGame(game, calls);
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, view(update, "next_button_updata").getVisibility());

        view(update, "button_updata").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        final Dialog download = ShadowDialog.getLatestDialog();
        // The download completes asynchronously, and the progress text reaching its final value is
        // the signal.
        await(() -> "下载完成".equals(((TextView) view(download, "l_dialog_download_progress")).getText().toString()));
        File apk = new File(game.getCacheDir(), "update.apk");
        // The file length matches the body the stub serves, so the whole package was written.
        assertEquals("stand-in update package".length(), apk.length());
        // The installer is started from the application rather than the game Activity, so it is
        // read from the application's shadow.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void initDownloadsThePatchAndLoaderKeepsOnlyOneOfThisSdkVersion() throws Exception {
        // Patch version 3 is offered; the await checks that both the dex version and the SDK
        // version it was saved under are stored.
        SdkServerStub.setPatch(3);
        initGame(game, calls);
        final File patch = new File(ScreenshotPatchUtils.getPatchDexPath(game));
        await(() -> SharedPreUtil.getInt(game, ScreenshotPatchUtils.PATCH_DEX_VERSION_KEY, 1) == 3
                && "5.4".equals(SharedPreUtil.getString(game, ScreenshotPatchUtils.PATCH_SDK_VERSION_KEY, "")));
        assertEquals("stand-in patch dex".length(), patch.length());

        // A matching SDK version keeps the patch file.
        new PatchLoader(game).loadPatch();
        assertTrue(patch.exists());
        // Recording an older SDK version makes the next loadPatch delete the patch, so only a
        // patch of the current SDK version survives.
        SharedPreUtil.putString(game, ScreenshotPatchUtils.PATCH_SDK_VERSION_KEY, "5.3");
        new PatchLoader(game).loadPatch();
        assertFalse(patch.exists());
    }

    @Test
    public void setExtraDataReportsTheSceneAndThenOnlineTime() throws Exception {
        LoginDao dao = login();
        ExtraDataInfo info = new ExtraDataInfo();
        info.setScene_Id("enterServer");
        info.setServerId("1");
        info.setServerName("一区");
        info.setRoleId("r1");
        info.setRoleName("剑客");
        info.setLevel("3");
        JoyGame.setExtraData(game, info);
        // Role requests are awaited by count, and the last body is read as the one from this call.
        await(() -> count("/Api/Basic/Role") > 0);
        List<JsonObject> roles = SdkServerStub.received("/Api/Basic/Role");
        JsonObject role = roles.get(roles.size() - 1);
        assertEquals("enterServer", role.get("sceneId").getAsString());
        assertEquals("剑客", role.get("roleName").getAsString());
        assertEquals(dao.getUserCode(), role.get("userCode").getAsString());

        // what the online timer runs every SdkConfig.onlineTime minutes
        assertTrue(OnLineUser.getInstance().isAlreadySave());
        // Counted before the direct call so the await needs a new report.
        int online = count("/Api/Ajax/onlineReport");
        OnLineUser.getInstance().sendOnLineTime();
        await(() -> count("/Api/Ajax/onlineReport") > online);
    }

    @Test
    public void registerIsReportedToTheServer() throws Exception {
        // gdt reporting is turned on before login, so registering the new account triggers the
        // report.
        SdkConfig.gdtEnabled = true;
        int reports = count("/Api/Ajax/getReportLog");
        LoginDao dao = login();
        assertTrue(dao.getRegister() > 0);
        await(() -> count("/Api/Ajax/getReportLog") > reports);
        List<JsonObject> logs = SdkServerStub.received("/Api/Ajax/getReportLog");
        assertEquals("gdt", logs.get(logs.size() - 1).get("advterType").getAsString());
    }
}
