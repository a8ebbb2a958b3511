/*
 * Reacts to a toggle by sending LauncherService an ACTION_NOTIFICATION_TOOLBAR intent with
 * operation 100 when checked or 101 when unchecked, then storing the new state through SettingData
 * and broadcasting ACTION_NOTIFICATION_TOOLBAR_ENABLE_CHANGE.
 */
package com.welrovan.os14.notificationtoolbar;

import android.content.Intent;
import android.widget.CompoundButton;

import com.welrovan.os14.launcher.LauncherService;
import com.welrovan.os14.launcher.setting.data.SettingData;

class ToolbarEnableListener implements CompoundButton.OnCheckedChangeListener {

    final NotificationToolbarMoreActivity activity;

    ToolbarEnableListener(NotificationToolbarMoreActivity a) {
        this.activity = a;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // Same action, extra key and value 100 that ToolbarSaveClickListener sends when the
            // toolbar is enabled.
            activity.startService(new Intent(activity, LauncherService.class).setAction("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR").putExtra("extra_tools_notify_operation", 100));
        } else {
            activity.startService(new Intent(activity, LauncherService.class).setAction("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR").putExtra("extra_tools_notify_operation", 101));
        }
        SettingData.setCommonEnableNotificationToolbar(activity.context, isChecked);
        activity.sendBroadcast(new Intent("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR_ENABLE_CHANGE"));
    }
}
