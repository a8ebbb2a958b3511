package com.welrovan.sidebar.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * ROM and overlay-permission checks for the eye-protection layer.
 */
public class DeviceUtils {
    /** Overlay permission is asked for from Android 6 on. */
    public static boolean overlayCheckEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    /** The MIUI version number (ro.miui.ui.version.name "V8" gives 8), or -1 on other ROMs. */
    public static int getMiuiVersion() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String name = (String) get.invoke(null, "ro.miui.ui.version.name");
            if (name != null && name.startsWith("V")) {
                return Integer.parseInt(name.substring(1));
            }
        } catch (Exception e) {
        }
        return -1;
    }

    public static boolean hasOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
