/*
 * When the preceding animation ends, animates a value from 0 up to the view's targetSize over its
 * duration, derives inner and outer sizes from each frame and redraws, then hands the chain on to
 * PointMoveCallback.
 */
package com.DraleVik.wight.Loading;

import android.animation.ValueAnimator;

 class ExpandAnimationCallback implements OkGameLoadingView.AnimationEndCallback
 {
    final OkGameLoadingView loadingView;

    @Override
    public void onAnimationEnd()
    {
        loadingView.animateValue(0, loadingView.targetSize, loadingView.duration, new OkGameLoadingView.AnimationUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                loadingView.animatedSize = (Integer) valueAnimator.getAnimatedValue();
                // Both sizes follow the animated size: at 100 the inner size is 40 and the outer
                // is 80, each truncated to int.
                loadingView.innerSize = (int) (loadingView.animatedSize / 2.5);
                loadingView.outerSize = (int) (loadingView.animatedSize * 0.8);
                loadingView.invalidate();
            }
        }, new PointMoveCallback(ExpandAnimationCallback.this));
    }

    ExpandAnimationCallback(OkGameLoadingView loadingView)
    {
        super();
        this.loadingView = loadingView;
    }
}
