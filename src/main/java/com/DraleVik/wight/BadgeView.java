/*
 * A red label that the constructor attaches to the target's parent only when that parent is a
 * FrameLayout. The caller sets the text and calls refresh to show or hide it, and may move it with
 * setBadgePosition. A badge whose target has no FrameLayout parent is never added and ignores
 * positioning.
 */
package com.DraleVik.wight;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标: 叠在目标 View 的父 FrameLayout 上的小红点文字, 无文字时隐藏.
 * 位置: 1 左上, 2 右上, 3 左下, 4 右下, 5 居中.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.RED);
        setGravity(Gravity.CENTER);
        // Starts hidden; setText alone does not change visibility, so refresh must follow it.
        setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) target.getParent();
        // A null parent or any other layout type leaves the badge detached.
        if (parent instanceof FrameLayout) {
            parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setBadgePosition(int position) {
        // Layout params exist only once the badge was added to a FrameLayout, so a detached badge
        // returns here.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        switch (position) {
            case 1:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case 2:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
            case 3:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case 4:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            // Any value other than 1 to 4, including 5, centres the badge.
            default:
                params.gravity = Gravity.CENTER;
                break;
        }
        // Setting the params again requests a new layout, so the gravity change appears.
        setLayoutParams(params);
    }

    /**
     * 按当前文字显示或隐藏角标.
     */
    public void refresh() {
        // Empty or null text hides the badge with GONE, so it takes no space in the parent.
        setVisibility(TextUtils.isEmpty(getText()) ? View.GONE : View.VISIBLE);
    }
}
