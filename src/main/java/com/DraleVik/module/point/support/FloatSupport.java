/*
 * Keeps one shared instance that stores the application context for the floating view code.
 */
package com.DraleVik.module.point.support;

import android.content.Context;

/**
 * 浮点支持: 保存浮点所用的应用上下文.
 */
public class FloatSupport {
    private static FloatSupport instance;
    private Context context;

    private FloatSupport() {
    }

    /**
     * The instance is created on the first call and the same object is returned afterwards.
     */
    public static FloatSupport getInstance() {
        if (instance == null) {
            synchronized (FloatSupport.class) {
                instance = new FloatSupport();
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is stored instead of the context passed in, so an activity given
        // here is not kept.
        this.context = context.getApplicationContext();
    }
}
