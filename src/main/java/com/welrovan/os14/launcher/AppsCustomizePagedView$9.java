package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.notificationbadge.badge.BadgeInfo;
import com.welrovan.os14.launcher.notificationbadge.badge.FolderBadgeInfo;
import com.welrovan.os14.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;

/**
 * Sets the badge of the drawer's folders that hold an app of the package, from all their apps.
 */
class AppsCustomizePagedView$9 implements Workspace.ItemOperator {
    final AppsCustomizePagedView pagedView;
    final HashSet folderIds;
    final PackageKey packageKey;
    final String packageName;
    final int count;

    AppsCustomizePagedView$9(AppsCustomizePagedView pagedView, HashSet folderIds,
            PackageKey packageKey, String packageName, int count) {
        this.pagedView = pagedView;
        this.folderIds = folderIds;
        this.packageKey = packageKey;
        this.packageName = packageName;
        this.count = count;
    }

    @Override
    public boolean evaluate(ItemInfo itemInfo, View view) {
        if (itemInfo instanceof FolderInfo && folderIds.contains(itemInfo.id)
                && view instanceof FolderIcon) {
            FolderBadgeInfo folderBadgeInfo = new FolderBadgeInfo();
            for (ShortcutInfo shortcutInfo : ((FolderInfo) itemInfo).contents) {
                if (packageKey.updateFromItemInfo(shortcutInfo)
                        && packageName.equals(packageKey.mPackageName)) {
                    PackageKey key = new PackageKey(null);
                    key.updateFromItemInfo(shortcutInfo);
                    BadgeInfo badgeInfo = new BadgeInfo();
                    badgeInfo.setNotificationCount(count);
                    pagedView.mLauncher.getBadgeDataProvider().putBadgeInfo(key, badgeInfo);
                }
                folderBadgeInfo.addBadgeInfo(
                        pagedView.mLauncher.getBadgeDataProvider().getBadgeInfoForItem(shortcutInfo));
            }
            ((FolderIcon) view).setBadgeInfo(folderBadgeInfo);
        }
        return false;
    }
}
