/*
 * Reports a click on the maximum folder grid preference and lets LauncherSetting build and show
 * its number picker dialog; returning false keeps default click handling.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class MaxFolderGridClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    MaxFolderGridClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        this.setting.createMaxFolderGridNumberPickerDialog(this.setting);
        return false;
    }
}
