/*
 * Workspace item operator that redraws the badge of each shortcut icon whose package key is in
 * updateBadges and records that icon's container id. It writes no badge data itself.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;
import java.util.Set;

/**
 * 刷新需要更新徽章的应用图标，并记录所在的文件夹
 */
class Workspace$30 implements Workspace.ItemOperator {
    final PackageKey packageKey;
    final Set updateBadges;
    final HashSet folderIds;

    Workspace$30(Workspace workspace, PackageKey packageKey, Set updateBadges, HashSet folderIds)
    {
        this.packageKey=packageKey;
        this.updateBadges=updateBadges;
        this.folderIds=folderIds;
    }

    @Override
    public boolean evaluate(ItemInfo itemInfo, View view)
    {
        // Membership is tested with packageKey as just overwritten by updateFromItemInfo, so a
        // false return from that call skips the item.
        if (((itemInfo instanceof ShortcutInfo)) && ((view instanceof BubbleTextView)) && (this.packageKey.updateFromItemInfo(itemInfo)) && (this.updateBadges.contains(this.packageKey)))
        {
            ((BubbleTextView)view).applyBadgeState(itemInfo, true);
            this.folderIds.add(itemInfo.container);
        }
        return false;
    }
}
