package com.welrovan.os14.lottery;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import d.j.a.e_2;

/**
 * Despite the name, handles the theme preview load: copies the loaded bitmap into the wallpaper
 * view and marks the result ready.
 */
class WallpaperLoadCallback implements e_2 {

    final LotteryActivity activity;

    WallpaperLoadCallback(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {
        if (activity.themeImage.getDrawable() != null) {
            // Assumes the loaded drawable is a BitmapDrawable.
            Bitmap bitmap = ((BitmapDrawable) activity.themeImage.getDrawable()).getBitmap();
            if (bitmap != null) {
                Utils.PrefsUtils.applyBitmap(bitmap, activity.wallpaperImage);
                activity.wallpaperImage.setVisibility(View.VISIBLE);
                activity.resultReady = true;
            }
        }

    }
}
