package com.welrovan.os14.launcher;

import android.preference.Preference;

class FolderOptionClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    FolderOptionClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        this.this$0.createFolderOptionScaleNumberPickerDialog(this.this$0);
        return false;
    }
}
