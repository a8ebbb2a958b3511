package com.tortadex;

/**
 * One live-wallpaper effect that the settings list offers: its key, icon and title.
 */
public class LiveEffectItem {
    private final String key;
    private final int iconRes;
    private final String title;

    public LiveEffectItem(String key, int iconRes, String title) {
        this.key = key;
        this.iconRes = iconRes;
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
