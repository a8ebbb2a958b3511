package com.tortadex.wallpaper;

import android.content.Context;

import com.tortadex.category.WallpaperCategory;
import com.welrovan.sidebar.utils.LayoutUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Loads the live wallpaper catalogue from the content server the settings name, keeping a copy in
 * the app's files that serves when the server can't be reached.
 */
public class WallpaperLoader {
    static final String CONFIG_PATH = "/livewallpaper/live_wallpaper_config.json";
    static final String CONFIG_URL = "http://203.0.113.10:8002" + CONFIG_PATH;

    /** Told on the main thread when the catalogue is read, or when it can't be had. */
    public interface LoadListener {
        void onLoaded(ArrayList<WallpaperItem> wallpapers, ArrayList<WallpaperCategory> categories);

        void onLoadFailed(Exception e);
    }

    /** Reads the catalogue ("wallpapers" and "categories") into the two lists. */
    static void load(Context context, ArrayList<WallpaperItem> wallpapers, ArrayList<WallpaperCategory> categories) throws Exception {
        String url = LayoutUtils.serverUrl(context, CONFIG_URL);
        String base = url.substring(0, url.length() - CONFIG_PATH.length());
        File cache = new File(context.getFilesDir(), "live_wallpaper_config.json");
        try {
            byte[] data = fetch(url);
            try (FileOutputStream out = new FileOutputStream(cache)) {
                out.write(data);
            }
        } catch (IOException e) {
            if (!cache.exists()) {
                throw e;
            }
        }
        JSONObject json;
        try (InputStream in = new FileInputStream(cache)) {
            json = new JSONObject(new String(readAll(in), "UTF-8"));
        }
        JSONArray items = json.getJSONArray("wallpapers");
        for (int i = 0; i < items.length(); i++) {
            wallpapers.add(WallpaperItem.fromJson(items.getJSONObject(i), base));
        }
        JSONArray cats = json.optJSONArray("categories");
        for (int i = 0; cats != null && i < cats.length(); i++) {
            categories.add(WallpaperCategory.fromJson(cats.getJSONObject(i)));
        }
    }

    /** A "/..." address on the catalogue's server; other addresses stay as they are. */
    static String resolve(String address, String base) {
        return address.startsWith("/") ? base + address : address;
    }

    static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            return readAll(in);
        } finally {
            connection.disconnect();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
