package com.welrovan.os14.slidingmenu.custom;

import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.data.WallpaperInfo;

import java.util.ArrayList;

class WallpaperLoadTask implements Runnable {
    final WallpaperMenuWidget widget;

    WallpaperLoadTask(WallpaperMenuWidget wallpaperMenuWidget) {
        this.widget = wallpaperMenuWidget;
    }

    @Override
    public void run() {
        ArrayList<WallpaperInfo> list = WpaperConfigService.getWallpaperList(this.widget.context);
        // When the service returns an empty list, the previous wallpapers are kept rather than
        // cleared.
        if (list.size() > 0) {
            // The list is mutated on the background thread, while the adapter reads it on the UI
            // thread.
            this.widget.wallpapers.clear();
            this.widget.wallpapers.addAll(list);
        }
    }
}
