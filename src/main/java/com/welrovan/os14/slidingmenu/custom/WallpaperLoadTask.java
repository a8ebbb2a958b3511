package com.welrovan.os14.slidingmenu.custom;

import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.data.WallpaperInfo;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

class WallpaperLoadTask implements Runnable {
    final WallpaperMenuWidget widget;

    WallpaperLoadTask(WallpaperMenuWidget wallpaperMenuWidget) {
        this.widget = wallpaperMenuWidget;
    }

    @Override
    public void run() {
        final ArrayList<WallpaperInfo> list = WpaperConfigService.getWallpaperList(this.widget.context);
        // When the service returns an empty list, the previous wallpapers are kept rather than
        // cleared.
        if (list.size() > 0) {
            // The list is replaced on the UI thread, where the adapter reads it, and the adapter is
            // told at once so it never lays out a count that no longer matches.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    widget.wallpapers.clear();
                    widget.wallpapers.addAll(list);
                    widget.wallpaperAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
