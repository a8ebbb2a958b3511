package com.welrovan.theme.store.util;

import android.content.Context;

import com.welrovan.theme.ThemeSettings;
import com.welrovan.theme.store.config.ConfigFetcher;
import com.welrovan.theme.store.data.WallpaperInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * Start-up of a store screen (the theme and wallpaper folders) and the cached wallpaper
 * catalogue.
 */
public class AppInitializer {

    /** Sets the theme and wallpaper folders when no store screen has set them yet. */
    public static void initialize(Context context) {
        if (!ThemeFileUtils.themePath.isEmpty()) {
            return;
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        ThemeFileUtils.themePath = dir.getPath() + "/.ThemePlay/";
        WallpaperPathUtils.wallpaperPath = ThemeFileUtils.themePath + "wallpaper/";
    }

    /** The cached wallpaper catalogue JSON, or null. */
    public static String getCachedJson(Context context) {
        return ConfigFetcher.read(new File(context.getFilesDir(), "wallpaper_config.json"));
    }

    /** The catalogue's wallpapers (JSON "wallpapers": id, name, category, url, thumb). */
    public static ArrayList<WallpaperInfo> parseWallpapers(String json) {
        ArrayList<WallpaperInfo> list = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(json).getJSONArray("wallpapers");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                WallpaperInfo info = new WallpaperInfo();
                info.id = obj.optInt("id");
                info.name = obj.optString("name");
                info.categoryId = obj.optInt("category");
                info.url = ThemeSettings.resolvePreviewUrl(obj.optString("url"));
                info.imageUrl = info.url;
                info.thumbPath = ThemeSettings.resolvePreviewUrl(obj.optString("thumb"));
                info.path = WallpaperPathUtils.wallpaperPath + info.id + ".jpg";
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
