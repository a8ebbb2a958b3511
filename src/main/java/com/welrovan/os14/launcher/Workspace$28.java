/*
 * Workspace item operator that sets a fixed notification count as the badge of every shortcut icon
 * from one package. It then redraws each such icon and records its container id, the form that
 * Workspace$29 and Workspace$31 compare with FolderInfo.id.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.notificationbadge.badge.BadgeInfo;
import com.welrovan.os14.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;

/**
 * 按包名更新应用图标的通知徽章数，并记录所在的文件夹
 */
class Workspace$28 implements Workspace.ItemOperator {
    final PackageKey packageKey;
    final String packageName;
    final int count;
    final HashSet folderIds;
    final Workspace workspace;

    Workspace$28(Workspace workspace, PackageKey packageKey, String packageName, int count, HashSet folderIds)
    {
        this.workspace=workspace;
        this.packageKey=packageKey;
        this.packageName=packageName;
        this.count=count;
        this.folderIds=folderIds;
    }

    @Override
    public boolean evaluate(ItemInfo itemInfo, View view)
    {
        // packageKey is overwritten by updateFromItemInfo for each shortcut tested. The item
        // matches only when that call returns true and the package equals packageName.
        if (((itemInfo instanceof ShortcutInfo)) && ((view instanceof BubbleTextView)) && (this.packageKey.updateFromItemInfo(itemInfo)) && (this.packageName.equals(this.packageKey.mPackageName)))
        {
            // A separate key is filled for the badge entry, because packageKey is reused by the
            // next test.
            PackageKey key = new PackageKey(null);
            key.updateFromItemInfo(itemInfo);
            BadgeInfo badgeInfo = new BadgeInfo();
            badgeInfo.setNotificationCount(this.count);
            workspace.mLauncher.getBadgeDataProvider().putBadgeInfo(key, badgeInfo);
            ((BubbleTextView)view).applyBadgeState(itemInfo, true);
            this.folderIds.add(itemInfo.container);
        }
        // False is returned for every item, matched or not.
        return false;
    }
}
