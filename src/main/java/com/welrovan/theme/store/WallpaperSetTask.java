/*
 * Background task that sets the device wallpaper from an image file. It decodes the file whose
 * path is the first parameter, crops it to this screen's suggested wallpaper size, applies it and
 * saves that size. onPostExecute then ends the tab view's progress indicator on the UI thread.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import android.graphics.BitmapFactory;
import com.welrovan.theme.store.util.WallpaperUtils;

class WallpaperSetTask extends AsyncTask {
    final MineThemeTabView tabView;

    @Override
    protected Object doInBackground(Object[] params) {
        // This cast requires the params array to be a String[]; a file that cannot be decoded
        // leaves bm null.
        String path = ((String[]) params)[0];
        Bitmap bm = BitmapFactory.decodeFile(path);
        WindowManager wm = (WindowManager) tabView.context.getSystemService(Context.WINDOW_SERVICE);
        PointF sugReal = WallpaperUtils.getWallpaperSuggest(tabView.context.getResources(), wm);
        Bitmap realWpb = WallpaperUtils.cropWallpaperBitmap(bm, sugReal, null);
        WallpaperUtils.realSetWallpaper(tabView.context, realWpb, sugReal);
        WallpaperUtils.saveSuggestWallpaperDimension(tabView.context);
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        Void result = (Void) o;
        MineThemeTabView.finishProgress(tabView);
        super.onPostExecute(result);
    }

    WallpaperSetTask(MineThemeTabView tabView) {
        this.tabView = tabView;
    }
}
