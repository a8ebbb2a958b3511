/*
 * Runnable that applies a notification count to one package. It stores the count in the badge data
 * provider keyed by the package name parsed from flag. It then walks the workspace and the app
 * drawer, each in two passes, so their items can pick up the count.
 */
package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.notificationbadge.badge.BadgeInfo;
import com.welrovan.os14.launcher.notificationbadge.badge.PackageKey;
import com.welrovan.os14.launcher.util.GestureActionUtil;

import java.util.HashSet;

class Launcher$69 implements Runnable {
    final Launcher launcher;
    final String flag;
    final int missCount;

    Launcher$69(Launcher launcher2, String str, int i) {
        this.launcher = launcher2;
        this.flag = str;
        this.missCount = i;
    }

    @Override
    public void run() {
        // A null flag skips every step, so nothing is stored or walked.
        if (flag != null) {
            // Kept by package whether or not an icon of it is on screen, so that drawer entries
            // and icons made later show it too.
            BadgeInfo badgeInfo = new BadgeInfo();
            badgeInfo.setNotificationCount(missCount);
            launcher.getBadgeDataProvider().putBadgeInfo(new PackageKey(GestureActionUtil.initStringData(flag)[0]), badgeInfo);
        }
        Workspace workspace = launcher.mWorkspace;
        if (!(workspace == null || flag == null)) {
            String[] data = GestureActionUtil.initStringData(flag);
            // Each walk needs at least two fields in the parsed flag, though only field 0 is used.
            // With a shorter result the walk is skipped, but the badge above has already been
            // stored.
            if (data.length >= 2) {
                String packageName = data[0];
                // One PackageKey built with null and one new set are passed to both passes of this
                // walk.
                PackageKey pkKey = new PackageKey(null);
                final HashSet updateInfos = new HashSet<>();
                workspace.mapOverItems(true, new Workspace$28(workspace, pkKey, packageName, missCount, updateInfos));
                workspace.mapOverItems(false, new Workspace$29(workspace, updateInfos, pkKey, packageName, missCount));
            }
        }
        // The app drawer gets the same two-pass walk as the workspace, with its own key and set.
        AppsCustomizePagedView appsContent = launcher.mAppsCustomizeContent;
        if (!(appsContent == null || flag == null)) {
            String[] data2 = GestureActionUtil.initStringData(flag);
            if (data2.length >= 2) {
                String packageName2 = data2[0];
                PackageKey pkKey2 = new PackageKey(null);
                final HashSet updateInfos2 = new HashSet<>();
                appsContent.mapOverItems(true, new AppsCustomizePagedView$8(appsContent, pkKey2, packageName2, missCount, updateInfos2));
                appsContent.mapOverItems(false, new AppsCustomizePagedView$9(appsContent, updateInfos2, pkKey2, packageName2, missCount));
            }
        }
    }
}
