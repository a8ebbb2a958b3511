package com.welrovan.os14.launcher.notificationbadge.badge;

/**
 * The notification count shown on one app's icon.
 */
public class BadgeInfo {
    private int mNotificationCount;

    public int getNotificationCount() {
        return mNotificationCount;
    }

    public void setNotificationCount(int count) {
        mNotificationCount = Math.max(0, count);
    }
}
