/*
 * Saves the dock app label toggle straight into SettingData whenever its checkbox changes, and
 * returns true so the preference also stores the new value.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

class DockAppLabelChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    DockAppLabelChangeListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object obj) {
        // The checkbox delivers its new value as a Boolean, which is unboxed here.
        SettingData.setShowDockAppLabel(this.setting, ((Boolean) obj).booleanValue());
        return true;
    }
}
