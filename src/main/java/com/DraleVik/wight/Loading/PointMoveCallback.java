/*
 * Second link of the loading chain: asks the view to play animation 2, and when that ends clears
 * the animating flag, resets stepCount and switches the shape to POINT_MOVE_TO_RIGHT, reaching the
 * view through the parent callback's loadingView.
 */
package com.DraleVik.wight.Loading;

 class PointMoveCallback implements OkGameLoadingView.AnimationEndCallback
 {
    final ExpandAnimationCallback parent;

    @Override
    public void onAnimationEnd()
    {
        parent.loadingView.playAnimation(2, new OkGameLoadingView.AnimationEndCallback() {

            @Override
            public void onAnimationEnd()
            {
                 parent.loadingView.animating = false;
                 parent.loadingView.stepCount = 0;
                 parent.loadingView.setCurrentShape(OkGameLoadingView.Shape.POINT_MOVE_TO_RIGHT);
            }
        });
    }

    PointMoveCallback(ExpandAnimationCallback expandAnimationCallback)
    {
        super();
        parent = expandAnimationCallback;
    }
}
