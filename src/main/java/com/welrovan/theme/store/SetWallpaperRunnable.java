/*
 * Decodes the image at the given path, crops it to the suggested wallpaper size for this screen
 * and sets it as the wallpaper. It then records that size both for this path and as the general
 * suggestion. A file that cannot be decoded returns early, leaving the wallpaper and saved sizes
 * unchanged.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.WindowManager;

import android.graphics.BitmapFactory;
import com.welrovan.theme.store.util.WallpaperUtils;

class SetWallpaperRunnable implements Runnable {
    final ThemeApplyActivity activity;
    final String wallpaperPath;
    SetWallpaperRunnable(ThemeApplyActivity _activity, String _wallpaperPath) {
        activity = _activity;
        wallpaperPath = _wallpaperPath;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapFactory.decodeFile(wallpaperPath);
        if (bitmap == null) {
            return;
        }
        // The suggested size is computed once and shared by the crop, the set and the save, so all
        // three agree.
        PointF suggest = WallpaperUtils.getWallpaperSuggest(activity.getResources(),
                (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
        Bitmap adjustedBitmap = WallpaperUtils.cropWallpaperBitmap(bitmap, suggest, null);
        WallpaperUtils.realSetWallpaper(activity, adjustedBitmap, suggest);
        WallpaperUtils.saveSpecialSuggestWallpaperDimension(activity, wallpaperPath, suggest);
        WallpaperUtils.saveSuggestWallpaperDimension(activity);
    }
}
