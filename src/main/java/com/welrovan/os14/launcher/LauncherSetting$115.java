package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Reports a tap on the notification center entry. It then passes the captured notification center
 * sub-screen to LauncherSetting.initDialogActionBar and returns false, so the click stays
 * unconsumed.
 */
class LauncherSetting$115 implements Preference.OnPreferenceClickListener {
    final /* synthetic */ PreferenceScreen val$notificationCenter;
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$115(LauncherSetting this$0, PreferenceScreen preferenceScreen) {
        this.this$0 = this$0;
        this.val$notificationCenter = preferenceScreen;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        this.this$0.initDialogActionBar(this.val$notificationCenter);
        return false;
    }
}
