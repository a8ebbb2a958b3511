/*
 * Reports the click, raises LauncherSetting's isWaitForResume flag, and then opens
 * KKStoreTabHostActivity with a null name, 0 and false.
 */
package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.theme.store.KKStoreTabHostActivity;

class StoreOpenClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    StoreOpenClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        // Set before the store is started, so the flag is already true by the time the settings
        // screen is left.
        this.setting.isWaitForResume = true;
        KKStoreTabHostActivity.start(this.setting, null, 0, false);
        return false;
    }
}
