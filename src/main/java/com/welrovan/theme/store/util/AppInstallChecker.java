package com.welrovan.theme.store.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.welrovan.theme.ThemeSettings;

/**
 * Store helpers about the device: sizes, network and storage, installed packages and the store
 * page of a package.
 */
public class AppInstallChecker {
    /** Whether the store listens for storage-permission requests from its tabs. */
    public static boolean useStorageReceiver = true;
    public static boolean releaseStorageReceiver = true;
    /** App usage statistics can order the drawer from Android 5.1 on. */
    public static boolean usageStatsEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int shown = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return shown > 0 && resources.getBoolean(shown) && id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        return ThemeSettings.isNetworkAvailable(context);
    }

    public static boolean isStorageAvailable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void goToPlayStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Starts an installed theme package, or opens its store page. */
    public static void openThemePackage(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            goToPlayStore(activity, packageName);
        } else {
            activity.startActivity(intent);
        }
    }

    /** Home and lock screen can be set apart from Android 7 on. */
    public static boolean needsModeChoice() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
