/*
 * Keeps the activity's tabs in step with broadcasts. An installed or uninstalled theme reloads the
 * theme and icon pack views. A download-and-apply carrying a package name records it as current on
 * the activity and both views before reloading. A mine-data change saves the wallpaper JSON and
 * refreshes the wallpaper list, while a favorite-data change only saves its JSON; null views are
 * skipped and other actions do nothing.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tortadex.prefs.WallpaperPrefs;

class MineTabReceiver extends BroadcastReceiver {
    final MineTabActivity activity;
    MineTabReceiver(MineTabActivity _activity) {
        activity = _activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme")
                || TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
            // needsRefresh is raised only for the span of the synchronous reloads and lowered
            // right after, so code reading it during a reload sees true.
            activity.needsRefresh = true;
            if (activity.themeView != null) {
                activity.themeView.reloadThemes();
            }
            if (activity.iconPackView != null) {
                activity.iconPackView.reloadThemes();
            }
            activity.needsRefresh = false;
        } else if (TextUtils.equals(action, "action_download_and_apply_theme")) {
            String packName = intent.getStringExtra("extra_theme_package_name");
            // Without a package name nothing changes and the current selection stays.
            if (packName != null) {
                activity.currentPackage = packName;
                if (activity.themeView != null) {
                    // The package is set before the reload so the reload runs with the new value.
                    activity.themeView.setCurrentPackage(activity.currentPackage);
                    activity.themeView.reloadThemes();
                }
                if (activity.iconPackView != null) {
                    activity.iconPackView.setCurrentPackage(activity.currentPackage);
                    activity.iconPackView.reloadThemes();
                }
            }
        } else if (TextUtils.equals(action, "action_mine_data_change")) {
            // Same extra key as the favorite branch; the action alone decides which store receives
            // the JSON.
            String wallpaperJson = intent.getStringExtra("extra_wallpaper_data");
            WallpaperPrefs.saveMineWallpapers(activity,
                    wallpaperJson, false);
            if (activity.wallpaperRecycler != null) {
                // Only the mine list is refreshed; the favorite branch below saves without
                // refreshing any view.
                activity.wallpaperRecycler.refresh();
            }
        } else if (TextUtils.equals(action, "action_favorite_data_change")) {
            String wallpaperJson = intent.getStringExtra("extra_wallpaper_data");
            WallpaperPrefs.saveFavoriteWallpapers(activity,
                    wallpaperJson, false);
        }
    }
}
