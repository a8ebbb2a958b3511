package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.welrovan.os14.launcher.compat.UserHandleCompat;

/**
 * An app or shortcut icon on the desktop, in the dock or in a folder.
 */
public class ShortcutInfo extends ItemInfo {
    /** The intent the icon starts. */
    public Intent intent;

    /** Whether the icon of the row is a custom one (the user's or a shortcut's). */
    boolean customIcon;

    /** Whether the row's icon is stored as a resource name. */
    boolean usingFallbackIcon;

    public long firstInstallTime;

    /** Whether the intent is a shortcut's URI rather than an app's main activity. */
    public boolean isUriShortcut;

    /** The package's icon resource, when the icon came from one. */
    public android.content.Intent.ShortcutIconResource iconResource;

    private Bitmap mIcon;

    public ShortcutInfo() {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
    }

    public ShortcutInfo(AppInfo info) {
        super(info);
        title = info.title == null ? null : info.title.toString();
        intent = new Intent(info.intent);
        customIcon = false;
        firstInstallTime = info.firstInstallTime;
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
        mIcon = info.iconBitmap;
    }

    public ShortcutInfo(ComponentName componentName, IconCache iconCache) {
        this();
        this.componentName = componentName;
        this.intent = AppInfo.makeLaunchIntent(componentName);
        this.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
        iconCache.getTitleAndIcon(this, componentName, null, UserHandleCompat.myUserHandle(), false, false);
    }

    public ShortcutInfo(Context context, ShortcutInfo info) {
        super(info);
        title = info.title == null ? null : info.title.toString();
        intent = new Intent(info.intent);
        customIcon = info.customIcon;
        firstInstallTime = info.firstInstallTime;
        isUriShortcut = info.isUriShortcut;
        mIcon = info.mIcon;
    }

    public void setIcon(Bitmap b) {
        mIcon = b;
    }

    public Bitmap getIcon(IconCache iconCache) {
        if (mIcon == null) {
            updateIcon(iconCache);
        }
        return mIcon;
    }

    public void updateIcon(IconCache iconCache) {
        if (intent != null && intent.getComponent() != null) {
            iconCache.getTitleAndIcon(this, intent.getComponent(), null, user, false, false);
        } else if (mIcon == null) {
            mIcon = iconCache.getDefaultIcon(user);
        }
    }

    public String getPackageName() {
        ComponentName cn = getTargetComponent();
        if (cn != null) {
            return cn.getPackageName();
        }
        return intent != null ? intent.getPackage() : null;
    }

    public String getClassName() {
        ComponentName cn = getTargetComponent();
        return cn != null ? cn.getClassName() : null;
    }

    public ComponentName getTargetComponent() {
        return intent != null ? intent.getComponent() : componentName;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        String titleStr = title != null ? title.toString() : null;
        values.put(LauncherSettings.Favorites.TITLE, titleStr);
        String uri = intent != null ? intent.toUri(0) : null;
        values.put(LauncherSettings.Favorites.INTENT, uri);
        if (customIcon) {
            values.put(LauncherSettings.Favorites.ICON_TYPE, LauncherSettings.Favorites.ICON_TYPE_BITMAP);
            writeBitmap(values, mIcon);
        } else {
            if (!usingFallbackIcon && itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT) {
                writeBitmap(values, mIcon);
            }
            values.put(LauncherSettings.Favorites.ICON_TYPE, LauncherSettings.Favorites.ICON_TYPE_RESOURCE);
            if (iconResource != null) {
                values.put(LauncherSettings.Favorites.ICON_PACKAGE, iconResource.packageName);
                values.put(LauncherSettings.Favorites.ICON_RESOURCE, iconResource.resourceName);
            }
        }
    }

    @Override
    public String toString() {
        return "ShortcutInfo(title=" + title + "intent=" + intent + "id=" + this.id + " type=" + this.itemType
                + " container=" + this.container + " screen=" + screenId + " cellX=" + cellX + " cellY="
                + cellY + " spanX=" + spanX + " spanY=" + spanY + " dropPos=" + dropPos + " user=" + user + ")";
    }
}
