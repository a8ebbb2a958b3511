/*
 * Reports the click and opens LauncherSetting's shared icon-scale number picker, passing the
 * folder icon scale preference as the one it works on.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class FolderIconScaleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    FolderIconScaleClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        this.setting.createIconScaleNumberPickerDialog(this.setting, this.setting.pref_folder_icon_scale);
        return false;
    }
}
