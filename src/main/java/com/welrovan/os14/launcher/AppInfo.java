package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.welrovan.os14.launcher.compat.LauncherActivityInfoCompat;
import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.util.ComponentKey;

/**
 * An installed app's launchable activity, as the drawer and the loader hold it.
 */
public class AppInfo extends ItemInfo {
    public static final int DOWNLOADED_FLAG = 1;
    public static final int UPDATED_SYSTEM_APP_FLAG = 2;

    /** The intent that starts the app. */
    public Intent intent;

    public Bitmap iconBitmap;

    public long firstInstallTime;

    public int flags = 0;

    /** A mark the drawer sets on special entries (suggestions, new apps). */
    public int specialTag = 0;

    public String packageName;

    /** An entry of the edit mode's tools page, which EditModePagedView tells by its item type. */
    public AppInfo() {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
    }

    public AppInfo(Context context, LauncherActivityInfoCompat info, UserHandleCompat user, IconCache iconCache) {
        this.componentName = info.getComponentName();
        this.container = ItemInfo.NO_ID;
        this.packageName = componentName.getPackageName();
        this.flags = initFlags(info.getApplicationInfo());
        this.firstInstallTime = info.getFirstInstallTime();
        iconCache.getTitleAndIcon(this, info, true);
        this.intent = makeLaunchIntent(context, info, user);
        this.user = user;
        this.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
    }

    public AppInfo(ResolveInfo info, IconCache iconCache) {
        this.componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        this.packageName = componentName.getPackageName();
        this.container = ItemInfo.NO_ID;
        this.user = UserHandleCompat.myUserHandle();
        this.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
        this.flags = initFlags(info.activityInfo.applicationInfo);
        this.intent = makeLaunchIntent(componentName);
        iconCache.getTitleAndIcon(this, info);
    }

    public AppInfo(AppInfo info) {
        super(info);
        componentName = info.componentName;
        packageName = info.packageName;
        title = info.title == null ? null : info.title.toString();
        intent = new Intent(info.intent);
        flags = info.flags;
        firstInstallTime = info.firstInstallTime;
        iconBitmap = info.iconBitmap;
        specialTag = info.specialTag;
    }

    static int initFlags(ApplicationInfo appInfo) {
        int flags = 0;
        if (appInfo != null) {
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                flags |= DOWNLOADED_FLAG;
            }
            if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                flags |= DOWNLOADED_FLAG | UPDATED_SYSTEM_APP_FLAG;
            }
        }
        return flags;
    }

    public static Intent makeLaunchIntent(ComponentName cn) {
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(cn)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    public static Intent makeLaunchIntent(Context context, LauncherActivityInfoCompat info, UserHandleCompat user) {
        return makeLaunchIntent(info.getComponentName());
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public ShortcutInfo makeShortcut() {
        return new ShortcutInfo(this);
    }

    public ComponentKey toComponentKey() {
        return new ComponentKey(componentName, user);
    }

    @Override
    public String toString() {
        return "ApplicationInfo(title=" + title + " id=" + this.id + " type=" + this.itemType + " container="
                + this.container + " screen=" + screenId + " cellX=" + cellX + " cellY=" + cellY
                + " spanX=" + spanX + " spanY=" + spanY + " dropPos=" + dropPos + " user=" + user + ")";
    }
}
