package com.welrovan.os14.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Broadcast receiver that turns off pref_destop_enable_infinite_scrolling when it gets the sidebar
 * change action with "extra_boolean" true.
 */
class SidebarGoogleNowReceiver extends BroadcastReceiver {
    final LauncherSetting setting;

    SidebarGoogleNowReceiver(LauncherSetting setting) {
        super();
        this.setting = setting;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // All three checks must pass; a missing extra counts as false, and the null check guards a
        // preference field not yet set.
        if (TextUtils.equals(intent.getAction(), "com.welrovan.os14.launcher.LauncherSetting.ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW") && intent.getBooleanExtra("extra_boolean", false) && setting.pref_destop_enable_infinite_scrolling != null) {
            setting.pref_destop_enable_infinite_scrolling.setChecked(false);
            // shouldCommit is called only after the switch is unchecked.
            setting.pref_destop_enable_infinite_scrolling.shouldCommit();
        }
    }
}
