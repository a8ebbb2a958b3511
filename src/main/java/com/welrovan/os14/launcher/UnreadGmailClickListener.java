package com.welrovan.os14.launcher;

import android.preference.Preference;

import com.welrovan.os14.launcher.hide.ABCChoseNotificationAppActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * If the static LauncherSetting.mUnreadGmailCount switch is on, turns it off and opens
 * ABCChoseNotificationAppActivity with the package list SettingData holds for
 * "pref_more_unread_gmail_count_string", passing that key along as well.
 */
class UnreadGmailClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    UnreadGmailClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        if (LauncherSetting.mUnreadGmailCount.isChecked()) {
            // Unchecked before the chooser opens; when already off, the click only logs.
            LauncherSetting.mUnreadGmailCount.setChecked(false);
            LauncherSetting launcherSetting = setting;
            ABCChoseNotificationAppActivity.startActivity(launcherSetting, SettingData.getNotificationAppsPkg(launcherSetting, "pref_more_unread_gmail_count_string"), "pref_more_unread_gmail_count_string");
        }
        return false;
    }
}
