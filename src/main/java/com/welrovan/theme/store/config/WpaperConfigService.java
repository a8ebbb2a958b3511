package com.welrovan.theme.store.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.welrovan.sidebar.utils.LayoutUtils;
import com.welrovan.theme.store.util.AppInitializer;
import com.welrovan.theme.store.data.WallpaperInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The wallpaper catalogue: fetched from the catalogue server (/wallpaper/wallpaper_config.json)
 * into the app's files and read back as wallpaper records; also loads one wallpaper picture.
 */
public class WpaperConfigService {
    static final String CONFIG_URL = "http://203.0.113.10:8002/wallpaper/wallpaper_config.json";

    static File cacheFile(Context context) {
        return new File(context.getFilesDir(), "wallpaper_config.json");
    }

    public static void requestUpdate(Context context) {
        requestUpdate(context, null);
    }

    /** As requestUpdate(context), then runs done on the main thread once the fetch is over. */
    public static void requestUpdate(Context context, Runnable done) {
        ThemeConfigService.serverBase = LayoutUtils.serverUrl(context, "http://203.0.113.10:8002");
        ConfigFetcher.fetch(LayoutUtils.serverUrl(context, CONFIG_URL), cacheFile(context), done);
    }

    /** The cached catalogue's wallpapers. */
    public static ArrayList<WallpaperInfo> getWallpaperList(Context context) {
        String json = AppInitializer.getCachedJson(context);
        return json == null ? new ArrayList<>() : AppInitializer.parseWallpapers(json);
    }

    /** The picture at a content, file or http address, or null. */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        try (InputStream in = "http".equals(uri.getScheme()) ? new URL(uri.toString()).openStream()
                : context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
