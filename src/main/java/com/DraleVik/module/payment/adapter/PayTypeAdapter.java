/*
 * Binds the payment methods to rows with a title, a subtitle and a selection mark. The title
 * always comes from each PayTypeDao's value and the mark from its isSelected flag, while the
 * subtitle depends on the id. Selection state lives in the items, so a caller changes it there and
 * the adapter only shows it on the next bind.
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

import com.DraleVik.remote.bean.PayTypeDao;

import java.util.ArrayList;

/**
 * @Description:支付類型列表Adapter
 */

public class PayTypeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PayTypeDao> payTypes;
    private LayoutInflater inflater;


    /**
     * Keeps the list reference; a null list is treated as empty by getCount.
     */
    public PayTypeAdapter(ArrayList<PayTypeDao> payTypes){
        this.payTypes=payTypes;
    }

    @Override
    public int getCount() {
        if (payTypes==null){
            return 0;
        }
        return payTypes.size();
    }

    /**
     * Indexes the list directly, so the position must be below getCount.
     */
    @Override
    public Object getItem(int i) {
        return payTypes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just its position, so ids do not follow an item if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            holder=new ViewHolder();
            // Context and inflater come from the parent on the first inflation; the stored context
            // is then reused for drawable lookups when rows are recycled.
            context=parent.getContext();
            inflater=LayoutInflater.from(context);
            convertView=inflater.inflate(getResourceId(context,"joy_item_paytype","layout"),parent,false);
            holder.titleText=(TextView)convertView.findViewById(getIdResId(context,"title"));
            holder.contextText=(TextView)convertView.findViewById(getIdResId(context,"context"));
            holder.selectIcon=(ImageView)convertView.findViewById(getIdResId(context,"select"));
            convertView.setTag(holder);

        }else {
            holder=(ViewHolder)convertView.getTag();
        }

        // Ids 1 to 4 each get a fixed subtitle written here, not taken from PayTypeDao. Any other
        // id gets its title and icon with no subtitle, so a recycled row keeps nothing of the item
        // it last showed.
        switch (payTypes.get(i).getId()){
            case 1:
                holder.titleText.setText(payTypes.get(i).getValue());
                holder.contextText.setText("推荐有支付宝账户的用户使用");
                // Selected rows show joy_select_on and others joy_select_off; the same choice
                // repeats in each numbered case.
                if (payTypes.get(i).isSelected()){
                    holder.selectIcon.setImageDrawable(context.getResources().getDrawable(getDrawableId(context,"joy_select_on")));
                }else {
                    holder.selectIcon.setImageDrawable(context.getResources().getDrawable(getDrawableId(context,"joy_select_off")));
                }
                break;
            case 2:
                holder.titleText.setText(payTypes.get(i).getValue());
                // Subtitles are fixed strings chosen by id, so changing one means editing this
                // switch rather than the data.
                holder.contextText.setText("推荐安装微信5.0及以上版本的用户使用");
                if (payTypes.get(i).isSelected()){
                    holder.selectIcon.setImageDrawable(context.getResources().getDrawable(getDrawableId(context,"joy_select_on")));
                }else {
                    holder.selectIcon.setImageDrawable(context.getResources().getDrawable(getDrawableId(context,"joy_select_off")));
                }
                break;
            case 3:
                holder.titleText.setText(payTypes.get(i).getValue());
                holder.contextText.setText("推荐使用银行卡的用户使用");
                if (payTypes.get(i).isSelected()){
                    holder.selectIcon.setImageDrawable(context.getResources().getDrawable(getDrawableId(context,"joy_select_on")));
                }else {
                    holder.selectIcon.setImageDrawable(context.getResources().getDrawable(getDrawableId(context,"joy_select_off")));
                }
                break;
            case 4:
                holder.titleText.setText(payTypes.get(i).getValue());
                holder.contextText.setText("推荐用户使用");
                if (payTypes.get(i).isSelected()){
                    holder.selectIcon.setImageDrawable(context.getResources().getDrawable(getDrawableId(context,"joy_select_on")));
                }else {
                    holder.selectIcon.setImageDrawable(context.getResources().getDrawable(getDrawableId(context,"joy_select_off")));
                }
                break;
            // Ids outside 1 to 4, including zero and negative ones, take this branch, which picks
            // the mark with a conditional instead of an if.
            default:
                holder.titleText.setText(payTypes.get(i).getValue());
                holder.contextText.setText("");
                // Example: an item with id 7 and isSelected true shows its value as the title, an
                // empty subtitle and joy_select_on.
                holder.selectIcon.setImageDrawable(context.getResources().getDrawable(getDrawableId(context,payTypes.get(i).isSelected() ? "joy_select_on" : "joy_select_off")));
                break;
        }

        return convertView;
    }

    /**
     * Holds the three views found on inflation and is stored as the row's tag, so recycled rows
     * skip the lookups.
     */
    class ViewHolder{
        TextView titleText;
        TextView contextText;
        ImageView selectIcon;
    }
}
