/*
 * Workspace item operator that rebuilds the badge of each folder icon whose id is in folderIds. It
 * adds up the provider's current badge info for every shortcut in the folder and changes no
 * per-app badge.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.notificationbadge.badge.FolderBadgeInfo;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 根据文件夹内应用的徽章刷新文件夹徽章
 */
class Workspace$31 implements Workspace.ItemOperator
{
    final HashSet folderIds;
    final Workspace workspace;
    Workspace$31(Workspace workspace,HashSet folderIds)
    {
        this.workspace=workspace;
        this.folderIds=folderIds;
    }
    @Override
    public boolean evaluate(ItemInfo itemInfo,View view)
    {
        if (((itemInfo instanceof FolderInfo)) && (this.folderIds.contains(itemInfo.id)) && ((view instanceof FolderIcon)))
        {
            // A new FolderBadgeInfo is made for each folder, so counts from an earlier rebuild are
            // not carried over, and an empty folder gets an untouched one.
            FolderBadgeInfo folderBadgeInfo = new FolderBadgeInfo();
            Iterator<ShortcutInfo> iterator = ((FolderInfo)itemInfo).contents.iterator();
            while (iterator.hasNext())
            {
                ShortcutInfo shortcutInfo = iterator.next();
                folderBadgeInfo.addBadgeInfo(workspace.mLauncher.getBadgeDataProvider().getBadgeInfoForItem(shortcutInfo));
            }
            ((FolderIcon)view).setBadgeInfo(folderBadgeInfo);
        }
        return false;
    }
}
