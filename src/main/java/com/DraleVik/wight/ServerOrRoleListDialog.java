/*
 * Shows one picker list, of servers or of roles, and hands the tapped item to an
 * OnItemSelectListener before closing itself. The constructor stores both lists. onCreate inflates
 * the layout and calls populateList, which chooses the title, adapter and click handler by which
 * list is non-null. Each adapter reads the same list object the dialog holds, so the position from
 * a click indexes the item that row displays. The close button dismisses without any callback.
 */
package com.DraleVik.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.DraleVik.remote.bean.RoleDao;
import com.DraleVik.remote.bean.ServerInfo;
import com.DraleVik.util2.ResourceUtils;

import java.util.List;

public class ServerOrRoleListDialog extends Dialog {
    private ListView listView;
    private List<ServerInfo> servers;
    private List<RoleDao> roles;
    private OnItemSelectListener listener;
    private Context context;
    private ImageView closeButton;
    private TextView titleText;

    /**
     * Callers pass one list and null for the other; the theme style is looked up by name, and the
     * three-argument constructor stores the listener and context.
     */
    public ServerOrRoleListDialog(@NonNull Context context, @NonNull OnItemSelectListener listener, List<ServerInfo> servers, List<RoleDao> roles) {
        this(context, ResourceUtils.getResourceId(context,"JoyGame_Dialog_theme","style"), listener);
        this.servers = servers;
        this.roles = roles;
    }

    public ServerOrRoleListDialog(@NonNull Context context, int themeResId, OnItemSelectListener listener) {
        super(context, themeResId);
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId(context,"l_dialog_server_or_role_list_k","layout"), null);
        // Find and set up your views and listeners here
        listView = (ListView) view.findViewById(ResourceUtils.getIdResId(context,"k_dialog_server_or_role_listView"));
        titleText = view.findViewById(ResourceUtils.getIdResId(context,"k_dialog_server_or_role_text"));
        closeButton = view.findViewById(ResourceUtils.getIdResId(context,"k_dialog_server_or_role_close"));
        closeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });
        // populateList runs after the title and list views have been found, because it writes to
        // both, and before the view is attached.
        populateList();
        setContentView(view);
    }

    private void populateList() {
        // Both checks run in turn, so if both lists were non-null the role branch would overwrite
        // the server title, adapter and click handler.
        if (servers != null) {
            titleText.setText("选择区服");
            // An adapter is installed only for a non-empty list; an empty list sets the title and
            // leaves the list view blank. The null check means the adapter is never installed
            // twice.
            if (serverAdapter == null&&servers.size()>0) {
                serverAdapter = new ServerAdapter(servers);
                listView.setAdapter(serverAdapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                        // Takes the item from the dialog's own list at the clicked position, which
                        // matches the adapter's position because both use the same list.
                        if(listener!=null) listener.onServerSelected(servers.get(position));
                        dismiss();
                    }
                });
            }
        }
        if (roles != null) {
            titleText.setText("选择角色");
            if (roleAdapter == null&&roles.size()>0) {
                roleAdapter = new RoleAdapter(roles);
                listView.setAdapter(roleAdapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                        if(listener!=null) listener.onRoleSelected(roles.get(position));
                        dismiss();
                    }
                });
            }
        }
    }
    /**
     * Created by populateList; each stays null when its matching list is null or empty.
     */
    private ServerAdapter serverAdapter;
    private RoleAdapter roleAdapter;

    /**
     * Turns each server into a single-text row built from a shared row layout; the item id is just
     * the position.
     */
    private class ServerAdapter extends BaseAdapter{

        private List<ServerInfo> servers;

        public ServerAdapter(List<ServerInfo> servers) {
            this.servers = servers;
        }

        @Override
        public int getCount() {
            return servers.size();
        }

        @Override
        public ServerInfo getItem(int position) {
            return servers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ServerViewHolder holder;
            // Inflates a row only when no recycled view is offered and keeps a holder in the
            // view's tag, so reused rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(parent.getContext(),"l_item_server_and_role_select_k"), parent, false);
                holder = new ServerViewHolder();
                holder.nameText = convertView.findViewById(ResourceUtils.getIdResId(parent.getContext(),"k_item_server_role_select_text"));
                convertView.setTag(holder);
            } else {
                holder = (ServerViewHolder) convertView.getTag();
            }
            ServerInfo server = servers.get(position);
            if(server!=null){
                holder.nameText.setText(server.getServerName());
            }
            return convertView;
        }
        class ServerViewHolder {
            TextView nameText;
        }
    }

    /**
     * Works like ServerAdapter, but over roles, and shows each role name in the same row layout.
     */
    private class RoleAdapter extends BaseAdapter{

        private List<RoleDao> roles;

        public RoleAdapter(List<RoleDao> roles) {
            this.roles = roles;
        }

        @Override
        public int getCount() {
            return roles.size();
        }

        @Override
        public RoleDao getItem(int position) {
            return roles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RoleViewHolder holder;
            if (convertView == null) {
               convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(parent.getContext(),"l_item_server_and_role_select_k"), parent, false);
                holder = new RoleViewHolder();
                holder.nameText = convertView.findViewById(ResourceUtils.getIdResId(parent.getContext(),"k_item_server_role_select_text"));
                convertView.setTag(holder);
            } else {
                holder = (RoleViewHolder) convertView.getTag();
            }
            RoleDao role = roles.get(position);
            if(role!=null){
                holder.nameText.setText(role.getRoleName());
            }
            return convertView;
        }

        class RoleViewHolder {
            TextView nameText;
        }
    }

    /**
     * The dialog calls only the method that matches the list it shows, once per tap, just before
     * it dismisses.
     */
    public interface OnItemSelectListener{
        void onServerSelected(ServerInfo serverInfo);
        void onRoleSelected(RoleDao roleDao);
    }
}
