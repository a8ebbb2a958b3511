package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.hide.ABCChoseNotificationAppActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * If the static LauncherSetting.mUnreadSMSCount switch is on, turns it off and opens
 * ABCChoseNotificationAppActivity with the package list SettingData holds for
 * "pref_more_unread_sms_count_string", passing that key along too.
 */
class UnreadSmsClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    UnreadSmsClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        if (LauncherSetting.mUnreadSMSCount.isChecked()) {
            // Unchecked before the chooser opens; when already off, the click only logs.
            LauncherSetting.mUnreadSMSCount.setChecked(false);
            LauncherSetting launcherSetting = setting;
            ABCChoseNotificationAppActivity.startActivity(launcherSetting, SettingData.getNotificationAppsPkg(launcherSetting, "pref_more_unread_sms_count_string"), "pref_more_unread_sms_count_string");
        }
        return false;
    }
}
