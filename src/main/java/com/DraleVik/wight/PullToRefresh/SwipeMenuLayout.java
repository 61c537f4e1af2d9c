/*
 * Lays children side by side from x 0, so the menu lies past the right edge. The menu is revealed
 * by scrolling the whole row, with scrollX between 0 and the menu's total width.
 * onInterceptTouchEvent takes the gesture once the finger passes the touch slop horizontally, and
 * onTouchEvent drags the scroll. Lifting the finger animates to fully open or fully closed through
 * smoothScrollTo.
 */
package com.DraleVik.wight.PullToRefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child is the content and whose other children form a menu hidden on the
 * right. Swiping the row to the left reveals the menu; closeMenu() slides it shut again.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Minimum horizontal travel in pixels before a move counts as a swipe rather than a tap.
     */
    private final int touchSlop;
    private float downX;
    /**
     * Finger x at the previous event; each move scrolls by the difference from it.
     */
    private float lastX;
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The content child is forced to exactly the row's width; menu children are measured
            // from their own layout width.
            int childWidthSpec = i == 0
                    ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The row is as tall as its tallest visible child, within what the parent's height spec
        // allows.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Every child is stretched to the row's full height, whatever its measured height.
            child.layout(left, 0, left + child.getMeasuredWidth(), height);
            left += child.getMeasuredWidth();
        }
    }

    /**
     * Sum of the measured widths of the visible menu children, which is the furthest the row can
     * scroll.
     */
    private int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                width += getChildAt(i).getMeasuredWidth();
            }
        }
        return width;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once horizontal travel from the down point passes the slop, the row takes the
                // gesture and stops its parent, such as a scrolling list, from taking it back.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Claiming ACTION_DOWN makes the rest of the gesture come here when no child
                // consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left increases the scroll: with scrollX 50, lastX 300 and a
                // move to 260, the target is 90.
                int target = (int) (getScrollX() + lastX - ev.getX());
                // Clamped to 0 through the menu width, so the row never scrolls right of its
                // content or past the menu.
                scrollTo(Math.max(0, Math.min(getMenuWidth(), target)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearer end: with a 200 px menu, a release at 101 opens fully and a
                // release at 100 closes.
                if (getScrollX() > getMenuWidth() / 2) {
                    smoothScrollTo(getMenuWidth());
                } else {
                    smoothScrollTo(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void closeMenu() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        // A running animation is cancelled first so two animators don't fight over scrollX.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollX(), x);
        // Always 200 ms from the current scroll to x, whatever the distance.
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }
}
