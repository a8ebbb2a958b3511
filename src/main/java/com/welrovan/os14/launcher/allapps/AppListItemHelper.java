/*
 * Turns an app list into the flat rows the app list shows: apps go through
 * Launcher.hideAndPfolderAppIfNeeds, are sorted by name, and a header row precedes each section's
 * first app. setApps must run before getAppListItems or getSectionString, which read what it
 * fills.
 */
package com.welrovan.os14.launcher.allapps;

import android.content.Context;
import android.text.TextUtils;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherApplication;
import com.welrovan.os14.launcher.LauncherModel;
import com.welrovan.os14.launcher.util.AlphabeticIndexCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AppListItemHelper {

    private AlphabeticIndexCompat mIndexer;
    /**
     * Section name per title, kept across setApps calls and never cleared.
     */
    private HashMap<CharSequence, String> mCachedSectionNames = new HashMap<CharSequence, String>();
    private ArrayList<AppInfo> mApps = new ArrayList<>();
    private ArrayList<AppListItem> appListItems = new ArrayList<>();
    private HashMap<String, Integer> mSectionMap = new HashMap<>();

    public void setApps(ArrayList<AppInfo> apps) {
        mApps.clear();
        appListItems.clear();
        if (apps != null)
            mApps.addAll(apps);
        // Runs on the helper's copy, so neither this call nor the sort reorders the caller's list.
        Launcher.hideAndPfolderAppIfNeeds(LauncherApplication.getContext(), mApps);
        Collections.sort(mApps, LauncherModel.getAppNameComparator());
        String precompName = "";
        int position = 0;
        for (int i = 0; i < mApps.size(); i++) {
            AppInfo appInfo = mApps.get(i);
            CharSequence title = appInfo.title;
            String sectionName = mCachedSectionNames.get(title);
            if (sectionName == null) {
                sectionName = mIndexer.computeSectionName(title);
                mCachedSectionNames.put(title, sectionName);
            }
            // A header starts each run of equal section names; sections X, X, Y give header X,
            // app, app, header Y, app at positions 0 to 4.
            if ((i == 0 || !TextUtils.equals(sectionName, precompName))) {
                AppListItem item = new AppListItem();
                // section header
                item.viewType = 0;
                item.section = sectionName;
                item.position = position;
                appListItems.add(item);
                precompName = sectionName;
                position++;
            }
            AppListItem item = new AppListItem();
            // app entry
            item.viewType = 1;
            item.appInfo = appInfo;
            item.position = position;
            item.section = sectionName;
            appListItems.add(item);
            position++;
        }
    }

    public ArrayList<AppListItem> getAppListItems() {
        return appListItems;
    }

    public AppListItemHelper(Context context) {
        mIndexer = new AlphabeticIndexCompat(context);
    }


    /**
     * Joins each distinct section once, in first-seen order, for the ruler; mSectionMap keeps each
     * section's first index in mApps, not in the rows.
     */
    public String getSectionString() {
        mSectionMap.clear();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mApps.size(); i++) {
            String section = mIndexer.computeSectionName(mApps.get(i).title);
            if (!mSectionMap.containsKey(section)) {
                mSectionMap.put(section, i);
                stringBuilder.append(section);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * viewType 0 is a header with only section set; 1 is an app row.
     */
    static class AppListItem {
        public AppInfo appInfo;
        public String section;
        public int viewType;
        public int position;

    }
}
