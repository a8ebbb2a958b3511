package com.welrovan.os14.launcher.notificationbadge.badge;

import com.welrovan.os14.launcher.ItemInfo;

import java.util.HashMap;

/**
 * The launcher's badges by package: what the icons and folders draw.
 */
public class BadgeDataProvider {
    private final HashMap<PackageKey, BadgeInfo> mBadges = new HashMap<>();

    public void putBadgeInfo(PackageKey key, BadgeInfo badgeInfo) {
        if (badgeInfo == null || badgeInfo.getNotificationCount() == 0) {
            mBadges.remove(key);
        } else {
            mBadges.put(key, badgeInfo);
        }
    }

    /** The badge of the item's package, or null when it has none. */
    public BadgeInfo getBadgeInfoForItem(ItemInfo info) {
        PackageKey key = new PackageKey(null);
        return key.updateFromItemInfo(info) ? mBadges.get(key) : null;
    }
}
