package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Reports a tap on the control center entry. It then passes the captured control center sub-screen
 * to LauncherSetting.initDialogActionBar and returns false, so the click is not consumed.
 */
class LauncherSetting$122 implements Preference.OnPreferenceClickListener {
    final /* synthetic */ PreferenceScreen val$control_center;
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$122(LauncherSetting this$0, PreferenceScreen preferenceScreen) {
        this.this$0 = this$0;
        this.val$control_center = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        this.this$0.initDialogActionBar(this.val$control_center);
        return false;
    }
}
