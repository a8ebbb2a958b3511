package com.welrovan.os14.launcher;

import android.content.Intent;
import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

/**
 * Dialog button that opens the system notification-listener access screen through its settings
 * action and then dismisses the dialog it was given. The launch happens first, so the dialog
 * closes only if startActivity does not throw.
 */
class NotificationSettingsClickListener implements View.OnClickListener {
    final LauncherSetting launcherSetting;
    final MaterialDialog dialog;

    NotificationSettingsClickListener(LauncherSetting launcherSetting, MaterialDialog materialDialog) {
        this.launcherSetting = launcherSetting;
        this.dialog = materialDialog;
    }

    public void onClick(View v) {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcherSetting.startActivity(intent);
        dialog.dismiss();
    }
}
