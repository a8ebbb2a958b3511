package com.welrovan.theme.store.util;

/**
 * Where downloaded wallpapers live (&lt;external files&gt;/.ThemePlay/wallpaper/, set by the store).
 */
public class WallpaperPathUtils {
    public static String wallpaperPath = "";
}
