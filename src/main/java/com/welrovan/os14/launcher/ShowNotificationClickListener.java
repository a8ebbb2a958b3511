/*
 * Guards the show-notification checkbox: when a click checks it while PrefsUtils reports the
 * notification listener service as not enabled, it shows the activity's notification dialog and
 * puts the box back to unchecked. If the service is already enabled, or the click unchecks the
 * box, the framework's toggle stands.
 */
package com.welrovan.os14.launcher;

import Utils.PrefsUtils;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

//显示通知 点击监听
class ShowNotificationClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    ShowNotificationClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        if (launcherSetting.pref_desktop_show_notification.isChecked() && !PrefsUtils.isNotificationListenerServiceEnabled(launcherSetting)) {
            final CheckBoxPreference checkBoxPreference = launcherSetting.pref_desktop_show_notification;
            LauncherSetting launcherSetting2 = launcherSetting;
            launcherSetting2.showNotificationDialog(launcherSetting2);
            launcherSetting.pref_desktop_show_notification.setChecked(false);
        }
        return false;
    }
}
