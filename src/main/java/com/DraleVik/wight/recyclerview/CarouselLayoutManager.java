/*
 * Builds on LinearLayoutManager, which supplies the horizontal layout and scrolling. This class
 * forces every child to an itemPx square, pads both ends through an item decoration and snaps
 * flings with a LinearSnapHelper. It rescales the children after every layout and scroll step.
 * findLastCompletelyVisibleItemPosition and smoothScrollToPosition are redefined around the
 * centre, so callers get the centred item and a target scrolls to the centre.
 */
package com.DraleVik.wight.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal carousel of square items of itemPx. The first and last items can reach the centre,
 * scrolling settles with an item at the centre, and only that item is drawn at full size (the
 * others are shrunk), so it is the one completely visible item.
 */
public class CarouselLayoutManager extends LinearLayoutManager {
    /**
     * Scale of an item one itemPx or more from the centre; closer items grow linearly up to 1.
     */
    private static final float MIN_SCALE = 0.75f;
    private final int itemPx;
    /**
     * Divides LinearSmoothScroller's time per pixel, so 0.5 doubles the scroll time and 2 halves
     * it.
     */
    private float moveSpeed = 1.0f;

    public CarouselLayoutManager(Context context, int itemPx) {
        super(context, HORIZONTAL, false);
        this.itemPx = itemPx;
    }

    /** Speed of the scroll to a tapped item: 1 is the normal speed, smaller is slower. */
    public void setMoveSpeed(float moveSpeed) {
        // Zero or negative values are ignored, keeping the division in calculateSpeedPerPixel
        // positive.
        if (moveSpeed > 0) {
            this.moveSpeed = moveSpeed;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
                // Padding that lets an end item sit centred: with a 1080 px list and 300 px items
                // it is 390, so the first item spans 390 to 690 with its centre at 540; a list
                // narrower than one item gets 0.
                int side = Math.max(0, (parent.getWidth() - itemPx) / 2);
                int position = parent.getChildAdapterPosition(child);
                outRect.left = position == 0 ? side : 0;
                outRect.right = position == state.getItemCount() - 1 ? side : 0;
            }
        });
        // LinearSnapHelper refuses to attach where a fling listener is already set, so an existing
        // one is kept.
        if (view.getOnFlingListener() == null) {
            new LinearSnapHelper().attachToRecyclerView(view);
        }
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Overrides whatever size the item layout asked for before the base class measures the
        // child.
        lp.width = itemPx;
        lp.height = itemPx;
        super.measureChildWithMargins(child, widthUsed, heightUsed);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Scaling follows every layout, so the first frame already shows the shrunken side items.
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // Distance from the centre in item widths, capped at 1; Math.max keeps an itemPx of 0
            // from dividing by zero.
            float distance = Math.min(1f, Math.abs(center - childCenter) / Math.max(1, itemPx));
            // E.g. 150 px off centre with 300 px items gives distance 0.5 and scale 0.875; 300 px
            // or more gives 0.75.
            float scale = 1f - (1f - MIN_SCALE) * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    /** The item nearest the centre: the one drawn whole. RecyclerView.NO_POSITION when empty. */
    @Override
    public int findLastCompletelyVisibleItemPosition() {
        float center = getWidth() / 2f;
        int best = RecyclerView.NO_POSITION;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(center - (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f);
            // Strict less-than keeps the earlier child when two are equally near the centre.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getPosition(child);
            }
        }
        return best;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Moves the target until its centre meets the list's centre, ignoring
                // snapPreference.
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return super.calculateSpeedPerPixel(displayMetrics) / moveSpeed;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
