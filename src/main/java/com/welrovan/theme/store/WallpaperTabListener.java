package com.welrovan.theme.store;

import com.welrovan.os14.ripple.layout.RippleView;

/**
 * Live wallpaper tab: shows the wallpaper list page.
 */
class WallpaperTabListener implements RippleView.ExpandClickListener {
    final LiveWallpaperActivity activity;

    WallpaperTabListener(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        activity.selectPage(0);
    }
}
