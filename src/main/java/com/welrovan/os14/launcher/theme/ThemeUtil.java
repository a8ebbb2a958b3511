package com.welrovan.os14.launcher.theme;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Reads the current theme's primary colours.
 */
public class ThemeUtil {

    public static int getColorPrimary(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        int color = a.getColor(0, 0xFF2196F3);
        a.recycle();
        return color;
    }

    /** The tint of settings icons: the theme's accent colour. */
    public static int getIconColorPrimary(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int color = a.getColor(0, getColorPrimary(context));
        a.recycle();
        return color;
    }
}
