package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.setting.sub.CustomSwitchPreference;

/**
 * Forwards CustomSwitchPreference's bind callback to LauncherSetting: once the switch's view
 * reports ready(), setting.onCursorLoaded() runs.
 */
class SettingBindListener implements CustomSwitchPreference.OnBindViewListener {
    final LauncherSetting setting;

    SettingBindListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public void ready() {
        setting.onCursorLoaded();
    }
}
