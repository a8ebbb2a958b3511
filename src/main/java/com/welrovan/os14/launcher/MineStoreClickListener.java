/*
 * Opens KKStoreTabHostActivity with "MINE", 1 and true as its start arguments, without reporting
 * the click first.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.theme.store.KKStoreTabHostActivity;

class MineStoreClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    MineStoreClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        KKStoreTabHostActivity.start(this.setting, "MINE", 1, true);
        return false;
    }
}
