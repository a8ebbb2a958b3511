package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.Intent;

/**
 * The settings screen of the prime features' folders: LauncherSetting opened at its "pref_folder_screen" screen.
 */
public class FolderPrefActivity extends LauncherSetting {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FolderPrefActivity.class).putExtra(EXTRA_GOTO_KEY, "pref_folder_screen"));
    }
}
