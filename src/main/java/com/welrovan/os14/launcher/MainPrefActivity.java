package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.Intent;

/**
 * The settings screen of the prime features' desktop: LauncherSetting opened at its "pref_desktop_screen" screen.
 */
public class MainPrefActivity extends LauncherSetting {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MainPrefActivity.class).putExtra(EXTRA_GOTO_KEY, "pref_desktop_screen"));
    }
}
