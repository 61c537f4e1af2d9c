/*
 * The bitmap is drawn on the first request and then kept in the enum constant, so every caller
 * shares the same 60x60 pixel bitmap.
 */
package com.sigmob.sdk.base.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Icons the ad client draws itself. GRAYCLOSE is a plain placeholder: a grey disc with a white
 * "X" on it.
 */
public enum IconResource {
    GRAYCLOSE;

    private Bitmap bitmap;

    /**
     * Synchronized so that concurrent first calls draw only one bitmap.
     */
    public synchronized Bitmap getBitmap() {
        if (bitmap == null) {
            // The size is in raw pixels and is not scaled by screen density.
            int size = 60;
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor("#808080"));
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(size * 0.6f);
            paint.setFakeBoldText(true);
            paint.setTextAlign(Paint.Align.CENTER);
            // This centres the glyph vertically. Ascent is negative, so subtracting half of ascent
            // plus descent moves the baseline below the middle. With ascent -33 and descent 9, y =
            // 30 + 12 = 42.
            canvas.drawText("X", size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
        }
        return bitmap;
    }
}
