/*
 * Workspace item operator for folder icons whose id is in folderIds. Inside each such folder it
 * sets count as the badge of the shortcuts from packageName. It then adds up the provider's badge
 * info over all contents into a new FolderBadgeInfo and hands that to the icon.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.notificationbadge.badge.BadgeInfo;
import com.welrovan.os14.launcher.notificationbadge.badge.FolderBadgeInfo;
import com.welrovan.os14.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 按包名更新文件夹内应用的徽章数，并刷新文件夹徽章
 */
class Workspace$29 implements Workspace.ItemOperator {
    final HashSet folderIds;
    final PackageKey packageKey;
    final String packageName;
    final int count;
    final Workspace workspace;

    Workspace$29(Workspace workspace, HashSet folderIds, PackageKey packageKey, String packageName, int count)
    {
        this.workspace=workspace;
        this.folderIds=folderIds;
        this.packageKey=packageKey;
        this.packageName=packageName;
        this.count=count;
    }

    @Override
    public boolean evaluate(ItemInfo itemInfo, View view)
    {
        if (((itemInfo instanceof FolderInfo)) && (this.folderIds.contains(itemInfo.id)) && ((view instanceof FolderIcon)))
        {
            FolderBadgeInfo folderBadgeInfo = new FolderBadgeInfo();

            Iterator<ShortcutInfo> iterator = ((FolderInfo)itemInfo).contents.iterator();
            while (iterator.hasNext())
            {
                ShortcutInfo shortcutInfo = iterator.next();
                // Shortcuts from other packages are left unchanged but still contribute their
                // current badge below.
                if ((this.packageKey.updateFromItemInfo(shortcutInfo)) && (this.packageName.equals(this.packageKey.mPackageName)))
                {
                    // A fresh key is used for the stored entry, since packageKey is rewritten for
                    // each shortcut.
                    PackageKey key = new PackageKey(null);
                    key.updateFromItemInfo(shortcutInfo);
                    BadgeInfo badgeInfo = new BadgeInfo();
                    badgeInfo.setNotificationCount(this.count);
                    workspace.mLauncher.getBadgeDataProvider().putBadgeInfo(key, badgeInfo);
                }
                // This is read back after the write above, so a matching shortcut contributes the
                // new count.
                folderBadgeInfo.addBadgeInfo(workspace.mLauncher.getBadgeDataProvider().getBadgeInfoForItem(shortcutInfo));
            }
            ((FolderIcon)view).setBadgeInfo(folderBadgeInfo);
        }
        // Returns false whether or not the item matched.
        return false;
    }
}
