package com.welrovan.theme.store.config;

import android.content.Context;

import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.sidebar.utils.LayoutUtils;
import com.welrovan.theme.ThemeSettings;
import com.welrovan.theme.store.data.ThemeInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * The theme catalogue: fetched from the catalogue server (/theme/theme_config.json) into the
 * app's files, and read back as JSON or as theme records.
 */
public class ThemeConfigService {
    static final String CONFIG_URL = "http://203.0.113.10:8002/theme/theme_config.json";
    static File cacheFile;
    /** The catalogue server in use (scheme, host and port), known after the first request. */
    public static String serverBase;

    /** Fetches the catalogue in the background; its answer replaces the cached copy. */
    public static void requestUpdate(Context context) {
        requestUpdate(context, null);
    }

    /** As requestUpdate(context), then runs done on the main thread once the fetch is over. */
    public static void requestUpdate(Context context, Runnable done) {
        cacheFile = new File(context.getFilesDir(), "theme_config.json");
        String url = LayoutUtils.serverUrl(context, CONFIG_URL);
        serverBase = url.substring(0, url.length() - "/theme/theme_config.json".length());
        ConfigFetcher.fetch(url, cacheFile, done);
    }

    /** The cached catalogue, or null before the first fetch. */
    public static String getConfig() {
        return ConfigFetcher.read(new File(LauncherAppState.getInstance().getContext().getFilesDir(), "theme_config.json"));
    }

    public static String getThemeConfig() {
        return getConfig();
    }

    /** The catalogue's themes (JSON "themes": theme_name, theme_preview[], category_name[], ...). */
    public static ArrayList<ThemeInfo> getThemeList() {
        ArrayList<ThemeInfo> list = new ArrayList<>();
        String json = getConfig();
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONObject(json).getJSONArray("themes");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                ThemeInfo theme = new ThemeInfo();
                theme.name = obj.optString("theme_name");
                theme.packageName = obj.optString("theme_package");
                theme.themeId = obj.optInt("theme_id");
                theme.likeCount = obj.optInt("theme_like");
                theme.favoriteCount = theme.likeCount;
                theme.isPrime = obj.optBoolean("theme_prime");
                theme.zipUrl = ThemeSettings.resolvePreviewUrl(obj.optString("zip_url"));
                theme.downloadUrl = theme.zipUrl;
                JSONArray previews = obj.optJSONArray("theme_preview");
                for (int j = 0; previews != null && j < previews.length(); j++) {
                    theme.previewUrls.add(ThemeSettings.resolvePreviewUrl(previews.getString(j)));
                }
                if (!theme.previewUrls.isEmpty()) {
                    theme.previewUrl = theme.previewUrls.get(0);
                    theme.imageUrl = theme.previewUrl;
                }
                JSONArray categories = obj.optJSONArray("category_name");
                for (int j = 0; categories != null && j < categories.length(); j++) {
                    theme.categoryNames.add(categories.getString(j));
                }
                if (!theme.categoryNames.isEmpty()) {
                    theme.categoryName = theme.categoryNames.get(0);
                }
                list.add(theme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
