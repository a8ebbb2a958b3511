/*
 * Reports a preference click through LauncherSetting.GAOnPreferenceClick, then calls
 * LauncherSetting.handleAccessPreferenceClick with the activity as both arguments; returning false
 * leaves further click handling to the framework.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class AccessPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    AccessPreferenceClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        LauncherSetting.handleAccessPreferenceClick(this.launcherSetting, this.launcherSetting);
        return false;
    }
}
