package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

class DockAppLabelChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting this$0;

    DockAppLabelChangeListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object obj) {
        // The value is written immediately, and returning true also lets the preference store it.
        SettingData.setShowDockAppLabel(this.this$0, ((Boolean) obj).booleanValue());
        return true;
    }
}
