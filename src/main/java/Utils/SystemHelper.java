package Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * System facts and safe starts: MIUI version, overlay permission, navigation bar, dp.
 */
public class SystemHelper {
    /** Overlays need the user's permission from Android 6 on. */
    public static boolean isOverlayPermissionRequired = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    /** Starts the activity, adding NEW_TASK for non-activity contexts; false if none handles it. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /** The MIUI version number (ro.miui.ui.version.name "V12" gives 12), or -1 off MIUI. */
    public static int getMiuiVersion() {
        String name = systemProperty("ro.miui.ui.version.name");
        if (name == null || name.length() < 2) {
            return -1;
        }
        try {
            return Integer.parseInt(name.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String systemProperty(String key) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"getprop", key});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line = reader.readLine();
                return line == null ? null : line.trim();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean canDrawOverlays(Context context) {
        return !isOverlayPermissionRequired || Settings.canDrawOverlays(context);
    }

    public static boolean hasNavigationBar(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public static int dpToPx(float dp, DisplayMetrics metrics) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
