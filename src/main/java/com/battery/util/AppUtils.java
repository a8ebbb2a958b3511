package com.battery.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.view.View;

import app.battery.model.AppInfo2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * App lists, killing and time stamps for the battery screens.
 */
public class AppUtils {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private AppUtils() {
    }

    /**
     * Packages used in the last day, newest first, without this app and without apps that have no
     * launcher entry.
     */
    public static List<String> getUsagePackages(Context context) {
        List<String> packages = new ArrayList<>();
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return packages;
        }
        long now = System.currentTimeMillis();
        List<UsageStats> stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 24 * 3600 * 1000L, now);
        if (stats == null) {
            return packages;
        }
        stats.sort((a, b) -> Long.compare(b.getLastTimeUsed(), a.getLastTimeUsed()));
        for (UsageStats usage : stats) {
            String name = usage.getPackageName();
            if (!packages.contains(name) && isUserApp(context, name)) {
                packages.add(name);
            }
        }
        return packages;
    }

    /**
     * Packages of the running processes, without this app.
     */
    public static List<String> getRunningPackages(Context context) {
        List<String> packages = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo info : ModeStore.getRunningProcesses(context)) {
            String[] names = info.pkgList != null ? info.pkgList : new String[]{info.processName};
            for (String name : names) {
                if (!packages.contains(name) && !context.getPackageName().equals(name)) {
                    packages.add(name);
                }
            }
        }
        return packages;
    }

    /**
     * Installed apps that are not system apps and not stopped, that is, the ones that may run in
     * the background; this app is left out.
     */
    public static List<String> getAppPackages(Context context) {
        List<String> packages = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && (info.flags & ApplicationInfo.FLAG_STOPPED) == 0
                    && !context.getPackageName().equals(info.packageName)) {
                packages.add(info.packageName);
            }
        }
        return packages;
    }

    /**
     * Kills the background processes of the given apps.
     */
    public static void killApps(Context context, List<AppInfo2> apps) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (AppInfo2 app : new ArrayList<>(apps)) {
            if (app.packageName != null && !context.getPackageName().equals(app.packageName)) {
                manager.killBackgroundProcesses(app.packageName);
            }
        }
    }

    /**
     * Stores the current time under the key, in the form CleanProgressFragment.saveTimestamp uses.
     */
    public static void saveTime(Context context, String key) {
        String time = new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, time).commit();
    }

    /**
     * True when at least the given minutes have passed since the time stored under the key, or
     * when none is stored.
     */
    public static boolean isIntervalPassed(Context context, String key, int minutes) {
        String last = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        if (last == null) {
            return true;
        }
        try {
            long then = new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(last).getTime();
            return System.currentTimeMillis() - then >= minutes * 60 * 1000L;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * How far the cooler's rows slide out: the screen width in pixels.
     */
    public static int getCoolEntries(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Fades the first view in and the second out (then hides it), and starts the next animator,
     * if any, once that is done.
     */
    public static void revealView(View show, View hide, Animator next) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(show, View.ALPHA, show.getAlpha(), 1f),
                ObjectAnimator.ofFloat(hide, View.ALPHA, hide.getAlpha(), 0f));
        set.setDuration(300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hide.setVisibility(View.GONE);
                if (next != null) {
                    next.start();
                }
            }
        });
        show.setVisibility(View.VISIBLE);
        set.start();
    }

    /**
     * The battery temperature in degrees Celsius read from the kernel, or 0 when it can't be read.
     */
    public static int getTemperature() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/power_supply/battery/temp"))) {
            return Integer.parseInt(reader.readLine().trim()) / 10;
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean isUserApp(Context context, String packageName) {
        return !context.getPackageName().equals(packageName)
                && context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }
}
