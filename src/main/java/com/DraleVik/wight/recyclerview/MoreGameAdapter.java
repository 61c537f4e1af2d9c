/*
 * Shows one icon row per path in the list it was given, and decodes each file into a bitmap when
 * its row is bound. The row layout and the icon's view id are looked up by name through
 * ResourceUtils. Taps go to whichever listener setOnItemClickListener set last, and it may be set
 * at any time.
 */
package com.DraleVik.wight.recyclerview;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.DraleVik.util2.ResourceUtils;

import java.util.List;

/**
 * The icons of the more-games carousel, one local image file path a row.
 */
public class MoreGameAdapter extends RecyclerView.Adapter<MoreGameAdapter.IconHolder> {
    /**
     * The list is kept by reference, so later changes to it show only after the adapter is
     * notified. A null list counts as empty in getItemCount.
     */
    private final List<String> iconPaths;
    private OnItemClickListener onItemClickListener;

    public MoreGameAdapter(List<String> iconPaths) {
        this.iconPaths = iconPaths;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                ResourceUtils.getLayoutId(parent.getContext(), "joy_item_more_game"), parent, false);
        return new IconHolder(view);
    }

    @Override
    public void onBindViewHolder(final IconHolder holder, int position) {
        // Decoding runs each time a row is bound. A path that does not decode gives a null bitmap,
        // which leaves the row with no image.
        holder.icon.setImageBitmap(BitmapFactory.decodeFile(iconPaths.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens instead of being captured from
                // position, because a moved holder may no longer sit where it was bound.
                // NO_POSITION means the row is being removed, so the tap is dropped.
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return iconPaths == null ? 0 : iconPaths.size();
    }

    static class IconHolder extends RecyclerView.ViewHolder {
        final ImageView icon;

        IconHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(ResourceUtils.getIdResId(itemView.getContext(), "id_more_game_item_icon"));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
