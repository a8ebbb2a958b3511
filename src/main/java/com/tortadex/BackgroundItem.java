package com.tortadex;

/**
 * The wallpaper's background layer, drawn under every effect.
 */
public class BackgroundItem extends LiveEffectItem {
    public BackgroundItem(String key, int iconRes, String title) {
        super(key, iconRes, title);
    }
}
