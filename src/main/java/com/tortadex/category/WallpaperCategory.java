package com.tortadex.category;

import org.json.JSONObject;

/**
 * A category of the live wallpaper catalogue.
 */
public class WallpaperCategory {
    public int id;
    public String name;

    public static WallpaperCategory fromJson(JSONObject obj) {
        WallpaperCategory category = new WallpaperCategory();
        category.id = obj.optInt("id");
        category.name = obj.optString("name");
        return category;
    }
}
