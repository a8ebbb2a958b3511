package com.welrovan.os14.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Copies the persistent-search-bar checkbox state into SettingData.setShowSearchBar. The framework
 * toggles the box before this listener runs, so isChecked() is already the new state. Nothing is
 * reported for this click, and returning false leaves the rest to the framework.
 */
class PersistentSearchBarClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    final CheckBoxPreference pref_persistent_search_bar;

    PersistentSearchBarClickListener(LauncherSetting launcherSetting, CheckBoxPreference checkBoxPreference) {
        this.launcherSetting = launcherSetting;
        this.pref_persistent_search_bar = checkBoxPreference;
    }

    public boolean onPreferenceClick(Preference preference) {
        if (pref_persistent_search_bar.isChecked()) {
            SettingData.setShowSearchBar(launcherSetting, true);
        } else {
            SettingData.setShowSearchBar(launcherSetting, false);
        }
        return false;
    }
}
