package com.example.search.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import Utils.PrefsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * The search screen's cache files, preferences, links and app actions.
 */
public class FileUtils {
    /** Cached news older than this is fetched again. */
    private static final long NEWS_CACHE_MILLIS = 2 * 60 * 60 * 1000L;

    /** Returns the text of a cache file in the app's files folder, its line breaks dropped, or "" when there is none. */
    public static String readFile(Context context, String name) {
        String text = PrefsUtils.readTextFile(context.getFilesDir().getPath(), name);
        return text == null ? "" : text;
    }

    public static void writeFile(Context context, String content, String name) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Opens a web address in the browser. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, url, Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens a news link, adding the scheme when the feed gives none. */
    public static void openLink(Context context, String link) {
        if (link == null) {
            return;
        }
        openUrl(context, link.startsWith("//") ? "http:" + link : link);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** True when News.txt was saved (pref "news_time") more than two hours ago, or never. */
    public static boolean isCacheExpired(Context context) {
        String saved = getPrefs(context).getString("news_time", null);
        if (saved == null) {
            return true;
        }
        try {
            long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(saved).getTime();
            return System.currentTimeMillis() - time > NEWS_CACHE_MILLIS;
        } catch (ParseException e) {
            return true;
        }
    }

    /** Opens the system list where the user lets the app ignore battery optimisation. */
    public static void ignoreApp(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void forceStopApp(Context context, String packageName) {
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(packageName);
    }

    public static void openAppDetails(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
