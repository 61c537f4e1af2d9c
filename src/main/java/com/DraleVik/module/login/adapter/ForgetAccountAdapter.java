/*
 * Binds a list of UserInfoDao records to rows that show user code, name, mobile, last game and
 * last time, each row with a copy control. getView inflates a row layout that ResourceUtils looks
 * up by name. It caches the row's views in a ViewHolder stored as the row tag, so recycled rows
 * skip the lookups. The copy control puts that row's user code on the system clipboard as plain
 * text, shows a toast and closes the row's SwipeMenuLayout.
 */
package com.DraleVik.module.login.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.DraleVik.remote.bean.UserInfoDao;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.wight.PullToRefresh.SwipeMenuLayout;

import java.util.List;

public class ForgetAccountAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in. getCount, getItem, getView and the copy listener all read
     * this same list.
     */
    private List<UserInfoDao> accounts;

    public ForgetAccountAdapter(List<UserInfoDao> accounts) {
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public UserInfoDao getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id names a slot in the list, not an account.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        // Only a new row pays for inflation and the seven by-name id lookups. A recycled row reads
        // its holder back from the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(parent.getContext(), "joy_item_forget_account"), parent, false);
            holder = new ViewHolder();
            holder.userId = convertView.findViewById(ResourceUtils.getIdResId(parent.getContext(), "l_item_forget_account_user_id"));
            holder.name = convertView.findViewById(ResourceUtils.getIdResId(parent.getContext(), "l_item_forget_account_name"));
            holder.phone = convertView.findViewById(ResourceUtils.getIdResId(parent.getContext(), "l_item_forget_account_phone"));
            holder.game = convertView.findViewById(ResourceUtils.getIdResId(parent.getContext(), "l_item_forget_account_game"));
            holder.lastTime = convertView.findViewById(ResourceUtils.getIdResId(parent.getContext(), "l_item_forget_account_last_time"));
            holder.swipeMenuLayout = convertView.findViewById(ResourceUtils.getIdResId(parent.getContext(), "l_item_forget_account_swipe_menu_layout"));
            holder.copyButton = convertView.findViewById(ResourceUtils.getIdResId(parent.getContext(), "l_item_forget_account_copy"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserInfoDao account = accounts.get(position);
        holder.userId.setText(account.getUserCode());
        holder.phone.setText(account.getMobile());
        holder.game.setText(account.getLastGame());
        holder.name.setText(account.getUserName());
        holder.lastTime.setText(account.getLastTime());
        // A fresh listener is attached on every bind because recycled rows move between positions.
        // It captures this call's position and holder, and it reads the list when clicked.
        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) parent.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("text", accounts.get(position).getUserCode());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                Toast.makeText(parent.getContext(), "用户ID复制成功", Toast.LENGTH_SHORT).show();
                holder.swipeMenuLayout.closeMenu();
            }
        });
        return convertView;
    }

    /**
     * One holder is filled per inflated row. swipeMenuLayout is kept so the copy handler can close
     * the menu that the button sits in.
     */
    class ViewHolder {
        TextView userId;
        TextView name;
        TextView phone;
        TextView game;
        TextView lastTime;
        SwipeMenuLayout swipeMenuLayout;
        TextView copyButton;

    }
}
