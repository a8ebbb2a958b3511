package com.welrovan.os14.launcher;

import android.preference.Preference;

/**
 * Refuses to turn pref_launcher_control_center on while
 * LauncherSetting.showDrawOverPermissionDialogTips returns true, forcing the switch off and
 * storing it in setting.tempPreference.
 */
class ControlCenterPermissionChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    ControlCenterPermissionChangeListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (((Boolean) newValue).booleanValue() && LauncherSetting.showDrawOverPermissionDialogTips(setting)) {
            setting.pref_launcher_control_center.setChecked(false);
            setting.tempPreference = setting.pref_launcher_control_center;
            // False rejects the change, so the new value isn't saved.
            return false;
        }
        // Turning off, or turning on with no tip shown, is accepted.
        return true;
    }
}
