package com.welrovan.os14.launcher;

import android.content.ComponentName;

/**
 * Represents an item pending placement in a workspace.
 */
public class PendingAddItemInfo extends ItemInfo {
    /**
     * Its package name is used by the long-click menu's info and uninstall actions.
     */
    public ComponentName componentName;
}
