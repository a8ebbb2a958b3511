package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Opens the hidden-apps editor chosen by the static Utilities.IS_IOS_LAUNCHER flag: when set,
 * LauncherSetting.showHiddenAppsSetting; otherwise ABCChoseAppsActivity, seeded with the current
 * hidden-apps JSON and a title, with request code 33 marking its result when it returns to the
 * activity.
 */
class HideAppsClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    HideAppsClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        if (Utilities.IS_IOS_LAUNCHER) {
            LauncherSetting.showHiddenAppsSetting(this.launcherSetting, this.launcherSetting);
        } else {
            ABCChoseAppsActivity.startActivityForJsonResult(this.launcherSetting, SettingData.getHideAppsJson(this.launcherSetting), this.launcherSetting.getString(R.string.hidden_apps_setting_title), 33);
        }
        return false;
    }
}
