/*
 * Looks up resource ids by name in the calling package's resources. Each helper fixes the resource
 * type ("id", "layout", "drawable", "animator", "string", "dimen", "style", "color"), and the
 * general form takes the type as an argument. A null Context gives -1, while getIdentifier returns
 * 0 for a name that does not exist, so callers see two different failure values. Nothing is
 * cached, so every call repeats the name lookup.
 */
package com.DraleVik.util2;

import android.content.Context;

public class ResourceUtils {
	
	/**
	 * The general form of the helpers below. For example, getResourceId(ctx, "ic_x", "drawable")
	 * returns the same id as getDrawableId(ctx, "ic_x"). resType must be a resource type name such
	 * as "raw" or "xml".
	 */
	public static int getResourceId(Context context, String resName, String resType) {
	    if (context == null) {
	        return -1;
        }
		// Searches only the calling package, so a name defined only in another package's resources
		// gives 0.
		return context.getResources().getIdentifier(resName, resType, context.getPackageName());
	}

    public static int getIdResId(Context context, String resName) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getIdentifier(resName, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String layout) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getIdentifier(layout, "layout", context.getPackageName());
    }

    public static int getDrawableId(Context context, String drawable) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
    }

    public static int getAnimatorId(Context context, String animator) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getIdentifier(animator, "animator", context.getPackageName());
    }

    public static int getStringId(Context context, String string) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getIdentifier(string, "string", context.getPackageName());
    }

    public static int getDimenId(Context context, String dimen) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getIdentifier(dimen, "dimen", context.getPackageName());
    }

    public static int getStyleId(Context context, String style) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getIdentifier(style, "style", context.getPackageName());
    }

    /**
     * The type here is "color", although the parameter is named string.
     */
    public static int getColorId(Context context, String string) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getIdentifier(string, "color", context.getPackageName());
    }
}
