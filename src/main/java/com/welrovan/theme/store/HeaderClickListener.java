package com.welrovan.theme.store;

import android.view.View;

/**
 * The live wallpaper header's action button: opens the sort dialog.
 */
class HeaderClickListener implements View.OnClickListener {
    final LiveWallpaperActivity activity;

    HeaderClickListener(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LiveWallpaperActivity.showSortDialog(activity);
    }
}
