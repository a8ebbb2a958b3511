package com.tortadex.wallpaper;

import android.content.Context;
import android.os.AsyncTask;

import com.tortadex.category.WallpaperCategory;

import java.util.ArrayList;

/**
 * Loads the live wallpaper catalogue off the main thread and hands it to the callback.
 */
public class WallpaperLoadTask extends AsyncTask<Void, Void, Exception> {
    private final Context context;
    private final ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    private final ArrayList<WallpaperCategory> categories = new ArrayList<>();
    private WallpaperLoader.LoadListener callback;

    public WallpaperLoadTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setCallback(WallpaperLoader.LoadListener callback) {
        this.callback = callback;
    }

    @Override
    protected Exception doInBackground(Void... voids) {
        try {
            WallpaperLoader.load(context, wallpapers, categories);
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Exception error) {
        if (callback == null) {
            return;
        }
        if (error != null) {
            callback.onLoadFailed(error);
        } else {
            callback.onLoaded(wallpapers, categories);
        }
    }
}
