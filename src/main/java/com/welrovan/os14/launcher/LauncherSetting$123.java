package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.pref.DisplayPreActivity;

/**
 * Opens DisplayPreActivity for a result with request code 1112. LauncherSetting must check that
 * same code in its result handling to act on the value it sends back.
 */
class LauncherSetting$123 implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$123(LauncherSetting this$0) {
        this.this$0 = this$0;
    }

    public boolean onPreferenceClick(Preference preference) {
        this.this$0.startActivityForResult(new Intent(this.this$0, DisplayPreActivity.class), 1112);
        return false;
    }
}
