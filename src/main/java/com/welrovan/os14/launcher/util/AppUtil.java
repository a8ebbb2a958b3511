package com.welrovan.os14.launcher.util;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import java.lang.reflect.Method;

/**
 * App-level helpers: built-in launcher intents, store links, app-type intents and wallpaper.
 */
public class AppUtil {

    /** The intent of a launcher-internal entry: scheme is the package, host the entry's name. */
    public static Intent getIntentURI(String packageName, String name) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(new Uri.Builder().scheme(packageName).authority(name).build());
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** A user whose install predates the current version's update. */
    public static boolean isOldUser(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime != info.lastUpdateTime;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isInstalledPackage(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void gotoGooglePlay(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    public static Intent getGPIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"));
        return intent;
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ignored) {
        }
    }

    public static void uninstalledApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    public static boolean isDigital(String text) {
        return text != null && text.length() > 0 && Character.isDigit(text.charAt(0));
    }

    /** Prime features stay locked until the billing code has recorded a purchase. */
    public static boolean isFeatureUnlock(Context context) {
        return isPrimeUser(context);
    }

    /** The prime flag that the store's markPrimeUser writes after a purchase. */
    public static boolean isPrimeUser(Context context) {
        return context.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).getBoolean("prime_user", false);
    }

    /** The ad-removal purchase that BillingHelper.setPurchased records. */
    public static boolean isPrimeAdRemove(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_purchased", false);
    }

    /** The theme purchase that BillingHelper.setUnlockTheme records. */
    public static boolean isThemePrime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_unlock_theme", false);
    }

    public static void setWallpaperByResId(Context context, Resources resources, int resId) {
        try {
            WallpaperManager.getInstance(context).setStream(resources.openRawResource(resId));
        } catch (Exception ignored) {
        }
    }

    public static void startLiveWallpaper(Context context, Class<?> service) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, service));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /** Turns mobile data on or off through the hidden ConnectivityManager setter, where allowed. */
    public static void setMobileConnected(Context context, boolean enabled) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method method = manager.getClass().getMethod("setMobileDataEnabled", boolean.class);
            method.invoke(manager, enabled);
        } catch (Exception ignored) {
        }
    }

    public static void openPackageAndClassnameWithIsAppLock(Context context, String packageName, String className, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(packageName, className));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    public static Intent getGalleryIntent(PackageManager pm) {
        return launchIntentFor(pm, new Intent(Intent.ACTION_VIEW).setType("image/*"));
    }

    public static Intent getCalenderIntent(PackageManager pm) {
        return launchIntentFor(pm, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_CALENDAR));
    }

    public static Intent getCameraIntent(PackageManager pm) {
        return launchIntentFor(pm, new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
    }

    public static Intent getEmailIntent(PackageManager pm) {
        return launchIntentFor(pm, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_EMAIL));
    }

    /** Never null: the music category itself when no single app is found (its callers resolve it). */
    public static Intent getMusicIntent(PackageManager pm) {
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC);
        Intent intent = launchIntentFor(pm, query);
        return intent != null ? intent : query;
    }

    /** The launch intent of the first app that handles the given intent, or null. */
    private static Intent launchIntentFor(PackageManager pm, Intent query) {
        try {
            ResolveInfo info = pm.resolveActivity(query, 0);
            if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
                return null;
            }
            Intent intent = pm.getLaunchIntentForPackage(info.activityInfo.packageName);
            return intent != null ? intent : query;
        } catch (Exception e) {
            return null;
        }
    }
}
