/*
 * Binds payment records to swipeable rows showing amount, a status icon, order id and time, and
 * reports taps on a row's copy button to an OnCopyClickListener by position; the copying itself is
 * left to the listener.
 */
package com.DraleVik.module.payment.adapter;

import static com.DraleVik.util2.ResourceUtils.getDrawableId;
import static com.DraleVik.util2.ResourceUtils.getIdResId;
import static com.DraleVik.util2.ResourceUtils.getResourceId;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DraleVik.remote.bean.PayRecordDataDao;
import com.DraleVik.wight.PullToRefresh.SwipeMenuLayout;

import java.util.ArrayList;

/**
 * @Description:支付記錄頁面 適配器
 */

public class PayRecordAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PayRecordDataDao> records;
    private LayoutInflater inflater;
    private OnCopyClickListener listener;

    /**
     * Stores the given list reference; a null list makes getCount return zero.
     */
    public PayRecordAdapter(ArrayList<PayRecordDataDao> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        if (records == null) {
            return 0;
        }
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Context is captured on the first inflation and reused for drawable lookups when
            // later rows are recycled.
            context = parent.getContext();
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(getResourceId(context, "joy_item_payrecord", "layout"), parent, false);

            holder.amountText = (TextView) convertView.findViewById(getIdResId(context, "amount"));
            holder.statusIcon = (ImageView) convertView.findViewById(getIdResId(context, "status"));
            holder.orderIdText = (TextView) convertView.findViewById(getIdResId(context, "orderId"));
            holder.timeText = (TextView) convertView.findViewById(getIdResId(context, "time"));

            // The swipe menu is kept in the holder so the copy handler can close it after a tap.
            holder.swipeMenuLayout=(SwipeMenuLayout)convertView.findViewById(getIdResId(context,"swipe_menu_layout"));
            holder.copyButton=(TextView)convertView.findViewById(getIdResId(context,"copyOrderId"));

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.amountText.setText(records.get(position).getAmount());
        // Status 0 maps to the success icon and 1 to the failure icon; any other status leaves the
        // name empty when it is looked up.
        String resource = "";
        if (records.get(position).getStatus() == 0) {
            resource = "joy_pay_success";

        } else if (records.get(position).getStatus() == 1) {
            resource = "joy_pay_fail";
        }
        // The icon is set on every bind, so a recycled row's previous status icon is replaced each
        // time.
        holder.statusIcon.setImageResource(getDrawableId(context, resource));
        holder.orderIdText.setText(records.get(position).getOrderId());
        holder.timeText.setText(records.get(position).getTime());

        // The listener is rebound on each bind so a recycled row reports its current position, and
        // the menu closes after the tap even without a listener.
        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onCopyClick(position);
                }
                holder.swipeMenuLayout.closeMenu();
            }
        });


        return convertView;
    }

    class ViewHolder {
        TextView amountText;
        TextView orderIdText;
        ImageView statusIcon;
        TextView timeText;

        SwipeMenuLayout swipeMenuLayout;
        TextView copyButton;

    }

    /**
     * Receives the position of the row whose copy button was tapped, matching an index in the
     * records list.
     */
    public interface OnCopyClickListener{
        void onCopyClick(int position);
    }

    public void setListener(OnCopyClickListener listener){
        this.listener=listener;
    }


}
