package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.Intent;

/**
 * The settings screen of the prime features' dock: LauncherSetting opened at its "pref_dock_screen" screen.
 */
public class DockPrefActivity extends LauncherSetting {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, DockPrefActivity.class).putExtra(EXTRA_GOTO_KEY, "pref_dock_screen"));
    }
}
