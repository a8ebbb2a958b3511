package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Mirrors the dark status-bar icon checkbox into SettingData. The framework toggles a checkbox
 * before calling its click listener, so isChecked() already shows the new state, and that value is
 * what gets stored.
 */
class DarkIconClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DarkIconClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        if (launcherSetting.pref_desktop_status_dark_icon.isChecked()) {
            SettingData.setDesktopStatusDarkIcon(launcherSetting, true);
        } else {
            SettingData.setDesktopStatusDarkIcon(launcherSetting, false);
        }
        return false;
    }
}
