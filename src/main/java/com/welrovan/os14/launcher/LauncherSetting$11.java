package com.welrovan.os14.launcher;

import android.content.Intent;
import android.preference.Preference;

/**
 * Change listener for the notification toolbar switch. It starts LauncherService with the toolbar
 * action and operation 100 when the switch turns on, or 101 when it turns off. It always returns
 * true, so the new value is kept.
 */
class LauncherSetting$11 implements Preference.OnPreferenceChangeListener {
    final /* synthetic */ LauncherSetting this$0;

    LauncherSetting$11(LauncherSetting this$0) {
        this.this$0 = this$0;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A new value equal to the switch's current checked state sends nothing to the service.
        // newValue is cast to Boolean below, so it must be a Boolean.
        if (newValue.equals(Boolean.valueOf(this.this$0.pref_enable_notification_toolbar.isChecked()))) {
            return true;
        }
        if (((Boolean) newValue).booleanValue()) {
            this.this$0.startService(new Intent(this.this$0, LauncherService.class).setAction("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR").putExtra("extra_tools_notify_operation", 100));
            return true;
        }
        this.this$0.startService(new Intent(this.this$0, LauncherService.class).setAction("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR").putExtra("extra_tools_notify_operation", 101));
        return true;
    }
}
