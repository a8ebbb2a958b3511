package com.welrovan.controlcenter;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A device without a wallpaper, for every test (robolectric.properties). Stands in for
 * Robolectric's own WallpaperManager shadow, which names an SDK 36 class (WallpaperDescription)
 * and so fails to load under SDK 35, leaving WallpaperManager unusable for the whole run.
 */
@Implements(WallpaperManager.class)
public class ShadowNoWallpaperManager {

    @Implementation
    protected Drawable getDrawable() {
        return null;
    }

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }
}
