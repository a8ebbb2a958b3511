package com.welrovan.theme.store;

import com.welrovan.os14.ripple.layout.RippleView;

/**
 * Live wallpaper tab: shows the category page.
 */
class CategoryTabListener implements RippleView.ExpandClickListener {
    final LiveWallpaperActivity activity;

    CategoryTabListener(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        activity.selectPage(1);
    }
}
