package Utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stores the control centre's night-mode and do-not-disturb boxes under the keys the panel reads.
 */
public class ControlPrefs {

    public static void setToggleState(Context context, boolean nightMode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_night_mode_enable", nightMode).apply();
    }

    public static void setDoNotDisturb(Context context, boolean on) {
        context.getSharedPreferences(ControlCenterPrefs.PREFS, 0).edit().putBoolean("pref_not_disturb_ios", on).apply();
    }
}
