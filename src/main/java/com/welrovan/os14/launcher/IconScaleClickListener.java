package com.welrovan.os14.launcher;

import android.preference.Preference;

/**
 * Reports the click, then calls LauncherSetting.showIconScaleSetting with the activity, passed
 * twice, and pref_desktop_icon_scale; returning false leaves the rest of the click to the
 * framework.
 */
class IconScaleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    IconScaleClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        LauncherSetting.showIconScaleSetting(this.launcherSetting, this.launcherSetting, this.launcherSetting.pref_desktop_icon_scale);
        return false;
    }
}
