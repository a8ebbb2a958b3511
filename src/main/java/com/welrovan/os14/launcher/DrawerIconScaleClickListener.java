package com.welrovan.os14.launcher;

import android.preference.Preference;

class DrawerIconScaleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    DrawerIconScaleClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        // The same scale dialog is shared with the folder. The drawer preference tells the dialog
        // which setting to update.
        this.this$0.createIconScaleNumberPickerDialog(this.this$0, this.this$0.pref_drawer_icon_scale);
        return false;
    }
}
