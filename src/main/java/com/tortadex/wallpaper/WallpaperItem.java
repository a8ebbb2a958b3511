package com.tortadex.wallpaper;

import org.json.JSONObject;

/**
 * One live wallpaper of the catalogue: its name, category, picture addresses and sort value.
 */
public class WallpaperItem {
    public String name;
    public int category;
    public String thumbUrl;
    public String url;
    public int sortValue;
    public int type;

    /** Reads a catalogue entry (name, category, thumb, url, sort, type); "/..." addresses go to base. */
    public static WallpaperItem fromJson(JSONObject obj, String base) {
        WallpaperItem item = new WallpaperItem();
        item.name = obj.optString("name");
        item.category = obj.optInt("category");
        item.thumbUrl = WallpaperLoader.resolve(obj.optString("thumb"), base);
        item.url = WallpaperLoader.resolve(obj.optString("url"), base);
        item.sortValue = obj.optInt("sort");
        item.type = obj.optInt("type");
        return item;
    }

    public int getSortValue() {
        return sortValue;
    }
}
