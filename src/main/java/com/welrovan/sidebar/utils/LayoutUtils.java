package com.welrovan.sidebar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.example.search.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Sidebar layout helpers: sizes, bar colours, the per-slot tint colours, the news cache file and
 * opening links or apps.
 */
public class LayoutUtils {
    /** The tint colours a slot can take, by index. */
    static final int[] TINTS = {0xFF2196F3, 0xFF4CAF50, 0xFFFF9800, 0xFFE91E63};
    /** News older than this is fetched again. */
    static final long NEWS_MAX_AGE = 60 * 60 * 1000L;

    public static int dpToPx(float dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        FileUtils.setStatusBarColor(activity, color);
    }

    /** The tint index chosen for a slot (sidebar_tint_&lt;slot&gt;), or -1 for none. */
    public static int findTintIndex(Context context, int slot) {
        int index = PreferenceManager.getDefaultSharedPreferences(context).getInt("sidebar_tint_" + slot, -1);
        return index >= 0 && index < TINTS.length ? index : -1;
    }

    /** The slot's tint colour, or -1 (white) for none. */
    public static int getTintColor(Context context, int slot) {
        int index = findTintIndex(context, slot);
        return index == -1 ? Color.WHITE : TINTS[index];
    }

    public static int getAccentColor(Context context, int slot) {
        return getTintColor(context, slot);
    }

    public static int getTextColor(Context context, int slot) {
        return getTintColor(context, slot);
    }

    public static int applyTint(int index, int color) {
        return blendColors(TINTS[index], color);
    }

    /** The two colours mixed half and half, channel by channel. */
    public static int blendColors(int a, int b) {
        return Color.argb((Color.alpha(a) + Color.alpha(b)) / 2, (Color.red(a) + Color.red(b)) / 2,
                (Color.green(a) + Color.green(b)) / 2, (Color.blue(a) + Color.blue(b)) / 2);
    }

    public static String readFile(Context context, String name) {
        return FileUtils.readFile(context, name);
    }

    public static void writeFile(Context context, String content, String name) {
        FileUtils.writeFile(context, content, name);
    }

    /** True when the cached news file is older than an hour. */
    public static boolean needsRefresh(Context context) {
        File file = new File(context.getFilesDir(), "News.txt");
        return System.currentTimeMillis() - file.lastModified() > NEWS_MAX_AGE;
    }

    /**
     * The given address moved onto the content server this app is set to (the search screen's
     * preference search_server_url; by default this machine).
     */
    public static String serverUrl(Context context, String url) {
        String server = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("search_server_url", "http://127.0.0.1:8002");
        try {
            URL u = new URL(url);
            return server + u.getFile();
        } catch (IOException e) {
            return url;
        }
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Starts the package, or its store page when it is not installed. */
    public static void launchApp(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
