package com.tortadex.prefs;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The user's own live wallpapers (downloaded and favourite), kept as catalogue JSON arrays.
 */
public class WallpaperPrefs {
    static final String FILE = "live_wallpaper_prefs";
    public static final String MINE = "mine_wallpapers";
    public static final String FAVORITE = "favorite_wallpapers";

    /** Saves the downloaded wallpapers; with notify, tells the open screens ("action_mine_data_change"). */
    public static void saveMineWallpapers(Context context, String json, boolean notify) {
        save(context, MINE, json, notify ? "action_mine_data_change" : null);
    }

    /** Saves the favourite wallpapers; with notify, tells the open screens ("action_favorite_data_change"). */
    public static void saveFavoriteWallpapers(Context context, String json, boolean notify) {
        save(context, FAVORITE, json, notify ? "action_favorite_data_change" : null);
    }

    /** The saved JSON array under the key, "[]" when none. */
    public static String getWallpapers(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "[]");
    }

    static void save(Context context, String key, String json, String action) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, json).apply();
        if (action != null) {
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent(action).putExtra("extra_wallpaper_data", json));
        }
    }
}
