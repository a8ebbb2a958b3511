package com.welrovan.os14.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Accepts only three launcher model values; any other value makes the listener return false, so
 * the framework discards it. An accepted value sets the static LauncherSetting.mRestartLauncher
 * flag and is passed to SettingData.switchLauncherModel before the framework stores it.
 */
class LauncherModelChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    LauncherModelChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        boolean isChange = TextUtils.equals((CharSequence) value, "launcher_model_normal") ||
                TextUtils.equals((CharSequence) value, "launcher_model_s10") ||
                TextUtils.equals((CharSequence) value, "launcher_model_ios");
        if (isChange) {
            LauncherSetting.mRestartLauncher = true;
            SettingData.switchLauncherModel(launcherSetting, (String) value);
        }
        return isChange;
    }
}
