/*
 * Guards the hide-notification-bar checkbox: checking it does not take effect directly but raises
 * a confirmation dialog and puts the box back to unchecked. Only the dialog's positive button,
 * through SwipeDownGestureClickListener, checks it again and switches the dark-icon option off;
 * cancelling leaves it unchecked.
 */
package com.welrovan.os14.launcher;

import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

//隐藏通知栏 点击监听
class HideNotificationBarClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    HideNotificationBarClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        if (launcherSetting.pref_desktop_hide_notification_bar.isChecked()) {
            CheckBoxPreference hideNotificationBar = launcherSetting.pref_desktop_hide_notification_bar;
            CheckBoxPreference darkIcon = launcherSetting.pref_desktop_status_dark_icon;

            MaterialDialog dialog = new MaterialDialog(launcherSetting);
            dialog.setTitle(R.string.pref_desktop_hide_nav_bar_but_title);
            dialog.setMessage(R.string.desktop_hide_nav_bar_but_dialog_content);
            dialog.setPositiveButton(R.string.okay_app,
                    new SwipeDownGestureClickListener(launcherSetting, hideNotificationBar, darkIcon, dialog));
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.show();
            // Undoes the framework's toggle right away, so the box stays off unless the positive
            // button is pressed.
            launcherSetting.pref_desktop_hide_notification_bar.setChecked(false);
        } else {
            // Unchecking re-enables the dark-icon option, which the positive button disabled, but
            // only on API 23 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (launcherSetting.pref_desktop_status_dark_icon != null) {
                    launcherSetting.pref_desktop_status_dark_icon.setEnabled(true);
                }
            }
        }
        return false;
    }
}
