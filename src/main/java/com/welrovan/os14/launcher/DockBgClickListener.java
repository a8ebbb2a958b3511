/*
 * Opens the dock background settings screen when its preference is clicked, then returns false so
 * the framework may still run its own click handling.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.dock.DockBgSettingActivity;

class DockBgClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    DockBgClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        this.setting.startActivity(new Intent(this.setting, DockBgSettingActivity.class));
        return false;
    }
}
