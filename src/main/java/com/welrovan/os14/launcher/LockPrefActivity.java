package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.Intent;

/**
 * The settings screen of the prime features' lock and privacy: LauncherSetting opened at its "pref_common_screen" screen.
 */
public class LockPrefActivity extends LauncherSetting {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LockPrefActivity.class).putExtra(EXTRA_GOTO_KEY, "pref_common_screen"));
    }
}
