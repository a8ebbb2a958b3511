package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.Intent;

/**
 * The settings screen of the prime features' gestures: LauncherSetting opened at its "pref_gesture_screen" screen.
 */
public class GesturesActivity extends LauncherSetting {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, GesturesActivity.class).putExtra(EXTRA_GOTO_KEY, "pref_gesture_screen"));
    }
}
