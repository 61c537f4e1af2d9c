// Stand-in for the device-identifier SDK class com.bun.miitmdid.core.JLibrary (not on Maven Central).
// The real one loads its native library; here there is none to load, so it only notes that it ran.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    private static boolean initialized;

    public static void InitEntry(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
