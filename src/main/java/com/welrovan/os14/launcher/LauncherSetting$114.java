package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * When the common settings entry is tapped, it reports the tap, then has
 * LauncherSetting.initDialogActionBar set up the action bar for the captured common sub-screen.
 */
class LauncherSetting$114 implements Preference.OnPreferenceClickListener {
    final /* synthetic */ PreferenceScreen val$common;
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$114(LauncherSetting this$0, PreferenceScreen preferenceScreen) {
        this.this$0 = this$0;
        this.val$common = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        this.this$0.initDialogActionBar(this.val$common);
        // Returns false, leaving the click unconsumed after the action bar is set up.
        return false;
    }
}
