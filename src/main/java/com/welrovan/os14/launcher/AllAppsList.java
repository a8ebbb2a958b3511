package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.welrovan.os14.launcher.compat.LauncherActivityInfoCompat;
import com.welrovan.os14.launcher.compat.LauncherAppsCompat;
import com.welrovan.os14.launcher.compat.UserHandleCompat;

import lib.search.SearchAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the list of all applications for the all apps view.
 */
public class AllAppsList {

    /** The list of all apps. */
    public ArrayList<AppInfo> data = new ArrayList<AppInfo>(42);
    /** The list of apps that have been added. */
    public ArrayList<AppInfo> added = new ArrayList<AppInfo>(42);
    /** The list of apps that have been removed. */
    public ArrayList<AppInfo> removed = new ArrayList<AppInfo>();
    /** The list of apps that have been modified. */
    public ArrayList<AppInfo> modified = new ArrayList<AppInfo>();

    private IconCache mIconCache;
    private AppFilter mAppFilter;

    public AllAppsList(IconCache iconCache, AppFilter appFilter) {
        mIconCache = iconCache;
        mAppFilter = appFilter;
    }

    /**
     * Adds the app to the list and to the added list, unless it is filtered out
     * or already in the list.
     */
    public void add(AppInfo info) {
        if (mAppFilter != null && !mAppFilter.shouldShowApp(info.componentName)) {
            return;
        }
        if (findActivity(data, info.user, info.componentName)) {
            return;
        }
        data.add(info);
        added.add(info);
        synchronized (SearchAppInfo.sInfos) {
            if(data.size()>0) {
                AppInfo appInfo = data.get(data.size()-1);
                if (appInfo.title == null){
                    Log.e("AllAppsList", "onAddInfo: title is null"  );
                    return;
                }

                SearchAppInfo pinyinInfo = new SearchAppInfo(appInfo.title.toString(), appInfo.iconBitmap, appInfo.componentName.getPackageName(), appInfo.user.getUser(), appInfo.intent, appInfo.componentName);
                SearchAppInfo.sInfos.add(pinyinInfo);
            }
        }
    }

    /**
     * Returns whether the list holds an app with the given user and component.
     */
    private static boolean findActivity(ArrayList<AppInfo> apps, UserHandleCompat user, ComponentName component) {
        for (int i = 0; i < apps.size(); i++) {
            AppInfo info = apps.get(i);
            if (info.user != null && info.user.equals(user) && info.componentName.equals(component)) {
                return true;
            }
        }
        return false;
    }

    public void updateInfos(){
        synchronized (SearchAppInfo.sInfos) {
            SearchAppInfo.sInfos.clear();
        }
        synchronized (SearchAppInfo.sInfos) {
            for (int i =0;i<data.size();i++){
                AppInfo appInfo = data.get(i);
                if (appInfo.title == null){
                    Log.e("AllAppsList", "updateInfos: title is null"  );
                    continue;
                }
                SearchAppInfo pinyinInfo = new SearchAppInfo(appInfo.title.toString(), appInfo.iconBitmap, appInfo.componentName.getPackageName(), appInfo.user.getUser(), appInfo.intent, appInfo.componentName);
                SearchAppInfo.sInfos.add(pinyinInfo);
            }
        }
    }

    /**
     * Add the icons for the supplied apk called packageName.
     */
    public void addPackage(Context context, String packageName, UserHandleCompat user) {
        final List<LauncherActivityInfoCompat> matches = LauncherAppsCompat.getInstance(context).getActivityList(packageName, user);

        if (matches.size() > 0) {
            for (LauncherActivityInfoCompat info : matches) {
                add(new AppInfo(context, info, user, mIconCache));
            }
        }
    }

    /**
     * Update the apps for the supplied apk called packageName: removes missing
     * activities, adds new ones and refreshes existing ones.
     */
    public void updatePackage(Context context, String packageName, UserHandleCompat user) {
        List<LauncherActivityInfoCompat> matches = LauncherAppsCompat.getInstance(context).getActivityList(packageName, user);
        if (matches.size() > 0) {
            // Find disabled/removed activities and remove them from data and add them
            // to the removed list.
            for (int i = data.size() - 1; i >= 0; i--) {
                final AppInfo applicationInfo = data.get(i);
                final ComponentName component = applicationInfo.intent.getComponent();
                if (user.equals(applicationInfo.user)
                        && packageName.equals(component.getPackageName())) {
                    boolean found = false;
                    for (LauncherActivityInfoCompat info : matches) {
                        if (info.getComponentName().equals(component)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        removed.add(applicationInfo);
                        data.remove(i);
                    }
                }
            }

            // Find enabled activities and add them to the list
            // Also updates existing activities with new labels/icons
            for (final LauncherActivityInfoCompat info : matches) {
                AppInfo applicationInfo = null;
                String currentPackageName = info.getComponentName().getPackageName();
                String currentLauncherClassName = info.getComponentName().getClassName();
                for (final AppInfo appInfo : data) {
                    ComponentName cn = appInfo.intent.getComponent();
                    if (user.equals(appInfo.user) && currentPackageName.equals(cn.getPackageName())
                            && currentLauncherClassName.equals(cn.getClassName())) {
                        applicationInfo = appInfo;
                        break;
                    }
                }

                if (applicationInfo == null) {
                    add(new AppInfo(context, info, user, mIconCache));
                } else {
                    mIconCache.getTitleAndIcon(applicationInfo, info, true);
                    modified.add(applicationInfo);
                }
            }

        } else {
            // Remove all data for this package.
            for (int i = data.size() - 1; i >= 0; i--) {
                final AppInfo applicationInfo = data.get(i);
                final ComponentName component = applicationInfo.intent.getComponent();
                if (user.equals(applicationInfo.user)
                        && packageName.equals(component.getPackageName())) {
                    removed.add(applicationInfo);
                    mIconCache.remove(component, user);
                    data.remove(i);
                }
            }
        }
        updateInfos();
    }

    /**
     * Query the package manager for MAIN/LAUNCHER activities in the supplied package.
     */
    static List<ResolveInfo> findActivitiesForPackage(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();

        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageName);
        final List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
        return apps != null ? apps : new ArrayList<ResolveInfo>();
    }
}
