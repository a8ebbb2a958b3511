package com.welrovan.theme.store;

import android.view.View;

/**
 * Live wallpaper tab: shows the wallpaper list page.
 */
class WallpaperTabListener implements View.OnClickListener {
    final LiveWallpaperActivity activity;

    WallpaperTabListener(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectPage(0);
    }
}
