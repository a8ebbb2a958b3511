package com.welrovan.sidebar.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Screen brightness and haptic settings read by the torch screen.
 */
public class SidebarUtils {
    /** The system brightness as a percentage (0 to 100). */
    public static int getBrightnessValue(Context context) {
        try {
            int value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            return Math.round(value * 100f / 255f);
        } catch (Exception e) {
            return 50;
        }
    }

    public static boolean isVibrateEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) == 1;
    }
}
