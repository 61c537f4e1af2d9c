package com.DraleVik.example;

import static com.DraleVik.example.ExampleHost.click;
import static com.DraleVik.example.ExampleHost.step;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;

import com.DraleVik.common.IOnAdListener;
import com.DraleVik.common.JoyGame;
import com.DraleVik.remote.bean.RoleDao;
import com.DraleVik.remote.bean.ServerInfo;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.stub.SdkServerStub;
import com.DraleVik.util2.MoreGameManager;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.wight.DownloadDialog;
import com.DraleVik.wight.GiftBagRoleSelectDialog;
import com.DraleVik.wight.UpdateDialog;
import com.DraleVik.wight.WebDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The example game's share, public account, more games, ads, update notice, announcement and
 * gift-bag screens against the SDK server stand-in, saved as PNGs to target/screens/:
 * mvn -B test -Dtest='PlayMisc' -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayMisc {

    @Test
    public void play() throws Exception {
        ExampleHost.start();
        SdkServerStub.setUpdate("1", "1. 新增更多游戏\n2. 修复分享问题");
        final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        step("update notice", () -> {
            ExampleHost.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            ExampleHost.screen(game, "misc-update");
            click(ShadowDialog.getLatestDialog(), "button_updata");
            final Dialog download = ShadowDialog.getLatestDialog();
            ExampleHost.await(() -> download instanceof DownloadDialog && shadowOf(game.getApplication()).peekNextStartedActivity() != null);
            ExampleHost.dialog("misc-download");
            download.dismiss();
        });
        SdkServerStub.setUpdate("0", "");
        SdkServerStub.setNotice("<h3>公告</h3><p>本周五 10:00 停服维护两小时。</p>");
        final GameActivity game2 = Robolectric.buildActivity(GameActivity.class).setup().get();
        step("announcement", () -> {
            ExampleHost.await(() -> ShadowDialog.getLatestDialog() instanceof WebDialog);
            ExampleHost.dialog("misc-announcement");
            click(ShadowDialog.getLatestDialog(), "l_dialog_web_close");
        });
        SdkServerStub.setNotice(null);
        step("login", () -> {
            JoyGame.login(game2, new com.DraleVik.common.LoginListener() {
                @Override
                public void loginSuccess(Object o) {
                    GameActivity.print("LoginListener.loginSuccess");
                }

                @Override
                public void fail(String msg) {
                    GameActivity.print("LoginListener.fail " + msg);
                }
            });
            SdkManager2.getInstance().postEvent(1001, ExampleHost.phoneCodeLogin(game2, "13900000077"));
            ExampleHost.await(() -> GameActivity.CALLBACKS.contains("LoginListener.loginSuccess"));
        });
        step("share", () -> {
            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            shadowOf(game2.getPackageManager()).installPackage(weChat);
            game2.share();
            ExampleHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ExampleHost.dialog("misc-share");
            click(ShadowDialog.getLatestDialog(), "core_share_wechat");
            // WeChat comes back to the game after sharing
            JoyGame.onActivityResult(game2, 18, Activity.RESULT_OK, null);
            ExampleHost.await(() -> String.valueOf(GameActivity.CALLBACKS).contains("IShareCallback"));
        });
        step("public account", () -> {
            JoyGame.wxPublicAccount(game2);
            ExampleHost.await(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getIdResId(game2, "core_dialog_image")) != null);
            ExampleHost.dialog("misc-public-account");
            ShadowDialog.getLatestDialog().dismiss();
        });
        step("more games", () -> {
            ExampleHost.await(() -> MoreGameManager.getInstance(game2).getResourceStatus() == 1);
            JoyGame.showMoreGame(game2);
            ExampleHost.showNext(game2, "misc-more-games");
        });
        step("ads", () -> {
            game2.ad();
            ExampleHost.await(() -> ShadowLog.getLogsForTag("TopOnUtil").toString().contains("ad parameters received"));
            game2.playAd("1");
            ExampleHost.await(() -> String.valueOf(GameActivity.CALLBACKS).contains("onStimulateSuccess"));
            JoyGame.playAd(game2, "banner_1", IOnAdListener.Ad_Type.Ad_Type_Banner);
            // the player backs out of the loading dialog; the banner shows at the top
            ShadowDialog.getLatestDialog().onBackPressed();
            ExampleHost.await(() -> String.valueOf(GameActivity.CALLBACKS).contains("onAdShow Ad_Type_Banner"));
            ExampleHost.screen(game2, "misc-banner");
            JoyGame.playAd(game2, "1", null);
        });
        step("gift bag", () -> {
            Gson gson = new Gson();
            GiftBagRoleSelectDialog dialog = new GiftBagRoleSelectDialog(game2, new GiftBagRoleSelectDialog.OnSelectListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm(ServerInfo server, RoleDao role) {
                    GameActivity.print("gift bag for " + server.getServerName() + " / " + role.getRoleName());
                }

                @Override
                public void onServerSelected(ServerInfo server) {
                }
            }, Arrays.asList(gson.fromJson("{\"serverName\":\"一区 青龙\",\"serverId\":\"1\"}", ServerInfo.class),
                    gson.fromJson("{\"serverName\":\"二区 白虎\",\"serverId\":\"2\"}", ServerInfo.class)),
                    new ArrayList<>(Arrays.asList(gson.fromJson("{\"roleId\":\"r1\",\"roleName\":\"剑客\"}", RoleDao.class))));
            dialog.show();
            ExampleHost.dialog("misc-gift-bag");
            click(dialog, "k_dialog_gift_bag_select_sever_rl");
            ExampleHost.dialog("misc-server-list");
            ShadowDialog.getLatestDialog().dismiss();
            dialog.dismiss();
        });
        System.out.println("[host] callbacks: " + GameActivity.CALLBACKS);
    }
}
