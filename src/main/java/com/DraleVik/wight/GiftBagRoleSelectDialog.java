/*
 * Lets the user pick a server and then a role on that server before confirming, and reports the
 * result through OnSelectListener. Tapping the server or role row opens a ServerOrRoleListDialog
 * loaded with just one of the two lists. Its callback writes the pick into selectedServer or
 * selectedRole and updates that row's label. Picking a server tells the listener at once and
 * clears any role already chosen, and the role row stays locked until a server has been picked.
 * The role list can be replaced through updateRoles, and confirm only passes on a server and role
 * whose ids are non-empty.
 */
package com.DraleVik.wight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.DraleVik.remote.bean.RoleDao;
import com.DraleVik.remote.bean.ServerInfo;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftBagRoleSelectDialog extends Dialog implements View.OnClickListener {
    private List<ServerInfo> servers;
    private List<RoleDao> roles;
    private OnSelectListener listener;
    private Context context;
    private TextView serverText,roleText,cancelButton,ensureButton;
    private RelativeLayout serverLayout,roleLayout;
    private ServerInfo selectedServer;
    private RoleDao selectedRole;
    /**
     * serverSelected gates the role row, and roleSelected tells the server callback whether a role
     * label needs resetting. Both start false and are set true by onCreate for preselected values
     * or by the list callbacks.
     */
    private boolean serverSelected = false,roleSelected = false;
    /**
     * The list dialog opened most recently, kept so onDetachedFromWindow can dismiss it; each tap
     * on a row replaces it with a new instance.
     */
    private ServerOrRoleListDialog listDialog;
    public GiftBagRoleSelectDialog(@NonNull Context context, @NonNull OnSelectListener listener, List<ServerInfo> servers,List<RoleDao> roles) {
        // Delegates to the three-argument constructor with the dialog theme style looked up by
        // name, then stores the lists; the views are built later, in onCreate.
        this(context, ResourceUtils.getResourceId(context,"JoyGame_Dialog_theme","style"), listener);
        this.servers = servers;
        this.roles = roles;
    }
    /**
     * Same as above but with a server and role already chosen, which onCreate then shows as picked
     * in the highlight colour.
     */
    public GiftBagRoleSelectDialog(@NonNull Context context, @NonNull OnSelectListener listener, List<ServerInfo> servers, List<RoleDao> roles, ServerInfo selectedServer, RoleDao selectedRole) {
        this(context, ResourceUtils.getResourceId(context,"JoyGame_Dialog_theme","style"), listener);
        this.servers = servers;
        this.roles = roles;
        this.selectedServer = selectedServer;
        this.selectedRole = selectedRole;
    }
    public GiftBagRoleSelectDialog(@NonNull Context context, int themeResId, OnSelectListener listener) {
        super(context, themeResId);
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every layout, view and colour id is looked up by resource name at run time through
        // ResourceUtils.
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId(context,"l_dialog_gift_bag_role_select_k","layout"), null);
        serverText = view.findViewById(ResourceUtils.getIdResId(context,"k_dialog_gift_bag_select_server"));
        roleText = view.findViewById(ResourceUtils.getIdResId(context,"k_dialog_gift_bag_select_role"));
        // A preselected server sets serverSelected here, so the role row opens without the user
        // first picking a server again.
        if(selectedServer!=null){
            serverText.setText(selectedServer.getServerName());
            serverText.setTextColor(context.getResources().getColor(ResourceUtils.getColorId(context,"joygame_theme_blue")));
            serverSelected = true;
        }
        if(selectedRole!=null){
            roleText.setText(selectedRole.getRoleName());
            roleText.setTextColor(context.getResources().getColor(ResourceUtils.getColorId(context,"joygame_theme_blue")));
            roleSelected = true;
        }
        serverLayout = view.findViewById(ResourceUtils.getIdResId(context,"k_dialog_gift_bag_select_sever_rl"));
        roleLayout = view.findViewById(ResourceUtils.getIdResId(context,"k_dialog_gift_bag_select_role_rl"));
        serverLayout.setOnClickListener(this);
        roleLayout.setOnClickListener(this);
        cancelButton = view.findViewById(ResourceUtils.getIdResId(context,"k_dialog_gift_bag_select_cancel"));
        ensureButton = view.findViewById(ResourceUtils.getIdResId(context,"k_dialog_gift_bag_select_ensure"));
        cancelButton.setOnClickListener(this);
        ensureButton.setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses a still-open list dialog so it does not stay on screen after this dialog
        // leaves its window, then drops the reference.
        if (listDialog != null) {
            listDialog.dismiss();
            listDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click and compared with the tapped view; the four
        // branches cover cancel, confirm, the server row and the role row.
        if(v.getId()==ResourceUtils.getIdResId(getContext(),"k_dialog_gift_bag_select_cancel")){
            // Cancel notifies and dismisses only when a listener was given.
            if(listener!=null) {
                listener.onCancel();
                dismiss();
            }
        }
        else if(v.getId()==ResourceUtils.getIdResId(getContext(),"k_dialog_gift_bag_select_ensure")){
            if(listener!=null) {
                // Confirm checks in order that a server exists, its id is non-empty, a role exists
                // and its id is non-empty. The first failing check shows a prompt toast and
                // returns, leaving the dialog open; only when all pass is onConfirm called and the
                // dialog dismissed.
                if(selectedServer!=null){
                    if(TextUtils.isEmpty(selectedServer.getServerId())){
                        // Toasts use the context held by SdkManager2 rather than this dialog's
                        // context.
                        ToastUtil.showToast(SdkManager2.getInstance().context,"请选择区服",false);
                        return;
                    }
                    if(selectedRole==null){
                        ToastUtil.showToast(SdkManager2.getInstance().context,"请选择角色",false);
                        return;
                    }else if(TextUtils.isEmpty(selectedRole.getRoleId())){
                        ToastUtil.showToast(SdkManager2.getInstance().context,"请选择角色",false);
                        return;
                    }
                    listener.onConfirm(selectedServer,selectedRole);
                    dismiss();
                }else{
                    ToastUtil.showToast(SdkManager2.getInstance().context,"请选择区服",false);
                }
            }
        }
        else if(v.getId()==ResourceUtils.getIdResId(getContext(),"k_dialog_gift_bag_select_sever_rl")){
            // A null or empty server list shows a toast instead of an empty picker.
            if(servers!=null && servers.size()>0){
                // The list dialog gets the servers and a null role list, so it shows servers only
                // and only onServerSelected fires.
                listDialog = new ServerOrRoleListDialog(context, new ServerOrRoleListDialog.OnItemSelectListener() {
                    @Override
                    public void onServerSelected(ServerInfo selectedServer) {
                        GiftBagRoleSelectDialog.this.selectedServer = selectedServer;
                        // The listener is told of each server pick right away, before confirm is
                        // pressed and even if the user later cancels.
                        if(listener!=null) listener.onServerSelected(selectedServer);
                        serverText.setText(GiftBagRoleSelectDialog.this.selectedServer.getServerName());
                        serverText.setTextColor(context.getResources().getColor(ResourceUtils.getColorId(context,"joygame_theme_blue")));
                        serverSelected = true;
                        // A role chosen earlier is cleared and its label reset to the grey prompt
                        // text, so confirm then needs a fresh role pick.
                        if(roleSelected){
                            roleText.setText("请选择角色");
                            roleText.setTextColor(context.getResources().getColor(ResourceUtils.getColorId(context,"joygame_light_grey")));
                            selectedRole = null;
                        }
                    }

                    @Override
                    public void onRoleSelected(RoleDao roleDao) {

                    }
                },servers,null);
                // The picker is shown only when the context is an Activity that is not finishing;
                // otherwise it is built but never shown, and listDialog still points at it.
                if(context!=null && context instanceof Activity && !((Activity) context).isFinishing()){
                    listDialog.show();
                }
            }else{
                ToastUtil.showToast(SdkManager2.getInstance().context,"没有区服信息",false);
            }
        }
        else if(v.getId()==ResourceUtils.getIdResId(getContext(),"k_dialog_gift_bag_select_role_rl")){
            // The role row stays locked until serverSelected is true, either from a preselection
            // or from a server pick.
            if(!serverSelected){
                ToastUtil.showToast(SdkManager2.getInstance().context,"请选择区服",false);
                return;
            }
            // Reads the roles field at tap time, so a list replaced through updateRoles after a
            // server pick is what appears.
            if(roles!=null && roles.size() > 0){
                listDialog = new ServerOrRoleListDialog(context, new ServerOrRoleListDialog.OnItemSelectListener() {
                    @Override
                    public void onServerSelected(ServerInfo serverInfo) {

                    }

                    @Override
                    public void onRoleSelected(RoleDao roleDao) {
                        // Role picks are not sent to OnSelectListener; they reach the caller only
                        // through onConfirm.
                        GiftBagRoleSelectDialog.this.selectedRole = roleDao;
                        roleText.setText(GiftBagRoleSelectDialog.this.selectedRole.getRoleName());
                        roleText.setTextColor(context.getResources().getColor(ResourceUtils.getColorId(context,"joygame_theme_blue")));
                        roleSelected = true;
                    }
                },null,roles);
                if(context!=null && context instanceof Activity && !((Activity) context).isFinishing()){
                    listDialog.show();
                }
            }else{
                ToastUtil.showToast(SdkManager2.getInstance().context,"当前区服无角色",false);
            }
        }
    }
    public interface OnSelectListener{
        void onCancel();
        void onConfirm(ServerInfo selectedServer, RoleDao selectedRole);
        void onServerSelected(ServerInfo selectedServer);
    }

    /**
     * Replaces the contents of the held role list in place; null or empty input leaves it empty,
     * which makes the role row show the no-roles toast. Unless it was null, the list object passed
     * to a constructor is the one that gets cleared and refilled.
     */
    public void updateRoles(List<RoleDao> roles) {
        if(roles==null || roles.size() <= 0){
            if(this.roles == null) this.roles = new ArrayList<>();
            this.roles.clear();
            return;
        }
        if(this.roles == null) this.roles = new ArrayList<>();
        this.roles.clear();
        this.roles.addAll(roles);
    }
}
