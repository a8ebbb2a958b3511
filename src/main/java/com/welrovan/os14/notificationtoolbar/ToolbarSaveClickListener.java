/*
 * Save handler that joins the activity's five tab names in a fixed order, stores the string
 * through SettingData, resends operation 100 to LauncherService only while the toolbar is enabled,
 * then finishes the activity.
 */
package com.welrovan.os14.notificationtoolbar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welrovan.os14.launcher.LauncherService;
import com.welrovan.os14.launcher.setting.data.SettingData;

class ToolbarSaveClickListener implements View.OnClickListener {

    final NotificationToolbarMoreActivity activity;

    ToolbarSaveClickListener(NotificationToolbarMoreActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        StringBuffer buffer = new StringBuffer();
        // Each name is followed by ';', so names a to e give "a;b;c;d;e;"; a missing key appends
        // the text "null".
        buffer.append((String) activity.tabNames.get("TAB_ALL_APPS")).append(";")
                .append((String) activity.tabNames.get("TAB_WIFI")).append(";")
                .append((String) activity.tabNames.get("TAB_DATA")).append(";")
                .append((String) activity.tabNames.get("TAB_TORCH")).append(";")
                .append((String) activity.tabNames.get("TAB_BOOST")).append(";");
        SettingData.setNotificationToolbarMore(activity.context, buffer.toString());
        if (SettingData.getCommonEnableNotificationToolbar(activity.context)) {
            activity.startService(new Intent(activity, LauncherService.class)
                    .setAction("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR")
                    .putExtra("extra_tools_notify_operation", 100));
        }
        ((Activity) activity.context).finish();
    }
}
