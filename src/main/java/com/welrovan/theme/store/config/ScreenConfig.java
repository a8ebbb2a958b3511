package com.welrovan.theme.store.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size and density and the memory the app may use, read once per screen.
 */
public class ScreenConfig {
    public static int screenWidth;
    public static int screenHeight;
    public static int width;
    public static float density;
    /** The app's heap limit in kilobytes. */
    public static long memoryLimit;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        width = screenWidth;
        density = metrics.density;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        memoryLimit = (am != null ? am.getMemoryClass() : 64) * 1024L;
    }

    public static void apply(Activity activity) {
        init(activity);
    }
}
