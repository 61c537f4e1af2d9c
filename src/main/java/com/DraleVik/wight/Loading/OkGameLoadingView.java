/*
 * Runs the animation as a chain of single ValueAnimators, where each step's end callback starts
 * the next. Only one animator exists at a time because animateValue cancels the previous one.
 * startLoading enters the chain, and the animating flag stops a second call from starting a
 * parallel one. setCurrentShape posts a restart when the chain has stopped but looping is still
 * on. onDraw draws from outerSize, innerSize and pointOffset alone.
 */
package com.DraleVik.wight.Loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading animation of the loading dialog: a ring grows from the centre (ExpandAnimationCallback),
 * then a point runs to the right and back (PointMoveCallback), and the cycle starts again until
 * the view leaves the window.
 */
public class OkGameLoadingView extends View {

    enum Shape {
        POINT_MOVE_TO_RIGHT,
        POINT_MOVE_TO_LEFT
    }

    interface AnimationEndCallback {
        void onAnimationEnd();
    }

    interface AnimationUpdateListener {
        void onAnimationUpdate(ValueAnimator valueAnimator);
    }

    /**
     * Half the smaller side of the view, set on each size change; startLoading uses at least 40
     * when no size is known yet.
     */
    int targetSize;
    /**
     * Length in milliseconds of one leg of the point's run in playAnimation.
     */
    int duration = 400;
    int animatedSize;
    int innerSize;
    int outerSize;
    /**
     * Set by startLoading and cleared on detach; while set, startLoading only turns looping on.
     */
    boolean animating;
    /**
     * Legs played since the last startLoading; even counts run right, odd counts run left.
     */
    int stepCount;

    private Shape currentShape = Shape.POINT_MOVE_TO_RIGHT;
    private int pointOffset;
    /**
     * Whether the cycle should continue; startLoading turns it on and detaching turns it off,
     * which stops further restarts.
     */
    private boolean looping;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Posted rather than called directly, so a restart runs after the current callback has
     * returned.
     */
    private final Runnable restart = new Runnable() {
        @Override
        public void run() {
            startLoading();
        }
    };

    public OkGameLoadingView(Context context) {
        this(context, null);
    }

    public OkGameLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // E.g. a 200x120 view gives 60.
        targetSize = Math.min(w, h) / 2;
    }

    public void startLoading() {
        looping = true;
        if (animating) {
            return;
        }
        animating = true;
        stepCount = 0;
        if (targetSize == 0) {
            // Before the first layout the width and height are 0, so the fallback 40 applies; a
            // 100x60 view also gives max(30, 40) = 40.
            targetSize = Math.max(Math.min(getWidth(), getHeight()) / 2, 40);
        }
        // Calling the callback's onAnimationEnd directly starts the first stage of the cycle
        // without waiting for an animation.
        new ExpandAnimationCallback(this).onAnimationEnd();
    }

    void animateValue(int from, int to, long time, final AnimationUpdateListener updateListener,
                      final AnimationEndCallback endCallback) {
        if (animator != null) {
            // Listeners are removed before cancel, because cancel would otherwise fire the old end
            // callback and start a second chain.
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateListener.onAnimationUpdate(animation);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endCallback != null) {
                    endCallback.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    /**
     * Runs the point to the right and back times times, then calls endCallback.
     */
    void playAnimation(final int times, final AnimationEndCallback endCallback) {
        // Direction alternates with stepCount, so each run to the right is followed by a run back
        // to the left.
        final boolean toRight = stepCount % 2 == 0;
        setCurrentShape(toRight ? Shape.POINT_MOVE_TO_RIGHT : Shape.POINT_MOVE_TO_LEFT);
        // Values run between -outerSize and outerSize, and onDraw halves them, so the point
        // travels from the ring's left edge to its right edge and back.
        animateValue(toRight ? -outerSize : outerSize, toRight ? outerSize : -outerSize, duration,
                new AnimationUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        pointOffset = (Integer) valueAnimator.getAnimatedValue();
                        invalidate();
                    }
                }, new AnimationEndCallback() {
                    @Override
                    public void onAnimationEnd() {
                        stepCount++;
                        // Each pass is two legs: with times 2, legs 0 to 3 run and endCallback
                        // fires when stepCount reaches 4, after 4 x 400 ms by default.
                        if (stepCount >= times * 2) {
                            endCallback.onAnimationEnd();
                        } else {
                            playAnimation(times, endCallback);
                        }
                    }
                });
    }

    void setCurrentShape(Shape shape) {
        currentShape = shape;
        invalidate();
        // If the chain has stopped while looping is still on, a restart is queued on the view's
        // handler.
        if (!animating && looping) {
            post(restart);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        looping = false;
        // Drops a queued restart, so nothing restarts a detached view.
        removeCallbacks(restart);
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        animating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, outerSize / 2f, paint);
        paint.setStyle(Paint.Style.FILL);
        // The point's radius is innerSize/4 plus 2, so it is still 2 px when innerSize is 0; it
        // only moves horizontally.
        canvas.drawCircle(cx + pointOffset / 2f, cy, innerSize / 4f + 2, paint);
    }
}
