/*
 * Moves the floating icon back and halves its container size once a hide animation ends.
 */
package com.DraleVik.module.point;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;

/**
 * 浮点自动隐藏动画结束: 图标回到原位并缩成一半贴边; 下次触摸时 resetIconLayout 复原.
 */
public class IconAnimatorListener extends AnimatorListenerAdapter {
    private final FloatWidget widget;

    public IconAnimatorListener(FloatWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The icon jumps to slideStartX and loses any rotation left over from the animation.
        widget.iconView.setTranslationX(widget.slideStartX);
        widget.iconView.setRotation(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) widget.iconContainer.getLayoutParams();
        // Halving uses integer division, so a 41 pixel width becomes 20.
        params.width = params.width / 2;
        params.height = params.height / 2;
        widget.iconContainer.setLayoutParams(params);
        // tapPending is set only after the resized parameters have been applied.
        widget.tapPending = true;
    }
}
