/*
 * Reports a dock width change and, when the new value is 7 or more, resets the dock width margin
 * in SettingData to "0"; the change is always accepted.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

class DockWidthChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    DockWidthChangeListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object obj) {
        LauncherSetting.GAOnPreferenceChange(preference, obj);
        // The value is a numeric string: "7" or "8" clears the margin, "6" leaves it alone, and a
        // non-numeric string throws NumberFormatException.
        if (Integer.parseInt((String) obj) >= 7) {
            SettingData.setDockWidthMargin(this.setting, "0");
        }
        return true;
    }
}
