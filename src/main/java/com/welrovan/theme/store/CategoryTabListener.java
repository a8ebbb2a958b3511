package com.welrovan.theme.store;

import android.view.View;

/**
 * Live wallpaper tab: shows the category page.
 */
class CategoryTabListener implements View.OnClickListener {
    final LiveWallpaperActivity activity;

    CategoryTabListener(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectPage(1);
    }
}
