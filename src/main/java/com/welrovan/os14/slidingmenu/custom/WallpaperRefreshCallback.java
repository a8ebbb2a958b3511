/*
 * Result callback that waits one second after it is called back and then makes the wallpaper
 * widget's adapter rebind everything, running on the widget's handler.
 */
package com.welrovan.os14.slidingmenu.custom;

import com.liblauncher.util.ResultCallback;

class WallpaperRefreshCallback implements ResultCallback {
    final WallpaperMenuWidget widget;

    WallpaperRefreshCallback(WallpaperMenuWidget wallpaperMenuWidget) {
        this.widget = wallpaperMenuWidget;
    }

    @Override
    public void back(String str, int i) {
        this.widget.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list was already refilled by WallpaperLoadTask. This later notify makes sure
                // the strip shows whatever the list now holds.
                WallpaperRefreshCallback.this.widget.wallpaperAdapter.notifyDataSetChanged();
            }
        }, 1000);
    }
}
