package com.welrovan.os14.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Acts only when the lock-desktop checkbox ends up checked after the click, writing false to
 * SettingData's desktop-unlock setting; unchecking writes nothing here. The box is passed in
 * rather than read from the activity, and the click is reported first.
 */
class LockDesktopClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    final CheckBoxPreference pref_desktop_lock_desktop;

    LockDesktopClickListener(LauncherSetting launcherSetting, CheckBoxPreference checkBoxPreference) {
        this.launcherSetting = launcherSetting;
        this.pref_desktop_lock_desktop = checkBoxPreference;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        if (pref_desktop_lock_desktop.isChecked()) {
            SettingData.setDesktopUnLockDesktop(launcherSetting, false);
        }
        return false;
    }
}
