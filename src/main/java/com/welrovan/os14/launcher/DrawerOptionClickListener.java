package com.welrovan.os14.launcher;

import android.preference.Preference;

class DrawerOptionClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    DrawerOptionClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        // The dialog is built and owned by LauncherSetting. This listener only logs the click and
        // triggers it.
        this.this$0.createDrawerOptionScaleNumberPickerDialog(this.this$0);
        return false;
    }
}
