package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.sub.CustomSwitchPreference;

/**
 * Guards the switch given at construction: turning it on is refused while
 * LauncherSetting.showDrawOverPermissionDialogTips returns true, and the switch is then unchecked
 * and recorded in setting.tempPreference.
 */
class DrawOverPermissionChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;
    /**
     * The switch this listener controls, which need not be the preference argument passed to
     * onPreferenceChange.
     */
    final CustomSwitchPreference pref_notification;

    DrawOverPermissionChangeListener(LauncherSetting setting, CustomSwitchPreference preference) {
        this.setting = setting;
        pref_notification = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (((Boolean) newValue).booleanValue() && LauncherSetting.showDrawOverPermissionDialogTips(setting)) {
            pref_notification.setChecked(false);
            setting.tempPreference = pref_notification;
            // Returning false rejects the new value; all other changes pass.
            return false;
        }
        return true;
    }
}
