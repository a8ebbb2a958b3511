/*
 * Reports a click on the folder option preference and lets LauncherSetting build and show its
 * number picker dialog; returning false keeps default click handling.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class FolderOptionClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    FolderOptionClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        this.setting.createFolderOptionScaleNumberPickerDialog(this.setting);
        return false;
    }
}
