/*
 * Click handler for a wallpaper tile: it opens WallpaperSetActivity for that wallpaper, using the
 * adapter's context, and then logs two analytics events.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.content.Intent;
import android.view.View;

import com.welrovan.theme.store.WallpaperSetActivity;
import com.welrovan.theme.store.data.WallpaperInfo;

import common.stats.core.util.AnalyticsUtil;

class WallpaperClickListener implements View.OnClickListener {
    final WallpaperAdapter adapter;
    final WallpaperInfo wallpaper;

    WallpaperClickListener(WallpaperAdapter wallpaperAdapter, WallpaperInfo wallpaperInfo) {
        this.adapter = wallpaperAdapter;
        this.wallpaper = wallpaperInfo;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, WallpaperSetActivity.class);
        // The wallpaper is passed as an extra, so WallpaperInfo must be Parcelable or
        // Serializable. The back_to_store flag is set for the opened screen.
        intent.putExtra("wallpaper_data", this.wallpaper);
        intent.putExtra("back_to_store", true);
        this.adapter.context.startActivity(intent);
        AnalyticsUtil.logEvent(this.adapter.context, "202006_side_bar_click", "wallpaper");
        AnalyticsUtil.logEvent(this.adapter.context, "sidebar_click_items_p", "newwallpaper");
    }
}
