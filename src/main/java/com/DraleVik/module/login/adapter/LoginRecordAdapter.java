/*
 * Lists saved LoginUser records by name, with a delete icon on each row, and forwards row taps and
 * delete taps to an OnRecordActionListener by position. Rows come from a layout resolved by name,
 * and their views are cached in a RecordViewHolder kept as the row tag. The listener is optional;
 * with none set, taps do nothing.
 */
package com.DraleVik.module.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DraleVik.user.LoginUser;
import com.DraleVik.util2.ResourceUtils;

import java.util.List;

public class LoginRecordAdapter extends BaseAdapter {

    private List<LoginUser> users;

    public void setListener(OnRecordActionListener listener) {
        this.listener = listener;
    }

    /**
     * Read at click time rather than at bind time, so calling setListener after rows are bound
     * still takes effect.
     */
    private OnRecordActionListener listener;


    public LoginRecordAdapter(List<LoginUser> users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows, so the adapter can be built before any records exist.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private LayoutInflater inflater;
    private Context context;

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        RecordViewHolder holder;
        if (convertView == null) {
            // context and inflater are refreshed from the parent only when a row is inflated, and
            // they are then used for that row's id lookups.
            context = viewGroup.getContext();
            inflater = LayoutInflater.from(context);
            holder = new RecordViewHolder();
            convertView = inflater.inflate(ResourceUtils.getResourceId(context, "joy_item_record", "layout"), viewGroup, false);
            holder.nameText = convertView.findViewById(ResourceUtils.getIdResId(context, "item_record"));
            holder.deleteIcon = convertView.findViewById(ResourceUtils.getIdResId(context, "item_delete"));
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }

        holder.nameText.setText(users.get(position).getName());
        // Both listeners are replaced on every bind, so a recycled row reports the position it
        // currently shows rather than the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDelete(position);
                }
            }
        });

        return convertView;
    }

    class RecordViewHolder {
        TextView nameText;
        ImageView deleteIcon;
    }

    /**
     * Callers get only a position, which they read against the list they passed to the
     * constructor.
     */
    public interface OnRecordActionListener {
        void onItemClick(int position);

        void onItemDelete(int position);
    }
}
