/*
 * EditText that shows a clear icon in its right compound-drawable slot while it is focused and
 * holds text. Lifting a finger over that icon empties the field. It listens to its own focus and
 * text changes to toggle the icon. It also offers a horizontal shake animation and a helper that
 * focuses the field and opens the keyboard.
 */
package com.DraleVik.wight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.DraleVik.util2.ResourceUtils;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    private Context context;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        // Index 2 is the right drawable. A drawable set in the layout is used as the clear icon;
        // otherwise the joy_clean_edittext resource is used.
        this.clearDrawable = getCompoundDrawables()[2];
        if (this.clearDrawable == null) {
            this.clearDrawable = getResources().getDrawable(ResourceUtils.getDrawableId(context, "joy_clean_edittext"));
        }
        // Drawables passed to setCompoundDrawables need explicit bounds; 18 dp becomes 54 px at
        // density 3.
        this.clearDrawable.setBounds(0, 0, dpToPx(context, 18), dpToPx(context, 18));
        // Starts hidden, since the field has no focus yet.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private Drawable clearDrawable;

    private int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 18 dp at density 2.625 is 47.25, plus 0.5 gives 47.75,
        // which is cast to 47.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The icon is present only while it is visible, so a null drawable lets the tap go
            // straight to normal handling.
            Drawable drawable = getCompoundDrawables()[2];
            if (drawable != null) {
                int clearTapped = 0;
                // x must lie between width minus total right padding minus 18 dp, and width minus
                // right padding plus 18 dp. At density 3, with width 600, padding 10 and a 54 px
                // icon, that range is 482 to 644.
                if (event.getX() > getWidth() - getTotalPaddingRight() - dpToPx(context, 18)) {
                    if (event.getX() < getWidth() - getPaddingRight() + dpToPx(context, 18)) {
                        clearTapped = 1;
                    }
                }
                if (clearTapped != 0) {
                    setText("");
                }
            }
        }
        // The event still reaches EditText after the text has been cleared.
        return super.onTouchEvent(event);
    }

    /**
     * Mirrors the last focus callback, so onTextChanged shows the icon only while the field is
     * focused.
     */
    private boolean hasFocus;

    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable drawable = visible ? this.clearDrawable : null;
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void afterTextChanged(Editable s) {

    }

    public void startShake() {
        startAnimation(createShakeAnimation(5));
    }

    /**
     * Moves 10 px to the right and back. CycleInterpolator repeats that motion the given number of
     * times within one second, so startShake produces five swings.
     */
    public static Animation createShakeAnimation(int cycles) {
        Animation animation = new TranslateAnimation(0.0F, 10.0F, 0.0F, 0.0F);
        animation.setInterpolator(new CycleInterpolator(cycles));
        animation.setDuration(1000L);
        return animation;
    }

    /**
     * The view is made focusable in touch mode before focus is requested; the input method is then
     * asked to show the keyboard for it.
     */
    public void showKeyboard() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this, InputMethodManager.SHOW_FORCED);
    }
}
