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

    public ClearEditText(Context paramContext) {
        this(paramContext, null);
    }

    public ClearEditText(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.context = paramContext;
        init(paramContext);
    }

    private void init(Context paramContext) {
        this.clearDrawable = getCompoundDrawables()[2];
        if (this.clearDrawable == null) {
            this.clearDrawable = getResources().getDrawable(ResourceUtils.getDrawableId(paramContext, "joy_clean_edittext"));
        }
        this.clearDrawable.setBounds(0, 0, dpToPx(paramContext, 18), dpToPx(paramContext, 18));
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private Drawable clearDrawable;

    private int dpToPx(Context paramContext, float paramFloat) {
        return (int) (paramFloat * paramContext.getResources().getDisplayMetrics().density + 0.5F);
    }

    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
            Drawable localDrawable = getCompoundDrawables()[2];
            if (localDrawable != null) {
                int i = 0;
                if (paramMotionEvent.getX() > getWidth() - getTotalPaddingRight() - dpToPx(context, 18)) {
                    if (paramMotionEvent.getX() < getWidth() - getPaddingRight() + dpToPx(context, 18)) {
                        i = 1;
                    }
                }
                if (i != 0) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(paramMotionEvent);
    }

    private boolean hasFocus;

    public void onFocusChange(View paramView, boolean paramBoolean) {
        this.hasFocus = paramBoolean;
        if (paramBoolean) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean paramBoolean) {
        Drawable localDrawable = paramBoolean ? this.clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], localDrawable, getCompoundDrawables()[3]);
    }

    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        if (this.hasFocus) {
            setClearIconVisible(paramCharSequence.length() > 0);
        }
    }

    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {

    }

    public void afterTextChanged(Editable paramEditable) {

    }

    public void startShake() {
        startAnimation(createShakeAnimation(5));
    }

    public static Animation createShakeAnimation(int paramInt) {
        Animation localAnimation = new TranslateAnimation(0.0F, 10.0F, 0.0F, 0.0F);
        localAnimation.setInterpolator(new CycleInterpolator(paramInt));
        localAnimation.setDuration(1000L);
        return localAnimation;
    }

    public void showKeyboard() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this, 2);
    }
}
