package com.welrovan.os14.launcher.widget;

import android.content.pm.ActivityInfo;

import com.welrovan.os14.launcher.PendingAddItemInfo;

/** A shortcut of an app's shortcut-making activity, picked up in the edit panel to be dropped on the desktop. */
public class PendingAddShortcutInfo extends PendingAddItemInfo {
    public ActivityInfo activityInfo;

    public PendingAddShortcutInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }
}
