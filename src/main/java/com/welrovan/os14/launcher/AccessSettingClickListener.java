/*
 * Reports a settings click through LauncherSetting.GAOnPreferenceClick, then calls
 * LauncherSetting.handleAccessSettingClick with the activity as both arguments; returning false
 * lets the framework continue its own click handling.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class AccessSettingClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    AccessSettingClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        LauncherSetting.handleAccessSettingClick(this.launcherSetting, this.launcherSetting);
        return false;
    }
}
