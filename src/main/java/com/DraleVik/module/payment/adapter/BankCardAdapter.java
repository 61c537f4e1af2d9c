/*
 * Binds a list of saved bank cards to swipeable rows, each showing the card kind and a masked
 * number, and forwards delete taps and row taps to an OnCardActionListener by position.
 */
package com.DraleVik.module.payment.adapter;

import static com.DraleVik.util2.ResourceUtils.getIdResId;
import static com.DraleVik.util2.ResourceUtils.getResourceId;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DraleVik.remote.bean.UnionCardDao;
import com.DraleVik.wight.PullToRefresh.SwipeMenuLayout;

import java.util.ArrayList;

public class BankCardAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<UnionCardDao> cards;
    private LayoutInflater inflater;
    private OnCardActionListener listener;


    /**
     * Stores the given list reference; a null list makes getCount report zero rows.
     */
    public BankCardAdapter(ArrayList<UnionCardDao> cards) {
        this.cards = cards;
    }


    @Override
    public int getCount() {
        if (cards == null) {
            return 0;
        }
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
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
            // Context and inflater are taken from the parent on the first inflation and reused
            // when later rows are bound.
            context = parent.getContext();
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(getResourceId(context, "joy_item_unioninfo", "layout"), parent, false);
            holder.typeText = (TextView) convertView.findViewById(getIdResId(context, "unionNameTV"));
            holder.numberText = (TextView) convertView.findViewById(getIdResId(context, "unionNumberTV"));

            holder.itemLayout=(LinearLayout)convertView.findViewById(getIdResId(context,"union_item_layout"));
            holder.swipeMenuLayout=(SwipeMenuLayout)convertView.findViewById(getIdResId(context,"union_swipe_menu_layout"));
            holder.deleteButton=(TextView)convertView.findViewById(getIdResId(context,"deleteUnionInfo"));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Type 1 is labelled as a debit card; every other type value is shown as a credit card.
        if (cards.get(position).getType() == 1) {
            holder.typeText.setText("储蓄卡");
        } else {
            holder.typeText.setText("信用卡");
        }
        String card = cards.get(position).getCard();
        // Only the last four characters are shown, so a card of 6222021234567890 displays as the
        // mask followed by 7890; the card string needs at least four characters.
        holder.numberText.setText("****    ****    ****    " + card.substring(card.length() - 4));

        // Both click listeners are set again on every bind, so a recycled row reports its current
        // position rather than the one it was first built for.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onDeleteClick(position);
                }
                // The swipe menu closes after a delete tap whether or not a listener is set.
                holder.swipeMenuLayout.closeMenu();
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onItemClick(position);
                }
            }
        });

        return convertView;
    }


    /**
     * Holds the views found on inflation and is stored as the row's tag, so recycled rows skip the
     * lookups.
     */
    class ViewHolder {
        TextView typeText;
        TextView numberText;

        LinearLayout itemLayout;
        SwipeMenuLayout swipeMenuLayout;
        TextView deleteButton;

    }

    public interface  OnCardActionListener{
        void onDeleteClick(int position);
        void onItemClick(int position);
    }

    public void setListener(OnCardActionListener listener){
        this.listener=listener;
    }
}
