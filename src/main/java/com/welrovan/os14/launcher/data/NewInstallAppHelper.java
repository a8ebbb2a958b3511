/*
 * Decides whether an app icon gets a "new app" badge bitmap. At construction the set of clicked
 * components is seeded from the recents list, and DrawerSortByFavoriteManager adds each launch to
 * it afterwards. The badge is returned only on IS_IOS_LAUNCHER builds, and only for apps installed
 * after the launcher's last update, apart from the launcher itself, that have never been launched.
 * A single shared instance holds the badge, scaled once by the desktop icon scale.
 */
package com.welrovan.os14.launcher.data;

import Utils.PrefsUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.welrovan.os14.launcher.LauncherApplication;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;

public class NewInstallAppHelper {

    private ArrayList<String> mClickAppInfoComponent = new ArrayList<String>();
    private static NewInstallAppHelper sInstance;

    private Bitmap mNewInstallBitmap;
    /**
     * Stays 0 when the package lookup fails, which turns off the install-time check.
     */
    public long mLauncherUpdateTimes;

    public static NewInstallAppHelper getInstance() {
        if (sInstance == null) {
            sInstance = new NewInstallAppHelper();
        }
        return sInstance;
    }

    private NewInstallAppHelper() {
        Context context = LauncherApplication.getContext();
        PackageManager pm = context.getPackageManager();
        if(pm != null) {
            try {
                mLauncherUpdateTimes = pm.getPackageInfo("com.welrovan.os14.launcher",0).lastUpdateTime;
            } catch (Exception e) {
            }
        }

        // Building this helper also builds the favorite manager and reads its table on the calling
        // thread.
        mClickAppInfoComponent.addAll(DrawerSortByFavoriteManager.getInstance(context).getRecentsFavoriteList(-1));
        float scale = SettingData.getDesktopIconScale(context);
        mNewInstallBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.new_app_tag);
        // The badge is scaled only here, so later changes to the icon scale are not reflected.
        mNewInstallBitmap = PrefsUtils.getScaleBitmap(mNewInstallBitmap, scale);
    }

    public void insertComponent(String component) {
        // Adding does not check for duplicates; lookups search the list one entry at a time.
        mClickAppInfoComponent.add(component);
    }

    public Bitmap isNewInstallApp(ComponentName cn, long installTime) {
        if (!Utilities.IS_IOS_LAUNCHER) {
            return null;
        }
        if (mLauncherUpdateTimes > 0) {
            // An app installed before the launcher's last update never gets the badge.
            if (installTime < mLauncherUpdateTimes) {
                return null;
            }
        }
        if (TextUtils.equals(cn.getPackageName(), "com.welrovan.os14.launcher")) {
            // the launcher app itself never gets the tag
            return null;
        }
        String flatcomp = cn.flattenToString();
        if (mClickAppInfoComponent.contains(flatcomp)) {
            return null;
        } else {
            return mNewInstallBitmap;
        }
    }
}
