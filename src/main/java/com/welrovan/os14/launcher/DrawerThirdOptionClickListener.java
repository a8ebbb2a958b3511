/*
 * Reports a click on the third drawer option preference and lets LauncherSetting build and show
 * its number picker dialog; returning false keeps default click handling.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

class DrawerThirdOptionClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    DrawerThirdOptionClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        this.setting.createDrawerThirdOptionNumberPickerDialog(this.setting);
        return false;
    }
}
