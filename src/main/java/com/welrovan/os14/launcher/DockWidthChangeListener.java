package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

class DockWidthChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting this$0;

    DockWidthChangeListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object obj) {
        LauncherSetting.GAOnPreferenceChange(preference, obj);
        // Widths of 7 or more reset the dock margin to "0". Smaller widths keep the margin already
        // stored.
        if (Integer.parseInt((String) obj) >= 7) {
            SettingData.setDockWidthMargin(this.this$0, "0");
        }
        return true;
    }
}
