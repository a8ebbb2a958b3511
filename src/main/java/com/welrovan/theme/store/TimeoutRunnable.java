package com.welrovan.theme.store;

/**
 * Closes a category screen's loading dialog once the wait for the wallpapers has timed out.
 */
class TimeoutRunnable implements Runnable {
    final WallpaperEachCategoryActivity activity;

    TimeoutRunnable(WallpaperEachCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WallpaperEachCategoryActivity.dismissDialog(activity);
    }
}
