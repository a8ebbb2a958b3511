package com.welrovan.os14.launcher;

import android.preference.Preference;

/**
 * Opens the help page through the settings screen's static helper.
 */
class HelpClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    HelpClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        LauncherSetting.helpIntent(setting);
        return false;
    }
}
