/*
 * Horizontal download progress bar drawn on a canvas: a rounded grey track with a coloured fill.
 * Once text is set, a label with a downward arrow rides above the right end of the fill.
 * setMaxProgressSize maps the maximum to pixels, either as whole pixels per unit when the view is
 * wider than the maximum or as a ratio when it is not. setProgressSize turns a progress value into
 * progressWidth and posts a redraw. The width is known only at the first draw, which paints the
 * empty track and then applies any maximum set before it.
 */
package com.DraleVik.wight;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.DraleVik.util2.ResourceUtils;

public class DownLoadSeekBar extends View {
    private int backgroundColor;
    /**
     * Serves both as the bottom y of the bar and as the measured height; it grows when a label is
     * added.
     */
    private float barHeight;
    private Paint bgPaint;
    private Context context;
    /**
     * False until the first onDraw, which only records the width and paints the empty track.
     */
    private boolean initialized = false;
    /**
     * 标记进度指示器三角形高度
     */
    private float arrowHeight = 10;
    /**
     * 标记进度指示器三角形宽度
     */
    private float arrowHalfWidth = 15;
    /**
     * 标记RectF 的left
     */
    private float labelHalfWidth = 35;
    /**
     * 绘制标签RectF 的top
     */
    private float labelTop = 10;
    /**
     * In pixels; a value of zero or less makes drawing use plain rectangles instead of rounded
     * ones.
     */
    private float cornerRadius;
    /**
     * 是否绘制标签
     */
    private boolean hasText = false;
    /**
     * 当前需要绘制的宽度
     */
    private float progressWidth;
    /**
     * 本次扫描控件总宽度
     */
    private int totalWidth;
    /**
     * 如果 maxSize 大于  totalWidth
     * 那么应该使用比例
     */
    private boolean scaleEnabled = false;
    /**
     * 总进度大小
     */
    private int maxProgressSize;
    private int progressColor;
    private Paint progressPaint;
    /**
     * Assigned only together with hasText, so the label code never draws a null string.
     */
    private String progressText;
    /**
     * 单个进度应该绘制的宽度
     */
    private int singleWidth;
    /**
     * In pixels, applied to bgPaint, which also draws the label text.
     */
    private float textSize = 25f;
    /**
     * Label width in pixels, used to centre the text on the end of the fill.
     */
    private float textWidth;
    /**
     * Top y of the bar; stays zero until a label reserves space above it.
     */
    private float barTop;
    /**
     * Fills the arrow and the label box in the progress colour.
     */
    private Paint markPaint;

    public DownLoadSeekBar(Context context) {
        this(context, null);
    }

    public DownLoadSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownLoadSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Colours are looked up by resource name through ResourceUtils.
        backgroundColor = getColorRes(ResourceUtils.getColorId(context, "joygame_high_light_grey"));
        progressColor = getColorRes(ResourceUtils.getColorId(context, "joy_base_color"));

        // 13 dp for height and 5 dp for corner radius, converted to pixels for this display.
        barHeight = dpToPx(context, 13);
        cornerRadius = dpToPx(context, 5);

