/*
 * Wraps android.util.Log under the single tag "LLog", with overloads taking a String, an Object,
 * or a key and a message. Every method first checks the constant ENABLED, which is false, so as
 * written no call reaches android.util.Log.
 */
package com.DraleVik.util2;

import android.util.Log;

/**
 * Logging helper class.
 *
 */
public final class LLog {
    /**
     * TAG for the logger.
     */
    public static final String TAG = "LLog";
    /**
     * If logging enabled.
     */
    private static final boolean ENABLED = false;

    /**
     * Throwing here stops instantiation even through reflection, so the class is used only through
     * its static methods.
     */
    private LLog() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void logVerbose(String msg) {
        if (ENABLED) {
            Log.v(TAG, msg);
        }
    }

    public static void logDebug(String msg) {
        if (ENABLED) {
            Log.d(TAG, msg);
        }
    }

    public static void logInfo(String msg) {
        if (ENABLED) {
            Log.i(TAG, msg);
        }
    }

    public static void logWarning(String msg) {
        if (ENABLED) {
            Log.w(TAG, msg);
        }
    }

    /**
     * Appending "" turns the object into its toString text, and a null msg into "null", before
     * logging.
     */
    public static void logVerbose(Object msg) {
        if (ENABLED) {
            Log.v(TAG, msg + "");
        }
    }

    public static void logDebug(Object msg) {
        if (ENABLED) {
            Log.d(TAG, msg + "");
        }
    }

    public static void logInfo(Object msg) {
        if (ENABLED) {
            Log.i(TAG, msg + "");
        }
    }

    public static void logWarning(Object msg) {
        if (ENABLED) {
            Log.w(TAG, msg + "");
        }
    }

    /**
     * Key and message are joined with one space, so ("pay", "ok") logs "pay ok".
     */
    public static void logVerbose(String key, String msg) {
        if (ENABLED) {
            Log.v(TAG, key + " " + msg);
        }
    }

    public static void logDebug(String key, String msg) {
        if (ENABLED) {
            Log.d(TAG, key + " " + msg);
        }
    }

    public static void logInfo(String key, String msg) {
        if (ENABLED) {
            Log.i(TAG, key + " " + msg);
        }
    }

    public static void logWarning(String key, String msg) {
        if (ENABLED) {
            Log.w(TAG, key + " " + msg);
        }
    }

    /**
     * Only this method logs at error level, and it passes the exception so its stack trace is
     * printed.
     */
    public static void logException(Exception e) {
        if (ENABLED) {
            Log.e(TAG, "LLog Exception", e);
        }
    }
}
