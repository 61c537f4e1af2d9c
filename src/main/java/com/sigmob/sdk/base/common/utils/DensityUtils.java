/*
 * Converts dips to pixels, adding 0.5 so the cast rounds: 10 dips at density 1.5 gives 15.5, which
 * becomes 15.
 */
package com.sigmob.sdk.base.common.utils;

import android.content.Context;

public class DensityUtils {

    public static int dipsToIntPixels(float dips, Context context) {
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
