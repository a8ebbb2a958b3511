package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.Intent;

import com.welrovan.os14.launcher.data.DrawerSortByFavoriteManager;

/**
 * Counts the apps the user starts, for the drawer's order by use and the suggested apps.
 */
public class Stats {
    private final Context mContext;

    public Stats(Context context) {
        mContext = context;
    }

    /** Notes that the app of the intent was started now. */
    public void recordLaunch(Intent intent, ItemInfo info) {
        if (intent != null && intent.getComponent() != null) {
            DrawerSortByFavoriteManager.getInstance(mContext).insertOrUpdate(intent.getComponent());
        }
    }
}
