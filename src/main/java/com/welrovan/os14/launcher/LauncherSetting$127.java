package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Reports a tap on the gesture entry. It then hands the captured gesture sub-screen to
 * LauncherSetting.initDialogActionBar and returns false, so the click stays unconsumed.
 */
class LauncherSetting$127 implements Preference.OnPreferenceClickListener {
    final /* synthetic */ PreferenceScreen val$gesture;
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$127(LauncherSetting this$0, PreferenceScreen preferenceScreen) {
        this.this$0 = this$0;
        this.val$gesture = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        this.this$0.initDialogActionBar(this.val$gesture);
        return false;
    }
}
