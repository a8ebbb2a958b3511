package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.util.AppUtil;

/**
 * Reports the click and then calls AppUtil.shareApp with the activity; returning false lets the
 * framework finish its own click handling.
 */
class ShareClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    ShareClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        AppUtil.shareApp(this.launcherSetting);
        return false;
    }
}
