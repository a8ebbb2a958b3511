package com.liblauncher.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Tells whether this device can show the sidebar, which floats over other apps as an overlay window.
 */
public class SidebarSupport {

    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
