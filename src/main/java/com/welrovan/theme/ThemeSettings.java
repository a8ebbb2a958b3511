package com.welrovan.theme;

import android.content.Context;
import android.content.SharedPreferences;

import Utils.PrefsUtils;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.data.ThemeInfo;

/**
 * Theme store settings: favourites with their counts (file theme_favorite) and the applied
 * theme, whose package the launcher reads for its icons (SettingData).
 */
public class ThemeSettings {
    static SharedPreferences favorites(Context context) {
        return context.getSharedPreferences("theme_favorite", Context.MODE_PRIVATE);
    }

    public static int getFavoriteCount(Context context, String name, int def) {
        return favorites(context).getInt("count_" + name, def);
    }

    public static void setFavoriteCount(Context context, String name, int count) {
        favorites(context).edit().putInt("count_" + name, count).apply();
    }

    public static boolean isFavorite(Context context, String name) {
        return favorites(context).getBoolean("favorite_" + name, false);
    }

    public static void setFavorite(Context context, String name, boolean favorite) {
        favorites(context).edit().putBoolean("favorite_" + name, favorite).apply();
    }

    /** Keeps the theme in the favourites list (favorite_list, names joined by ';'). */
    public static void addFavorite(Context context, ThemeInfo info) {
        String list = favorites(context).getString("favorite_list", "");
        if (!(";" + list).contains(";" + info.name + ";")) {
            favorites(context).edit().putString("favorite_list", list + info.name + ";").apply();
        }
    }

    public static void removeFavorite(Context context, ThemeInfo info) {
        String list = ";" + favorites(context).getString("favorite_list", "");
        favorites(context).edit().putString("favorite_list", list.replace(";" + info.name + ";", ";").substring(1)).apply();
    }

    public static String getCurrentThemePackage(Context context) {
        return SettingData.getThemePackageName(context);
    }

    public static void setThemePackageName(Context context, String packageName) {
        SettingData.setThemePackageName(context, packageName);
    }

    public static void setThemeName(Context context, String name) {
        SettingData.prefs(context).edit().putString("pref_theme_name", name).apply();
    }

    /** A catalogue preview address; a path ("/theme/...") is on the catalogue server. */
    public static String resolvePreviewUrl(String url) {
        if (url != null && url.startsWith("/") && ThemeConfigService.serverBase != null) {
            return ThemeConfigService.serverBase + url;
        }
        return url;
    }

    public static boolean isNetworkAvailable(Context context) {
        return PrefsUtils.isNetworkConnected(context);
    }
}
