package com.welrovan.os14.launcher.icon;

import android.content.res.Resources;

/**
 * Corner configs and the system's adaptive-icon mask for the icon shapes.
 */
public class AdaptiveIconUtil {
    /** A circle in the 100x100 box, used when the system names no mask. */
    private static final String CIRCLE_MASK = "M50 0A50 50 0 1 1 50 100A50 50 0 1 1 50 0z";

    /** A round corner of the given strength (its radius in the 100-unit box). */
    public static CornerConfig getRoundCorner(int strength) {
        return new CornerConfig(strength, CornerType.ROUND);
    }

    /** The path data of the device's adaptive-icon mask (config_icon_mask). */
    public static String getDefaultConfigMask() {
        try {
            Resources system = Resources.getSystem();
            int id = system.getIdentifier("config_icon_mask", "string", "android");
            if (id != 0) {
                String mask = system.getString(id);
                if (mask != null && !mask.isEmpty()) {
                    return mask;
                }
            }
        } catch (Exception ignored) {
        }
        return CIRCLE_MASK;
    }

    public static boolean sameEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
