package com.welrovan.os14.launcher;

import android.preference.Preference;

/**
 * On click, logs it and asks LauncherSetting to build its restore dialog via createRestoreDialog;
 * returning false leaves default handling in place.
 */
class RestoreClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    RestoreClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        setting.createRestoreDialog();
        return false;
    }
}
