package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.Intent;

/**
 * The settings screen of the prime features' themes: LauncherSetting opened at its "pref_theme_screen" screen.
 */
public class ThemesActivity extends LauncherSetting {

    public static void start(Context context, boolean fromPrime) {
        context.startActivity(new Intent(context, ThemesActivity.class).putExtra(EXTRA_GOTO_KEY, "pref_theme_screen"));
    }
}
