package com.welrovan.os14.launcher;

import android.preference.Preference;

class MaxFolderGridClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting this$0;

    MaxFolderGridClickListener(LauncherSetting launcherSetting) {
        this.this$0 = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        // The activity passes itself as the Context for the picker dialog.
        this.this$0.createMaxFolderGridNumberPickerDialog(this.this$0);
        return false;
    }
}
