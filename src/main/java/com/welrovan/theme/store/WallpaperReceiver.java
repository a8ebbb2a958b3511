package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells a category's wallpaper screen that new wallpapers are online, so it reloads them.
 */
class WallpaperReceiver extends BroadcastReceiver {
    final WallpaperEachCategoryActivity activity;

    WallpaperReceiver(WallpaperEachCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshWallpapers();
    }
}
