/*
 * Stand-in for the ad-config SDK's DimenUtil (com.da.config), which no registry serves.
 */
package com.da.config.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

/** Converts dimensions. */
public class DimenUtil {
    public static int dpToPx(float dp, DisplayMetrics metrics) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
