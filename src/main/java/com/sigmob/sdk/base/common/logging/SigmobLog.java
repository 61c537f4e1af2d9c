/*
 * Sends debug, info and error messages to the Android log under one fixed tag. String.valueOf
 * means a null message prints as "null" instead of throwing.
 */
package com.sigmob.sdk.base.common.logging;

import android.util.Log;

/**
 * The ad client's log, under one tag.
 */
public class SigmobLog {
    private static final String TAG = "sigmob";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }
}
