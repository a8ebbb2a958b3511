package com.tortadex.wallpaper;

import android.content.Context;
import android.util.AttributeSet;

import com.tortadex.prefs.WallpaperPrefs;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The user's own live wallpapers: in mine mode it shows the saved downloaded and/or favourite
 * wallpapers of one source type, read again on each refresh.
 */
public class MineWallpaperRecyclerView extends WallpaperRecyclerView {
    boolean mineMode;
    boolean showDownloaded;
    boolean showFavorite;
    int sourceType;

    public MineWallpaperRecyclerView(Context context) {
        super(context);
    }

    public MineWallpaperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Mine mode lists the saved wallpapers, with no search row. */
    public void setMineMode(boolean mineMode) {
        this.mineMode = mineMode;
        setHeaderEnabled(!mineMode);
    }

    public void setShowDownloaded(boolean showDownloaded) {
        this.showDownloaded = showDownloaded;
    }

    public void setShowFavorite(boolean showFavorite) {
        this.showFavorite = showFavorite;
    }

    /** Only wallpapers of this catalogue type show. */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    /** Reads the saved lists again (mine mode only). */
    public void refresh() {
        if (!mineMode) {
            return;
        }
        ArrayList<WallpaperItem> items = new ArrayList<>();
        if (showDownloaded) {
            read(WallpaperPrefs.MINE, items);
        }
        if (showFavorite) {
            read(WallpaperPrefs.FAVORITE, items);
        }
        setWallpapers(items);
    }

    void read(String key, ArrayList<WallpaperItem> items) {
        try {
            JSONArray array = new JSONArray(WallpaperPrefs.getWallpapers(getContext(), key));
            for (int i = 0; i < array.length(); i++) {
                WallpaperItem item = WallpaperItem.fromJson(array.getJSONObject(i), "");
                if (item.type == sourceType) {
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
