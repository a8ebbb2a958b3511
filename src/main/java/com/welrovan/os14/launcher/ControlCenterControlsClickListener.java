/*
 * Opens ControlCenterControlsSetting on click, passing SettingData's night-mode flag as the
 * "isDark" extra and adding FLAG_ACTIVITY_NEW_TASK before starting it from the settings activity.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

import settings.ControlCenterControlsSetting;

class ControlCenterControlsClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ControlCenterControlsClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Boolean isDark = SettingData.getNightModeEnable(setting);
        Intent intent = new Intent(setting, ControlCenterControlsSetting.class);
        intent.putExtra("isDark", isDark);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        setting.startActivity(intent);
        // Returning false lets the preference's own click handling still run after the launch.
        return false;
    }
}
