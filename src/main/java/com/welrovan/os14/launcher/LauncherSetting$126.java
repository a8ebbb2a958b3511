package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.notificationbadge.DefaultBadgeAppsActivity;

/**
 * Reports a tap on the badge entry, then opens DefaultBadgeAppsActivity from the settings screen.
 * It returns false, so the click is not consumed.
 */
class LauncherSetting$126 implements Preference.OnPreferenceClickListener {
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$126(LauncherSetting this$0) {
        this.this$0 = this$0;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        DefaultBadgeAppsActivity.startActivity(this.this$0);
        return false;
    }
}
