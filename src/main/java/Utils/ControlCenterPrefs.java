package Utils;

import android.content.ComponentName;
import android.content.Context;

/**
 * The control centre's own settings file: its chosen shortcuts and whether the settings hint shows.
 */
public class ControlCenterPrefs {
    public static final String PREFS = "pref_control_center_prefernce";
    public static final String KEY_SHORTCUTS = "pref_controls_selected";

    /** The chosen shortcuts as ComponentName strings joined by ";"; the built-ins by default. */
    public static String getShortcutKeys(Context context) {
        String pkg = context.getPackageName();
        String defaults = new ComponentName(pkg, "controlCenterFlashLight") + ";" + new ComponentName(pkg, "controlCenterClock")
                + ";" + new ComponentName(pkg, "controlCenterCalculator") + ";" + new ComponentName(pkg, "controlCenterCamera");
        return context.getSharedPreferences(PREFS, 0).getString(KEY_SHORTCUTS, defaults);
    }

    public static void setHintShown(Context context, Boolean shown) {
        context.getSharedPreferences(PREFS, 0).edit().putBoolean("pref_is_show_setting_text", shown).apply();
    }
}
