package com.welrovan.theme.store;

import android.app.Activity;
import android.os.Bundle;

import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.util.AppInitializer;

/**
 * The store's wallpaper tab: the catalogue's wallpapers by section (WallpaperLatestView).
 */
public class WallpaperTabActivity extends Activity {
    private WallpaperLatestView latestView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppInitializer.initialize(this);
        ScreenConfig.init(this);
        super.onCreate(savedInstanceState);
        latestView = new WallpaperLatestView(this);
        if (WpaperConfigService.getWallpaperList(this).isEmpty()) {
            WpaperConfigService.requestUpdate(this, latestView::refresh);
        }
        setContentView(latestView);
        latestView.initView(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        latestView.refreshAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        latestView.clearData();
    }
}
