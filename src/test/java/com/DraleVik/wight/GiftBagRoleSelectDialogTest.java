/*
 * Opens GiftBagRoleSelectDialog on a bare Activity with two servers and a caller-given role list.
 * Each test opens the server or role list dialog by clicking a row, then picks an entry from it.
 * The choice is read through the listener's onConfirm, or through the toasts shown when a step is
 * taken out of order. Every click and pick idles the main looper so posted UI work finishes before
 * assertions.
 */
package com.DraleVik.wight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.DraleVik.remote.bean.RoleDao;
import com.DraleVik.remote.bean.ServerInfo;
import com.DraleVik.sdk.SdkManager2;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The gift-bag choice: a server from its list, then a role of that server, then confirm. */
@RunWith(RobolectricTestRunner.class)
public class GiftBagRoleSelectDialogTest {
    private Activity activity;
    private final Gson gson = new Gson();
    /**
     * One-element arrays let the anonymous listener store the choice. They stay null when
     * onConfirm never runs.
     */
    private ServerInfo[] chosen;
    private RoleDao[] chosenRole;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager2.getInstance().context = activity.getApplicationContext();
        chosen = new ServerInfo[1];
        chosenRole = new RoleDao[1];
    }

    /**
     * Servers are parsed from JSON with ids 1 and 2, so fields are set as a server reply would set
     * them.
     */
    private GiftBagRoleSelectDialog show(List<RoleDao> roles) {
        List<ServerInfo> servers = Arrays.asList(
                gson.fromJson("{\"serverName\":\"一区\",\"serverId\":\"1\"}", ServerInfo.class),
                gson.fromJson("{\"serverName\":\"二区\",\"serverId\":\"2\"}", ServerInfo.class));
        GiftBagRoleSelectDialog dialog = new GiftBagRoleSelectDialog(activity, new GiftBagRoleSelectDialog.OnSelectListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm(ServerInfo server, RoleDao role) {
                chosen[0] = server;
                chosenRole[0] = role;
            }

            @Override
            public void onServerSelected(ServerInfo server) {
            }
        }, servers, roles);
        dialog.show();
        // Idling runs whatever show() posted before the test touches views.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private void click(Dialog dialog, String id) {
        // The test has no R constants, so the view id is looked up by its resource name.
        dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickRow(int position) {
        // The server or role list opens as its own dialog, so the latest dialog is the list just
        // opened.
        Dialog list = ShadowDialog.getLatestDialog();
        ListView listView = list.findViewById(activity.getResources().getIdentifier(
                "k_dialog_server_or_role_listView", "id", activity.getPackageName()));
        // A fixed measure and layout give the ListView a size before the click. The row view comes
        // fresh from the adapter, and position serves as both position and id.
        listView.measure(0, 0);
        listView.layout(0, 0, 600, 800);
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choosesServerThenRoleAndConfirms() {
        List<RoleDao> roles = new ArrayList<>(Arrays.asList(
                gson.fromJson("{\"roleId\":\"r7\",\"roleName\":\"剑客\"}", RoleDao.class)));
        GiftBagRoleSelectDialog dialog = show(roles);

        click(dialog, "k_dialog_gift_bag_select_sever_rl");
        // Row 1 is the second server, id 2.
        pickRow(1);
        click(dialog, "k_dialog_gift_bag_select_role_rl");
        pickRow(0);
        TextView server = dialog.findViewById(activity.getResources().getIdentifier(
                "k_dialog_gift_bag_select_server", "id", activity.getPackageName()));
        assertEquals("二区", server.getText().toString());
        click(dialog, "k_dialog_gift_bag_select_ensure");

        assertEquals("2", chosen[0].getServerId());
        assertEquals("r7", chosenRole[0].getRoleId());
        // Confirming with both choices made dismisses the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void roleRowWaitsForServerAndConfirmNeedsRole() {
        GiftBagRoleSelectDialog dialog = show(new ArrayList<RoleDao>());

        // The role list refuses to open before a server is chosen.
        click(dialog, "k_dialog_gift_bag_select_role_rl");
        assertEquals("请选择区服", ShadowToast.getTextOfLatestToast());

        click(dialog, "k_dialog_gift_bag_select_sever_rl");
        pickRow(0);
        click(dialog, "k_dialog_gift_bag_select_role_rl");
        // With an empty role list the chosen server has no roles, and confirm is then refused too.
        // The listener is never called and the dialog stays open.
        assertEquals("当前区服无角色", ShadowToast.getTextOfLatestToast());
        click(dialog, "k_dialog_gift_bag_select_ensure");
        assertEquals("请选择角色", ShadowToast.getTextOfLatestToast());
        assertNull(chosen[0]);
        assertTrue(dialog.isShowing());
    }
}
