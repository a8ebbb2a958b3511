package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.Intent;

/**
 * The settings screen of the prime features' app drawer: LauncherSetting opened at its "pref_drawer_screen" screen.
 */
public class DrawerPrefActivity extends LauncherSetting {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, DrawerPrefActivity.class).putExtra(EXTRA_GOTO_KEY, "pref_drawer_screen"));
    }
}
