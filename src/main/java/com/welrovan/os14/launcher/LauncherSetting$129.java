package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Reports a tap on the about entry. It then passes the captured about sub-screen to
 * LauncherSetting.initDialogActionBar and returns false, so the click is not consumed.
 */
class LauncherSetting$129 implements Preference.OnPreferenceClickListener {
    final /* synthetic */ PreferenceScreen val$about;
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$129(LauncherSetting this$0, PreferenceScreen preferenceScreen) {
        this.this$0 = this$0;
        this.val$about = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        this.this$0.initDialogActionBar(this.val$about);
        return false;
    }
}
