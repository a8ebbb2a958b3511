package com.welrovan.os14.launcher;

import android.preference.Preference;

class FolderIconScaleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    FolderIconScaleClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        // The same scale dialog is shared with the drawer. The folder preference tells the dialog
        // which setting to update.
        this.this$0.createIconScaleNumberPickerDialog(this.this$0, this.this$0.pref_folder_icon_scale);
        return false;
    }
}