        bgPaint = new Paint();
        bgPaint.setColor(backgroundColor);
        if(textSize > 0) {
            bgPaint.setTextSize(textSize);
        }
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);

        markPaint = new Paint();
        markPaint.setColor(progressColor);
        markPaint.setAntiAlias(true);
        markPaint.setStyle(Paint.Style.FILL);

        if(hasText) {
            barTop = 30 + barHeight;
            barHeight += barTop;
        }
    }

    private int getColorRes(int colorId){
        return context.getResources().getColor(colorId);
    }

    /**
     * Every frame is redrawn from scratch; the branch taken depends on progressWidth compared with
     * cornerRadius and totalWidth.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!initialized) {
            // The width is captured only once; later size changes do not update totalWidth.
            if(totalWidth == 0) {
                totalWidth = getMeasuredWidth();
                // A maximum set before this first draw gets its width or scale now.
                setMaxProgressSize(maxProgressSize);
            }
            if (cornerRadius > 0) {
                RectF rect = new RectF(
                        0,barTop, getMeasuredWidth(),
                        barHeight);
                canvas.drawRoundRect(rect, cornerRadius,
                        cornerRadius, bgPaint);
            }else {
                canvas.drawRect(0,barTop, getMeasuredWidth(), barHeight, bgPaint);
            }
            initialized = true;
        }else {
            if (progressWidth >= 0) {
                if (cornerRadius > 0) {
                    // A fill no wider than the corner radius is not drawn, so only the empty track
                    // shows: with a 15 px radius, a 12 px fill shows nothing filled.
                    if(progressWidth > cornerRadius) {
                        // A full bar is drawn as a single rounded rect in the progress colour,
                        // with no label.
                        if(progressWidth >= totalWidth) {
                            RectF progressRect = new RectF(0, barTop,
                                    totalWidth, barHeight);
                            canvas.drawRoundRect(progressRect, cornerRadius,
                                    cornerRadius, progressPaint);
                        }else{
                            // The track is drawn first and the fill over it, so the rounded end of
                            // the fill shows against the grey.
                            RectF rect = new RectF(
                                    0,barTop, totalWidth,
                                    barHeight);
                            canvas.drawRoundRect(rect, cornerRadius,
                                    cornerRadius, bgPaint);
                            RectF progressRect = new RectF(0,barTop,
                                    progressWidth, barHeight);
                            canvas.drawRoundRect(progressRect, cornerRadius,
                                    cornerRadius, progressPaint);
                            // The label is drawn only when its half-width fits left of the fill
                            // end, so a fill under 35 px shows no label.
                            if(hasText && progressWidth - labelHalfWidth >= 0) {
                                Path path = new Path();
                                // A triangle with its base arrowHeight above the bar and its tip
                                // touching the top of the bar at the fill end.
                                path.moveTo(progressWidth - arrowHalfWidth, barTop - arrowHeight);
                                path.lineTo(progressWidth + arrowHalfWidth, barTop - arrowHeight);
                                path.lineTo(progressWidth, barTop);
                                path.close(); //使这些点构成封闭的多边形
                                canvas.drawPath(path, markPaint);

                                // The label box runs from labelTop down to the arrow base and
                                // extends 35 px on each side of the fill end.
                                RectF rectF = new RectF(progressWidth - labelHalfWidth, labelTop, progressWidth + labelHalfWidth, barTop - arrowHeight);
                                canvas.drawRoundRect(rectF, 22, 22,markPaint);


                                //centreY即矩形的中心Y

                                Paint.FontMetrics fontMetrics = bgPaint.getFontMetrics();
                                // Vertical centre of the label box. Subtracting the mean of ascent
                                // and descent places the baseline so the glyphs sit centred. With
                                // barTop 69, the centre is (69 - 10 - 10) / 2 + 10 = 34.5.
                                float centreY = (barTop - arrowHeight - labelTop) / 2 + labelTop;
                                float bottomY = centreY - (fontMetrics.ascent + fontMetrics.descent) / 2;
                                // Starts half the text width to the left of the fill end, so the
                                // text is centred on it.
                                canvas.drawText(progressText, progressWidth - textWidth / 2, bottomY, bgPaint);
                                Log.e("DownLoadSeekBar","mNeedToDrawWidth - (textWidth / 2) = " + progressWidth + "   " + textWidth +"     "+ (progressWidth - (textWidth / 2)));
                            }
                        }
                    }else {
                        RectF rect = new RectF(
                                0,barTop, totalWidth,
                                barHeight);
                        canvas.drawRoundRect(rect, cornerRadius,
                                cornerRadius, bgPaint);
                    }
                }else {
                    // Without rounding, the fill and the rest of the track are drawn side by side.
                    canvas.drawRect(0, barTop, progressWidth, barHeight, progressPaint);
                    canvas.drawRect(progressWidth, barTop, getMeasuredWidth(), barHeight, bgPaint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Height is fixed to barHeight, which includes the label space once text is set; width is
        // whatever the parent offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int)barHeight);

    }

    /**
     * 调用此方法的时候，
     * 要求 此类知道本次下载文件和进度
     */
    public void setProgressSize(int progressSize) {

        // Negative values are ignored and trigger no redraw.
        if (progressSize < 0) return;
        if(maxProgressSize < 0) return;


        // A value at or above the maximum fills the whole width.
        if(progressSize >= maxProgressSize) {
            progressWidth = totalWidth;
        }else{
            // singleWidth stays zero until setMaxProgressSize has run with a known width, so
            // earlier calls leave progressWidth unchanged. With width 1000 and maximum 100,
            // progress 37 gives 370 px.
            if(singleWidth > 0){
                progressWidth = singleWidth * progressSize;
            }
        }

        // 需要获取文件大小 和 进度百分比
        if(scaleEnabled) {
            // ratio is units per pixel times 100, and progress divided by ratio, times 100, gives
            // pixels. A maximum of 5000 over 1000 px gives a ratio of 500, so progress 2500
            // becomes 500 px. This overrides the value set above.
            float ratio = (((float) maxProgressSize / totalWidth) * 100);
            Log.e("DownLoadSeekBar"," mMaxSize = "+maxProgressSize+" ,   progressSize = "+progressSize);
            progressWidth = (progressSize / ratio) * 100;
            Log.e("DownLoadSeekBar"," mMaxSize / progressSize  == "+ratio+"     ,mTotalWidth   == "+totalWidth);
        }
        // postInvalidate allows this method to be called from a download thread.
        postInvalidate();
    }

    /**
     * 带进度指示器的时候
     * 需要让 它可以设置显示进度字符串 当做第一步
     */
    public void setTextForProgress(String text) {

        // Empty text is ignored, and any earlier label stays.
        if(!TextUtils.isEmpty(text)) {
            // The first text moves the bar down to leave room for the arrow and label above it.
            if(!hasText) {
                // With a 39 px bar, barTop becomes 69 and the bottom becomes 108; requestLayout
                // lets onMeasure pick up the taller height.
                barTop = 30 + barHeight;
                barHeight += barTop;
                requestLayout();
            }
            hasText = true;
            progressText = text;
            // Measured with bgPaint because that paint is the one that draws the text.
            textWidth = bgPaint.measureText(progressText);
        }
    }

    /**
     * 设置进度条对应的最大进度
     * 如果要设置缩放比例 就必须 最大进大大于控件可以绘图的总宽度
     */
    public void setMaxProgressSize(int maxSize) {
        // A non-positive maximum is ignored, and the previous one is kept.
        if(maxSize <= 0) {
            return;
        }
        maxProgressSize = maxSize;

        // Before the first draw the width is unknown, so only the maximum is stored, and the
        // mapping is computed later.
        if(totalWidth > 0) {
            if(totalWidth > maxProgressSize) {
                scaleEnabled = false;
                // Integer division drops the remainder: width 1000 and maximum 300 give 3 px per
                // unit, so 299 units fill 897 px and only the maximum itself fills all 1000.
                singleWidth = totalWidth / maxProgressSize;
            }else{
                // When the maximum is at least the width, whole pixels per unit would round down
                // to zero, so setProgressSize scales by ratio instead.
                scaleEnabled = true;
            }
            Log.e("DownLoadSeekBar","mSingleWidth  ----   "+singleWidth);
        }
    }

    /**
     * dp 转 px
     */
    public int dpToPx(Context context,float dp){
        float density =  context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 13 dp at density 3 gives 39.5, which is cast to 39.
        return (int)(density * dp + 0.5f);
    }

    //手机像素转Dx
    public int pxToDp(Context context,float px){
        float density =  context.getResources().getDisplayMetrics().density;
        // Inverse of dpToPx, with the same rounding.
        return (int)(px / density + 0.5f);
    }

    private int measureSize(int defaultSize, int measureSpec) {
        switch (MeasureSpec.getMode(measureSpec)) {
            default:
                return 0;
        }
    }

    private int getScreenWidth(Context context) {
        if (context == null) return 0;
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }
}
