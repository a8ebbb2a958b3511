package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.notificationbadge.badge.BadgeInfo;
import com.welrovan.os14.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;

/**
 * Sets the notification count on the drawer's icons of the package, and notes the folders they
 * are in.
 */
class AppsCustomizePagedView$8 implements Workspace.ItemOperator {
    final AppsCustomizePagedView pagedView;
    final PackageKey packageKey;
    final String packageName;
    final int count;
    final HashSet folderIds;

    AppsCustomizePagedView$8(AppsCustomizePagedView pagedView, PackageKey packageKey,
            String packageName, int count, HashSet folderIds) {
        this.pagedView = pagedView;
        this.packageKey = packageKey;
        this.packageName = packageName;
        this.count = count;
        this.folderIds = folderIds;
    }

    @Override
    public boolean evaluate(ItemInfo itemInfo, View view) {
        if (view instanceof BubbleTextView && packageKey.updateFromItemInfo(itemInfo)
                && packageName.equals(packageKey.mPackageName)) {
            PackageKey key = new PackageKey(null);
            key.updateFromItemInfo(itemInfo);
            BadgeInfo badgeInfo = new BadgeInfo();
            badgeInfo.setNotificationCount(count);
            pagedView.mLauncher.getBadgeDataProvider().putBadgeInfo(key, badgeInfo);
            ((BubbleTextView) view).applyBadgeState(itemInfo, true);
            folderIds.add(itemInfo.container);
        }
        return false;
    }
}
