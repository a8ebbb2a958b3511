package com.welrovan.os14.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.desktop.ChangeIconPreference;
import com.welrovan.os14.launcher.util.ComponentKey;

/**
 * Applies the edit screen's result (EditInfoActivity's broadcast) to the item: its new label and
 * icon on the desktop, in the database and, for an app, in the drawer.
 */
public class EditInfoReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.welrovan.os14.launcher_editinfo_action";

    private final Launcher mLauncher;

    public EditInfoReceiver(Launcher launcher) {
        mLauncher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final long id = intent.getLongExtra("icon_id", ItemInfo.NO_ID);
        final String title = intent.getStringExtra("icon_title");
        final Bitmap icon = intent.getParcelableExtra("icon_bitmap");
        final ComponentName component = intent.getParcelableExtra("component_name");
        if (component != null) {
            // The app's own label and icon are remembered, or forgotten after a reset.
            ChangeIconPreference preference = ChangeIconPreference.getInstance(context);
            if (intent.getBooleanExtra("isReset", false)) {
                preference.removeValue(component.getPackageName(), component.getClassName());
            } else {
                preference.setValue(component.getPackageName(), component.getClassName(), title);
                ChangeIconPreference.saveBmp(icon, component.getPackageName(), component.getClassName());
            }
            LauncherAppState.getInstance().getIconCache().resetComponentNameCache(
                    new ComponentKey(component, UserHandleCompat.myUserHandle()), icon, title);
            AppsCustomizePagedView.resetComponentNameAppInfo(mLauncher.mDrawerShowApps, component, icon, title);
            if (mLauncher.mAppsCustomizeContent != null) {
                mLauncher.mAppsCustomizeContent.refreshAppsView();
            }
        }
        // The edited item, and for an app every desktop icon that starts it.
        mLauncher.mWorkspace.mapOverItems(true, (info, v) -> {
            boolean match = (id != ItemInfo.NO_ID && info.id == id) || (component != null
                    && info instanceof ShortcutInfo && ((ShortcutInfo) info).intent != null
                    && component.equals(((ShortcutInfo) info).intent.getComponent()));
            if (match && info instanceof ShortcutInfo) {
                ShortcutInfo shortcut = (ShortcutInfo) info;
                ContentValues values = new ContentValues();
                shortcut.title = title;
                shortcut.contentDescription = title;
                values.put(LauncherSettings.Favorites.TITLE, title);
                if (icon != null) {
                    shortcut.setIcon(icon);
                    values.put(LauncherSettings.Favorites.ICON_TYPE, LauncherSettings.Favorites.ICON_TYPE_BITMAP);
                    values.put(LauncherSettings.Favorites.ICON, ItemInfo.flattenBitmap(icon));
                }
                LauncherModel.updateItemInDatabaseHelper(mLauncher, values, shortcut);
                if (v instanceof BubbleTextView) {
                    ((BubbleTextView) v).applyFromShortcutInfo(shortcut, null);
                }
            }
            return false;
        });
    }
}
