package com.welrovan.os14.launcher.notificationbadge.badge;

/**
 * A folder's badge: the sum of the counts of the apps inside it.
 */
public class FolderBadgeInfo extends BadgeInfo {

    /** Adds one app's count; a missing badge adds nothing. */
    public void addBadgeInfo(BadgeInfo badgeInfo) {
        if (badgeInfo != null) {
            setNotificationCount(getNotificationCount() + badgeInfo.getNotificationCount());
        }
    }

    public boolean hasBadge() {
        return getNotificationCount() > 0;
    }
}
