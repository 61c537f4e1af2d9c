/*
 * Draggable floating icon placed in the current activity's window, plus a top-center drop target
 * that appears while the icon is dragged. Touches drive everything: a tap opens the account page
 * and hides the icon, and a drag moves the window and shows the drop target. On release the icon
 * either hides behind a confirmation dialog, when dropped on the target, or slides to the nearest
 * side in three chained Rx stages. Each stage steps floatParams on a new thread with short sleeps
 * and applies it on the main thread at every step. A handler message three seconds after the last
 * touch spins the icon and tucks it toward its edge, and the flags hidden, hideViewAdded and
 * hideViewEnabled gate the show, hide and drop-target paths.
 */
package com.DraleVik.module.point;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.sdk.SdkManager2;
import com.DraleVik.util2.DialogUtils;
import com.DraleVik.util2.LLog;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.module.user.fragment.account.BaseAccountActivity;
import com.DraleVik.wight.BadgeView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FloatWidget extends FrameLayout implements View.OnTouchListener {
    private boolean initialized = false;
    /**
     * Handler message codes: autoHideMsg triggers the edge tuck animation, and resetIconMsg clears
     * needsIconReset.
     */
    private final int autoHideMsg = 100;
    private final int resetIconMsg = 101;
    private WindowManager windowManager;
    private WindowManager.LayoutParams floatParams;
    Context context;
    ImageView iconView;
    FrameLayout iconContainer;
    /**
     * Set on each touch release from the half of the screen that the window x falls in. Snapping,
     * tucking and orientation handling all read it.
     */
    boolean onRightSide;
    boolean autoHideScheduled;
    // 记录手指按下时在小悬浮窗的View上的横坐标的值
    private float touchDownX;
    // 记录手指按下时在小悬浮窗的View上的纵坐标的值
    private float touchDownY;
    private int screenWidth;
    private int screenHeight;
    private boolean dragging;
    /**
     * While true, the next restoreFloat also resets the icon image, layout and alpha. It is
     * cleared by restoreFloat or by resetIconMsg.
     */
    boolean needsIconReset = true;
    private BadgeView unusedBadge;
    BadgeView badge;
    private boolean pending;
    AnimatorSet iconAnimator;
    ObjectAnimator rotateAnimator;
    ObjectAnimator slideAnimator;
    float slideStartX;
    /**
     * Uses the looper of the thread that constructs the widget, and every auto-hide message is
     * posted to it.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == autoHideMsg) {
                // Acts only if no press, hide or new schedule has cancelled the countdown since
                // the message was posted.
                if (autoHideScheduled) {
                    autoHideScheduled = false;
                    iconAnimator = new AnimatorSet();
                    rotateAnimator = ObjectAnimator.ofFloat(iconView, "rotation", 0, 360);
                    slideStartX = getTranslationX();
                    // The icon image spins once while sliding over 250 ms from the widget's
                    // current translationX to edgeMargin pixels toward its side, positive on the
                    // right and negative on the left.
                    if (onRightSide) {
                        slideAnimator = ObjectAnimator.ofFloat(iconView, "translationX", slideStartX, edgeMargin);
                    } else {
                        slideAnimator = ObjectAnimator.ofFloat(iconView, "translationX", slideStartX, -edgeMargin);
                    }
                    iconAnimator.playTogether(rotateAnimator, slideAnimator);
                    iconAnimator.addListener(new IconAnimatorListener(FloatWidget.this));
                    iconAnimator.setDuration(250).start();
                }
            } else if (msg.what == resetIconMsg) {
                needsIconReset = false;
            }
            super.handleMessage(msg);
        }
    };
    boolean tapPending = false;
    private WindowManager.LayoutParams hideParams;
    private View hideView;
    private int hideHeight;
    private ImageView hideIcon;
    private TextView hideText;
    /**
     * Set by the first move past the threshold and cleared on each press and release. At release
     * it decides between a tap and a drag.
     */
    private boolean moved = false;
    /**
     * True from the start of a hide animation until playShowAnimation runs. restoreFloat and
     * playShowAnimation act only while it is true, and playHideAnimation acts only while it is
     * false.
     */
    private boolean hidden = false;
    /**
     * Milliseconds for the scale and spin animations. The hide path also waits this long before
     * setting GONE.
     */
    private int animDuration = 200;
    private boolean overHideTarget = false;
    private int hideMeasuredWidth = 0;
    private int hideMeasuredHeight = 0;
    /**
     * Pixels added to x when testing the drop zone. It stays 0 until a move finds the drop view
     * unmeasured, and then becomes 55 dp.
     */
    private int hideZoneOffset = 0;
    private int hideCheckX = 0;
    private boolean overHideZone = false;
    private boolean hideViewAdded = false;
    /**
     * Cleared by resetFloat and set again by restoreFloat. While false, drags neither add nor
     * remove the drop target.
     */
    private boolean hideViewEnabled = true;
    /**
     * Per-step sleep in ms for snapToEdge. It is raised to 8 while a hide dialog is pending and
     * returned to 3 by either dialog callback.
     */
    private int animSleep = 3;
    private int slideSleep = 4;
    /**
     * Pixels per step: slideStep is used by snapToEdge, and slideStepSmall by the two later
     * stages, which sleep slideSleep ms per step.
     */
    private int slideStep = 8;
    /**
     * Given in dp here and converted to pixels by initWindow. For example, at density 3 it becomes
     * (int)(0.5 + 165.0) = 165.
     */
    float edgeMargin = 55.0F;
    /**
     * Pixel inset, not scaled by density, that the bounce stages aim at before the icon is pinned
     * to the edge.
     */
    private int edgeInset = 20;
    private int slideStepSmall = 3;

    public FloatWidget(Context context) {
        super(context);
        // initWindow must run first, because it sets context and screenWidth, which initHideLayout
        // uses to size the drop target.
        initWindow(context);
        initHideLayout();
    }

    private void initHideLayout() {
        // The drop target is 120 dp tall and three fifths of the screen wide, for example 648 px
        // on a 1080 px screen.
        hideHeight = dpToPx(context, 120.0F);
        hideParams = new WindowManager.LayoutParams();
        hideParams.height = hideHeight;
        hideParams.width = screenWidth * 3 / 5;
        hideParams.format = PixelFormat.TRANSPARENT;
        hideParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        hideParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        hideParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        hideParams.horizontalWeight = 2.0F;

        // The drop view is inflated only once here. Drags add it to the window and remove it
        // again.
        if(hideView == null) {
            hideView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "joy_hide_float_layout"), null);
            hideIcon = (ImageView) hideView.findViewById(ResourceUtils.getIdResId(context, "l_hide_float_img"));
            hideText = (TextView) hideView.findViewById(ResourceUtils.getIdResId(context, "l_hide_float_text"));
        }
    }

    /**
     * 初始化浮动窗口
     *
     * @param context 上下文
     */
    private void initWindow(Context context) {
        this.context = context;
        // Uses the current activity's WindowManager, so the widget lives in that activity's window
        // as a TYPE_APPLICATION window.
        windowManager = SdkManager2.getInstance().currentActivity.getWindowManager();
        // 获取屏幕宽，高值
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // 初始化布局参数
        floatParams = new WindowManager.LayoutParams();
        //设置 类型
        floatParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        //背景设置透明
        floatParams.format = PixelFormat.RGBA_8888;
        // 设置不可聚焦.
        floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        floatParams.gravity = Gravity.LEFT | Gravity.TOP;

        // 更新一次高度
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        floatParams.x = 0;
        floatParams.y = screenHeight / 2;
        floatParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        floatParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        addView(createIconView(context));
        // A failed addView is only logged. The widget then has no parent, which resetFloat and
        // restoreFloat check before updating the layout.
        try {
            windowManager.addView(this, floatParams);
        }catch (Exception e){
            LLog.logInfo("7.1.1版本，权限不足 " + e);
        }
        scheduleAutoHide();
        // Runs after the auto-hide is posted, but that message fires 3000 ms later, so the tuck
        // already uses the pixel margin.
        edgeMargin = dpToPx(context, edgeMargin);
    }

    private void scheduleAutoHide() {
        // Removing any earlier message first leaves only one countdown pending.
        cancelAutoHide();
        autoHideScheduled = true;
        handler.sendEmptyMessageDelayed(autoHideMsg, 3000L);
    }

    private void cancelAutoHide() {
        autoHideScheduled = false;
        // Removes every message on the handler, including a pending resetIconMsg.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Both orientations are handled the same way: a right-side icon is pinned to the new
        // screen width, and a left-side one keeps its coordinates.
        int curX = floatParams.x;
        int curY = floatParams.y;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (onRightSide) {
                    floatParams.x = screenWidth;
                    floatParams.y = curY;
                } else {
                    floatParams.x = curX;
                    floatParams.y = curY;
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (onRightSide) {
                    floatParams.x = screenWidth;
                    floatParams.y = curY;
                } else {
                    floatParams.x = curX;
                    floatParams.y = curY;
                }
                break;
        }
        windowManager.updateViewLayout(this, floatParams);
    }

    private View createIconView(Context context) {
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "joy_float_view"), null);
        iconContainer = (FrameLayout) view.findViewById(ResourceUtils.getIdResId(context, "l_fl_view"));
        iconView = (ImageView) view.findViewById(ResourceUtils.getIdResId(context, "l_float_view_icon_imageView"));
        // The badge is drawn over the icon image, and restoreFloat refreshes it after a show.
        badge = new BadgeView(context, iconView);
        badge.setBadgePosition(2);
        badge.setTextSize(7.0F);
        badge.refresh();
        // onRightSide is still false at this point, so the container starts aligned to the left
        // side.
        alignIconToSide(onRightSide);
        // onTouch returns false every time, so the view's own handling still receives the events.
        view.setOnTouchListener(this);
        view.setOnClickListener(null);
        // Measuring here gives the inflated view a size before it is added to the window.
        view.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
        return view;
    }

    private void openAccountPage() {
        Intent intent = new Intent(context, BaseAccountActivity.class);
        // NEW_TASK allows the start from a context that may not be an activity. The zero
        // transition on the current activity removes the switch animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showingType", 0);
        context.startActivity(intent);
        SdkManager2.getInstance().currentActivity.overridePendingTransition(0,0);
    }

    private int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        // Rounds to the nearest pixel: 50 dp at density 2.0 gives (int)(0.5 + 100.0) = 100. With
        // no context the result is 0.
        return (int) (0.5F + dp * context.getResources().getDisplayMetrics().density);
    }

    public boolean onTouch(View view, MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        float eventX, eventY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: { // 手指 落下 0.
                // A press stops the pending tuck and restores the full-size icon, so a tucked icon
                // is grabbed at normal size.
                cancelAutoHide();
                touchDownX = event.getX();
                touchDownY = event.getY();
                resetIconLayout();
                iconView.setImageResource(ResourceUtils.getDrawableId(context, "joy_float_img"));
                dragging = false;
                moved = false;
            }
            break;
            case MotionEvent.ACTION_UP: { // 手指 离屏 1.
                // The side comes from the window x. On a 1080 px screen, an x of 540 or more means
                // the right side.
                if (floatParams.x >= (screenWidth / 2)) {
                    onRightSide = true;
                } else if (floatParams.x < (screenWidth / 2)) {
                    onRightSide = false;
                }
                scheduleAutoHide();

                // A release without movement counts as a tap, unless a DialogUtils dialog is
                // showing.
                if (!moved && !DialogUtils.isShowing()) {
                    openAccountPage();
                    playHideAnimation();
                }
                // Called on every release so the drop target is removed. It also handles a drop on
                // the zone before the slide starts.
                finishDrag(floatParams.x, floatParams.y);
                if (moved){
                    snapToEdge();
                }
                moved = false; // 标记归零.
                touchDownX = 0.0F; // 按下参数归零.
                touchDownY = 0.0F;
            }
            break;
            // 手指 滑动 2.
            case MotionEvent.ACTION_MOVE: {
                eventX = event.getX();
                eventY = event.getY();
                float deltaX = Math.abs(touchDownX - eventX);
                float deltaY = Math.abs(touchDownY - eventY);
                // Moves of 4 px or less on both axes are ignored, so jitter during a tap does not
                // start a drag.
                if (deltaX > 4.0F || deltaY > 4.0F) {
                    if (tapPending) {
                        tapPending = false;
                        resetIconLayout();
                    }
                    dragging = true; // 拖动标记
                    // Raw coordinates are screen-based and touchDownX/Y are view-relative, so
                    // subtracting the press offset keeps the grabbed point under the finger.
                    floatParams.x = (int) (rawX - touchDownX);
                    floatParams.y = (int) (rawY - touchDownY);
                    windowManager.updateViewLayout(this, floatParams);
                    moved = true;
                    // The drop target appears on the first real move, and updateHideZone then
                    // tracks whether the icon is over it.
                    showHideView();
                    updateHideZone(floatParams.x, floatParams.y);
                } else {
                    break;
                }
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Guarded by hidden, so repeated calls do nothing until playShowAnimation. GONE is applied on
     * the main thread after a background sleep of animDuration, unless the icon was shown again.
     */
    private void playHideAnimation() {
        if (!hidden) {
            cancelAutoHide();
            hidden = true;
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1.0F, 0.0F);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.0F, 0.0F);
            ObjectAnimator rotation = ObjectAnimator.ofFloat(this, "rotation", 0.0F, 360.0F);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY, rotation);
            animatorSet.setDuration(animDuration).start();
            // The delay runs on a new thread and completion is delivered on the main thread, where
            // setVisibility must happen.
            rx.Observable.create(new rx.Observable.OnSubscribe() {
                @Override
                public void call(Object o) {
                    run((Subscriber<? super Object>) o);
                }

                public void run(Subscriber<? super Object> subscriber) {
                    try {
                        Thread.sleep(animDuration);
                    } catch (InterruptedException ignored) {
                    }
                    subscriber.onCompleted();
                }
            })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            // A show that came in meanwhile keeps the icon visible.
                            if (hidden) {
                                setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    });
        }
    }

    private void playShowAnimation() {
        if (hidden) {
            hidden = false;
            // The icon layout and image are reset before the widget becomes visible, then it
            // scales back from 0 to 1 while spinning in reverse.
            resetIconLayout();
            iconView.setImageResource(ResourceUtils.getDrawableId(context, "joy_float_img"));
            setVisibility(View.VISIBLE);
            scheduleAutoHide();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.0F, 1.0F);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.0F, 1.0F);
            ObjectAnimator rotation = ObjectAnimator.ofFloat(this, "rotation", 360.0F, 0.0F);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY, rotation);
            animatorSet.setDuration(animDuration);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Sets VISIBLE again at the end of the animation.
                    setVisibility(VISIBLE);
                }
            });
            animatorSet.start();
        }
    }

    /**
     * 拖动到隐藏区域时高亮隐藏提示.
     */
    private void updateHideZone(float x, float y) {
        // Before its first layout the drop view measures 0 by 0. That call only sets
        // hideZoneOffset, and later moves run the zone test.
        hideMeasuredHeight = hideView.getMeasuredHeight();
        hideMeasuredWidth = hideView.getMeasuredWidth();
        if (hideMeasuredWidth != 0 && hideMeasuredHeight != 0) {
            // Example: on a 1080 px screen with a 648 px drop view, the bounds are 216 and 864.
            // The icon counts as over the zone when x plus hideZoneOffset is at least 216, x is at
            // most 864 and y is within hideHeight.
            int centerX = (screenWidth / 2) - (hideMeasuredWidth / 2);
            int rightX = (screenWidth / 2) + (hideMeasuredWidth / 2);
            hideCheckX = (int) (x + hideZoneOffset);
            if (y <= hideHeight && hideCheckX >= centerX && x <= rightX) {
                // overHideTarget makes the icon and text swap only on entering or leaving the
                // zone, not on every move. overHideZone is set on every move inside it, since
                // finishDrag clears it once a drop is handled.
                overHideZone = true;
                if (!overHideTarget) {
                    hideIcon.setImageResource(ResourceUtils.getDrawableId(context, "joy_hide_float_selected"));
                    hideText.setText("释放隐藏浮点");
                    hideText.setTextColor(context.getResources().getColor(ResourceUtils.getColorId(context, "joygame_hide_float_color")));
                    overHideTarget = true;
                }
            } else if (overHideTarget) {
                hideIcon.setImageResource(ResourceUtils.getDrawableId(context, "joy_hide_float_normal"));
                hideText.setText("拖动到此隐藏浮点");
                hideText.setTextColor(context.getResources().getColor(ResourceUtils.getColorId(context, "joygame_light_black")));
                overHideTarget = false;
                overHideZone = false;
            }
        } else {
            hideZoneOffset = dpToPx(context, 55.0F);
        }
    }

    private void showHideView() {
        // Added at most once per drag. finishDrag removes it and clears hideViewAdded.
        if (!hideViewAdded && hideViewEnabled) {
            windowManager.addView(hideView, hideParams);
            hideViewAdded = true;
        }
    }

    public void finishDrag(int x, int y) {
        // A drop on the zone hides the icon and asks for confirmation. Both dialog outcomes first
        // move the icon to y = hideHeight / 3.
        if (overHideZone) {
            overHideZone = false;
            cancelAutoHide();
            if(DialogUtils.isShowing()){
                DialogUtils.dismiss();
            }
            playHideAnimation();
            animSleep = 8; // 慢一点.
            DialogUtils.show(SdkManager2.getInstance().currentActivity, new DialogUtils.AnimationCallback() {
                @Override
                public void onRestore() {
                    floatParams.y = hideHeight / 3;
                    windowManager.updateViewLayout(FloatWidget.this, floatParams);
                    playShowAnimation();
                    animSleep = 3;
                }

                @Override
                public void onHide() {
                    // Makes restoreFloat return early until something sets floatBallAllowed again.
                    SdkConfig.floatBallAllowed = false;
                    floatParams.y = hideHeight / 3;
                    windowManager.updateViewLayout(FloatWidget.this, floatParams);
                    playHideAnimation();
                    animSleep = 3;
                }
            });
        }
        // Runs on every release, whether or not the drop was on the zone.
        if (hideViewAdded && hideViewEnabled) {
            windowManager.removeView(hideView);
            hideViewAdded = false;
        }
    }

    /**
     * First of three stages, each started from the previous one's onCompleted: snapToEdge, then
     * settleToSide, then snapToFinalPosition. Their loops change floatParams on a new thread, and
     * each onNext applies it on the main thread.
     */
    private void snapToEdge() {
        rx.Observable.create(new rx.Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                run((Subscriber<? super Object>)o);
            }

            public void run(Subscriber<? super Object> subscriber) {
                runSnapToEdge(subscriber);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<Object>() {
            @Override
            public void onCompleted() {
                settleToSide();
            }

            @Override
            public void onError(Throwable e) {
                LLog.logInfo("浮点执行动画出错，错误：" + e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                windowManager.updateViewLayout(FloatWidget.this, floatParams);
            }
        });
    }

    private void runSnapToEdge(Subscriber<? super Object> subscriber) {
        // Right side: x steps up by slideStep until it reaches screenWidth - edgeMargin, for
        // example 1080 - 165 = 915 at density 3. Left side: x steps down until it is 0 or less, so
        // 100 ends at -4 after 13 steps.
        if (onRightSide) {
            while (floatParams.x < screenWidth - edgeMargin) {
                floatParams.x += slideStep;
                // While y is at or above hideHeight / 3 on screen, it also moves down by a
                // twentieth of that each step, and after the loop it is clamped to hideHeight / 3.
                // For example, with hideHeight 360 it moves 6 px per step toward 120.
                if (floatParams.y <= hideHeight / 3){
                    floatParams.y += (hideHeight / 3) / 20;
                }
                try {
                    Thread.sleep(animSleep);
                } catch (InterruptedException ignored) {
                }
                subscriber.onNext(1);
            }
            if (floatParams.y <= hideHeight / 3){
                floatParams.y = hideHeight / 3;
            }
            subscriber.onCompleted();
        } else {
            while (floatParams.x > 0) {
                floatParams.x -= slideStep;
                if (floatParams.y <= hideHeight / 3){
                    floatParams.y += (hideHeight / 3) / 20;
                }
                try {
                    Thread.sleep(animSleep);
                } catch (InterruptedException ignored) {
                }
                subscriber.onNext(1);
            }
            if (floatParams.y <= hideHeight / 3){
                floatParams.y = hideHeight / 3;
            }
            subscriber.onCompleted();
        }
    }

    private void settleToSide(){ // 回弹效果, edgeInset = 20
        rx.Observable.create(new rx.Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                run((Subscriber<? super Object>)o);
            }

            public void run(Subscriber<? super Object> subscriber) {
                runSettleToSide(subscriber);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<Object>() {
            @Override
            public void onCompleted() {
                snapToFinalPosition();
            }

            @Override
            public void onError(Throwable e) {
                LLog.logInfo("浮点执行动画出错，错误："+ e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                windowManager.updateViewLayout(FloatWidget.this, floatParams);
            }
        });
    }

    private void runSettleToSide(Subscriber<? super Object> subscriber) {
        if (onRightSide) {
            // Bounce stage. On the right, x moves back by slideStepSmall until it is at most
            // screenWidth - edgeInset - edgeMargin, for example 895. On the left, x moves forward
            // until it is at least edgeInset, so -4 becomes 20 after 8 steps.
            while (floatParams.x > screenWidth - edgeInset - edgeMargin) {
                floatParams.x -= slideStepSmall;
                try {
                    Thread.sleep(slideSleep);
                } catch (InterruptedException ignored) {
                }
                subscriber.onNext(1);
            }
            subscriber.onCompleted();
        } else {
            while (floatParams.x < edgeInset) {
                floatParams.x += slideStepSmall;
                try {
                    Thread.sleep(slideSleep);
                } catch (InterruptedException ignored) {
                }
                subscriber.onNext(1);
            }
            subscriber.onCompleted();
        }
    }

    private void snapToFinalPosition(){
        rx.Observable.create(new rx.Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                run((Subscriber<? super Object>)o);
            }

            public void run(Subscriber<? super Object> subscriber) {
                runSnapToFinalPosition(subscriber);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<Object>() {
            @Override
            public void onCompleted() {
                if (onRightSide){
                    floatParams.x = screenWidth;
                }else{
                    floatParams.x = 0;
                }
                windowManager.updateViewLayout(FloatWidget.this, floatParams);
                LLog.logInfo("浮点固定了  ===   " + floatParams.x + "    ,,,,  " + floatParams.y);
            }

            @Override
            public void onError(Throwable e) {
                LLog.logInfo("浮点执行动画出错，错误："+ e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                windowManager.updateViewLayout(FloatWidget.this, floatParams);
            }
        });
    }

    private void runSnapToFinalPosition(Subscriber<? super Object> subscriber){
        if (onRightSide){
            // Walks back toward the same bound, so few or no steps usually run, and onCompleted
            // then pins x to screenWidth or 0. From 20 on the left the loop does not run, and x
            // becomes 0.
            while (floatParams.x < screenWidth - edgeInset - edgeMargin){
                floatParams.x += slideStepSmall;
                try {
                    Thread.sleep(slideSleep);
                } catch (InterruptedException ignored) {
                }
                subscriber.onNext(1);
            }
            subscriber.onCompleted();
        }else{
            while (floatParams.x > edgeInset){
                floatParams.x -= slideStepSmall;
                try {
                    Thread.sleep(slideSleep);
                } catch (InterruptedException ignored) {
                }
                subscriber.onNext(1);
            }
            subscriber.onCompleted();
        }
    }

    private void removeFloatView() {
        try {
            // Exceptions are ignored, including the case where the initial addView failed and the
            // widget has no parent.
            windowManager.removeView(this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Also disables the hide zone view until restoreFloat sets hideViewEnabled again. The layout
     * is updated only while the widget is in the window, since the initial addView may have failed.
     */
    public void resetFloat() {
        resetIconLayout();
        // Restores full opacity before the hide animation starts.
        floatParams.alpha = 1.0F;
        if (getParent() != null) {
            windowManager.updateViewLayout(this, floatParams);
        }
        playHideAnimation();
        if (hideViewAdded && hideView != null) {
            windowManager.removeView(hideView);
            hideViewAdded = false;
            hideViewEnabled = false;
        }
    }

    /**
     * Does nothing while floatBallAllowed is false or the icon is not hidden. The icon reset happens
     * only on the first restore that follows, because needsIconReset is cleared here.
     */
    public void restoreFloat() {
        if (!SdkConfig.floatBallAllowed) {
            return;
        }
        if (hidden) {
            playShowAnimation();
            if (needsIconReset) {
                iconView.setImageResource(ResourceUtils.getDrawableId(context, "joy_float_img"));
                resetIconLayout();
                floatParams.alpha = 1.0F;
                if (getParent() != null) {
                    windowManager.updateViewLayout(this, floatParams);
                }
                needsIconReset = false;
            }
            badge.refresh();
            hideViewEnabled = true;
        }
    }

    public void resetIconLayout() {
        // Restores the 50 dp square container with the default drawable, and the image fills the
        // container.
        FrameLayout.LayoutParams iconContainerParam = (FrameLayout.LayoutParams) iconContainer.getLayoutParams();
        iconContainerParam.height = dpToPx(context, 50);
        iconContainerParam.width = dpToPx(context, 50);

        iconContainer.setLayoutParams(iconContainerParam);
        iconView.setImageResource(ResourceUtils.getDrawableId(context, "joy_float_img"));


        FrameLayout.LayoutParams iconViewParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        iconViewParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        iconViewParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        iconView.setLayoutParams(iconViewParams);
    }


    private void alignIconToSide(boolean toRight) {
        FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) iconContainer.getLayoutParams();
        // Clears the margins and chooses one gravity constant for the right side and another for
        // the left.
        iconParams.setMargins(0, 0, 0, 0);
        iconParams.gravity = toRight ? 0x00000005 : 0x00000003;
        iconContainer.setLayoutParams(iconParams);
    }

    public void destroy() {
        // resetFloat runs first, so the drop target is removed before the widget leaves the
        // window. All pending handler messages are dropped last.
        resetFloat();
        removeFloatView();
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {
        }
    }
}
