package com.example.search;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

/**
 * Turns the notification toolbar on or off from the engine panel's check box, as the launcher
 * setting of the same name does.
 */
class NotificationCheckListener implements View.OnClickListener {

    final SearchActivity activity;

    NotificationCheckListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean checked = ((CheckBox) view).isChecked();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("pref_enable_notification_toolbar", checked).apply();
        Intent intent = new Intent(activity.getPackageName() + ".ACTION_NOTIFICATION_TOOLBAR")
                .setClassName(activity, "com.welrovan.os14.launcher.LauncherService")
                .putExtra("extra_tools_notify_operation", checked ? 100 : 101);
        try {
            activity.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
