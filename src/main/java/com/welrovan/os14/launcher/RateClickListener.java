package com.welrovan.os14.launcher;

import android.preference.Preference;

/**
 * Reports the click and then calls LauncherSetting.rate with the activity; returning false lets
 * the framework finish its own click handling.
 */
class RateClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    RateClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        LauncherSetting.rate(this.launcherSetting);
        return false;
    }
}
