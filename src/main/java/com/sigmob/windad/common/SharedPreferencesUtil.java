/*
 * Opens private-mode SharedPreferences for the SDK, either the fixed "WindAdSettings" file or a
 * file the caller names. A null context or name is rejected through Preconditions.checkNotNull
 * before any file is opened.
 */
package com.sigmob.windad.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.sigmob.sdk.base.common.utils.Preconditions;

public final class SharedPreferencesUtil {
    private SharedPreferencesUtil(){}

    public static final String DEFAULT_PREFERENCE_NAME= "WindAdSettings";

    public static SharedPreferences getSharedPreferences(Context context){
        Preconditions.checkNotNull(context);
        return context.getSharedPreferences(DEFAULT_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(Context context, String name){
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(name);
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
