package com.welrovan.os14.wallpaper;

import com.welrovan.os14.launcher.R;

import java.util.ArrayList;
import java.util.List;

/** The wallpaper choices of the edit panel: the system's pickers, a plain colour and a transparent live one. */
public class WallpaperTheme {
    /** The system's wallpaper screen. */
    public static final int TYPE_SYSTEM = 48;
    /** The chooser of the apps that set wallpapers. */
    public static final int TYPE_CHOOSER = 49;
    /** A plain colour the user picks. */
    public static final int TYPE_COLOR = 50;
    /** The transparent live wallpaper. */
    public static final int TYPE_TRANSPARENT = 54;

    /** One choice: its kind, picture and name. */
    public static class WallpaperItem2 {
        public final int type;
        public final int iconRes;
        public final int titleRes;

        public WallpaperItem2(int type, int iconRes, int titleRes) {
            this.type = type;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }
    }

    public static List<WallpaperItem2> getItems() {
        List<WallpaperItem2> items = new ArrayList<>();
        items.add(new WallpaperItem2(TYPE_SYSTEM, R.drawable.wallpaper_item_system, R.string.wallpaper_item_system));
        items.add(new WallpaperItem2(TYPE_CHOOSER, R.drawable.wallpaper_item_chooser, R.string.wallpaper_item_chooser));
        items.add(new WallpaperItem2(TYPE_COLOR, R.drawable.wallpaper_item_color, R.string.wallpaper_item_color));
        items.add(new WallpaperItem2(TYPE_TRANSPARENT, R.drawable.wallpaper_item_transparent,
                R.string.wallpaper_item_transparent));
        return items;
    }
}
