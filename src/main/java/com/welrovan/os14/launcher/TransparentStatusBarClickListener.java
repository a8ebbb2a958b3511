/*
 * Reports a click on the transparent status bar option through LauncherSetting.GAOnPreferenceClick
 * and returns false, leaving the checkbox's own toggle and any further handling to the framework.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

//透明状态栏 点击监听
class TransparentStatusBarClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    TransparentStatusBarClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        if (launcherSetting.pref_desktop_transparent_status_bar_clone.isChecked()) {
        } else {
        }
        return false;
    }
}
