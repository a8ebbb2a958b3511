/*
 * Sets up the launcher's application object. A static context is recorded as soon as a base
 * context is attached. onCreate then applies stored launcher settings and starts the analytics and
 * ad libraries. First-run or upgrade preference work runs only in the process whose name matches
 * the package. One static background thread runs the sidebar setup and anything handed to post().
 * The other methods hold the app, recent-app and dock-icon data for other components, and show
 * rate prompts and rewarded-ad dialogs through the billing and ad helpers.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.multidex.MultiDex;

import com.da.config.AdItem;
import com.da.config.AdManager;
import com.da.config.AdRewardListener;
import com.da.config.helper.AdConfigHelper;
import com.da.config.service.DaMixggIntentService;
import com.example.search.AppProvider;
import com.example.search.model.AppInfo2;
import com.facebook.ads.AudienceNetworkAds;
import com.welrovan.controlcenter.ControlCenterPanel;
import com.welrovan.os14.ad.billing.BillingHelper;
import com.welrovan.os14.cleanupwidget.MemoryUtils;
import com.welrovan.os14.launcher.alive.AliveJobService;
import com.welrovan.os14.launcher.data.DrawerSortByFavoriteManager;
import com.welrovan.os14.launcher.notificationbadge.ShowBadgeListenerService;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.theme.store.CountdownDialog;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.PrimeRateApplication;
import com.liblauncher.util.SidebarSupport;
import com.tortadex.listener.VolumeChangeListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import common.stats.core.util.AnalyticsUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LauncherApplication extends Application implements AppProvider, PrimeRateApplication, VolumeChangeListener {

    /**
     * Storage root for the launcher's files. It is filled once in onCreate from the app-specific
     * external files directory, and stays empty if that directory is unavailable.
     */
    public static String ROOT_PATH = "";
    /**
     * Read from settings at startup, then forced to false when the launcher model is the iOS one.
     */
    public static boolean DISABLE_ALL_APPS = false;

    /**
     * Set in attachBaseContext, which runs before onCreate, so getContext() and the worker tasks
     * can use it from the start of onCreate.
     */
    private static Context mApplication;

    /**
     * Weak references, so the listed Launcher instances are not kept alive by this application
     * object.
     */
    public ArrayList<WeakReference<Launcher>> mLauncherList = new ArrayList<>();
    /**
     * Filled in place by setAllApps. getAllApps returns this same list object, so callers see
     * later updates without asking again.
     */
    private ArrayList<AppInfo2> mApps = new ArrayList<>();
    private ArrayList<AppInfo2> mRecentApps = new ArrayList<>();
    private Map<Integer, Drawable> mDockIcons = new HashMap<>();
    private boolean mHasDockFolder = false;

    /**
     * One background thread, shared by initToucher and post(). Its runnables run one at a time, in
     * the order they were posted.
     */
    private static final HandlerThread sWorkerThread = new HandlerThread("launcher-loader");

    private static final Handler sWorker;

    static {
        sWorkerThread.start();
        sWorker = new Handler(sWorkerThread.getLooper());
    }

    /**
     * Runs on the worker thread. When the sidebar is unsupported, it forces the drag-handle
     * preference off. Otherwise it starts the sidebar service only if both the desktop sidebar
     * setting and the drag-handle preference (default false) are on. Any exception is swallowed,
     * so a failure just leaves the sidebar off.
     */
    private void initToucher() {
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    boolean drag_enable = SidebarSupport.isSupported(LauncherApplication.mApplication);
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
                            LauncherApplication.mApplication);
                    if (!drag_enable) {
                        sp.edit().putBoolean("drag_handle_enable", false).commit();
                    } else {
                        boolean visible = sp.getBoolean("drag_handle_enable", false);
                        if (SettingData.getDesktopEnableSideBar(LauncherApplication.getContext())
                                && visible) {
                            Intent intent = new Intent("com.welrovan.os14.launcher.LauncherService.ACTION_SIDEBAR");
                            intent.setPackage(getPackageName());
                            intent.setFlags(300);
                            LauncherApplication.this.startService(intent);
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        sWorker.post(runnable);
    }

    @Override
    public void onCreate() {
        // The settings-derived flag and the favorites and workspace tables are set up before
        // super.onCreate, ahead of the rest of startup.
        DISABLE_ALL_APPS = SettingData.isDisableAllApps(this);
        LauncherSettings.Favorites.init();
        LauncherSettings.WorkspaceScreens.init();

        try {
            // Loading the AsyncTask class here runs its static initialization on the main thread.
            // Any failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignored) {
        }
        super.onCreate();

        try {
            // Default preferences are prepared before the launcher model is read below. An
            // exception here is ignored and startup continues.
            LauncherProvider.preSetDefaultPreferences(this, false, null);
        } catch (Exception e) {
        }

        // The iOS model turns the all-apps drawer back on in both flags and marks the launcher as
        // iOS. Later steps check that mark: the control-center service class, the default row
        // count in isNew, and the rate prompt.
        if (TextUtils.equals(SettingData.getLauncherModel(this), "launcher_model_ios")) {
            AppsCustomizePagedView.DISABLE_ALL_APPS = false;
            DISABLE_ALL_APPS = false;
            Utilities.IS_IOS_LAUNCHER = true;
        }

        // The analytics library is set up in every process, with encrypted reporting and manual
        // page tracking.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setEncryptEnabled(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);

        if(Utilities.IS_IOS_LAUNCHER && Utilities.ATLEAST_KITKAT) {
            ControlCenterPanel.musicServiceClass = ShowBadgeListenerService.class;
        }

        if (TextUtils.isEmpty(ROOT_PATH)) {
            File file = getExternalFilesDir(null);
            if (file != null) {
                ROOT_PATH = file.getPath();
                KKStoreTabHostActivity.initStoragePaths(this);
            }
        }

        // Look up the name of the current process; stays null if it is not found
        int pid = android.os.Process.myPid();
        // If the activity manager is missing, the main package name is assumed. If no process
        // matches, getPackageName().equals(null) is false, so the main-process block below is
        // skipped.
        String appName = null;
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Activity.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
            if (procInfos != null) {
                for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                    if (procInfo.pid == pid) {
                        appName = procInfo.processName;
                        break;
                    }
                }
            }
        } else {
            appName = "com.welrovan.os14.launcher";
        }
        // Launcher state, first-run setup, the sidebar and the ad network are set up only in the
        // main process. The app's other processes skip them.
        if (getPackageName().equals(appName)) {
            LauncherAppState.setApplicationContext(this);
            LauncherAppState.getInstance();

            AnalyticsUtil.logEvent(getApplicationContext(), "launcher_process_start");

            HashMap<String, String> data = new HashMap<>();
            data.put("type0", android.os.Build.MODEL);
            // Total RAM, formatted, is sent together with the device model as parameters of the
            // process-start event.
            String ramPareSize = AnalyticsUtil.formatMemorySize(MemoryUtils.getTotalMemory());
            data.put("type1", ramPareSize);

            MobclickAgent.onEvent(mApplication, "launcher_process_start_para", data);

            // isNew() is called for its side effects too. It sets the small-phone flag and, on a
            // new install, writes the grid and notification defaults.
            if (isNew()) {
                SettingData.setIsFirstRunWelcome(this, true);
                setAllowSwipeRightDefault();
                if (Utilities.ATLEAST_LOLLIPOP_MR1) {
                    AliveJobService.startUploadService(mApplication);
                }
                SharedPreferences prefs = getSharedPreferences(
                        "com.welrovan.os14.launcher.prefs",
                        Context.MODE_PRIVATE);
                prefs.edit().putBoolean("EMPTY_DESKTOP_DATABASE_CREATED", true).commit();
            } else if (AppUtil.isOldUser(this)) {
                // Upgrading users whose stored primary version is 8 or lower get the same
                // empty-desktop flag as new installs. This includes 0 when the key is absent. A
                // stored 9 leaves the flag untouched.
                boolean old = PreferenceManager.getDefaultSharedPreferences(this).getInt("key_primary_version", 0) <= 8
                        ? true : false;
                if (old) {
                    SharedPreferences prefs = getSharedPreferences(
                            "com.welrovan.os14.launcher.prefs",
                            Context.MODE_PRIVATE);
                    prefs.edit().putBoolean("EMPTY_DESKTOP_DATABASE_CREATED", true).commit();
                }
            }

            initToucher();
            DrawerSortByFavoriteManager.getInstance(this);
            AudienceNetworkAds.initialize(this);
        }
        // Prime status and the ad configuration are set up in every process, not only the main
        // one.
        KKStoreTabHostActivity.isPrimeUser(mApplication);
        AdConfigHelper.init(this.getApplicationContext());
        if (AppUtil.isThemePrime(this)) {
            KKStoreTabHostActivity.markPrimeUser(this);
        }

        AnalyticsUtil.logEvent(this, "abtest_userguide_app_oncreate");
        AdManager.init(this);

        // The remote ad configuration location is set after AdManager.init and before the instance
        // is built below.
        DaMixggIntentService.configUrl = "https://cfg.example/"
                + "ios14_all_cfg_new.txt";
        // Only the process named exactly "com.welrovan.os14.launcher" builds the AdManager
        // instance this early.
        if (appName !=null && TextUtils.equals(appName, "com.welrovan.os14.launcher")) {
            AdManager.getInstance(this);
        }
    }

    /**
     * Sends the control-center broadcast only below Marshmallow or when overlay permission is
     * granted. It then replaces the list contents in place. A null argument throws
     * NullPointerException from addAll.
     */
    public void setAllApps(ArrayList<AppInfo2> apps) {
        if(!Utilities.ATLEAST_MARSHMALLOW || Settings.canDrawOverlays(this)) {
            sendBroadcast(new Intent(getPackageName() + ".open_control_center_service"));
        }

        if (mApps != null) {
            mApps.clear();
            mApps.addAll(apps);
        }
    }

    public static Context getContext() {
        return mApplication;
    }

    /**
     * True when the key has never been written.
     */
    public static Boolean getIsNewInstall(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("key_new_install", true);
    }

    /**
     * Both branches return the external storage directory. When storage is not mounted, the path
     * comes from the File's string form instead of getAbsolutePath.
     */
    public static String getSDCardPath() {
        if (TextUtils.equals("mounted", Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        return new StringBuilder("").append(Environment.getExternalStorageDirectory()).toString();
    }

    /**
     * On every call, sets Launcher.isSmallPhone from the screen diagonal. Returns the stored
     * new-install flag, which is true when absent. On a new install it also stores the version
     * code and install time, and writes the default grid and notification settings.
     */
    private boolean isNew() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int dpi = metrics.densityDpi;
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Diagonal in inches is the pixel diagonal divided by dpi. At 1080x1920 and 480 dpi this
        // is about 2203/480 = 4.59, so not small. At 480x800 and 240 dpi it is about 933/240 =
        // 3.89, so small, and rows default to 4.
        double screenOri = screenHeight * screenHeight + screenWidth * screenWidth;
        double screenInch = (float) Math.sqrt(screenOri) / dpi;

        if (screenInch <= 4.0d) {
            Launcher.isSmallPhone = true;
        } else {
            Launcher.isSmallPhone = false;
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isNew = pref.getBoolean("key_new_install", true);
        if (isNew) {
            pref.edit().putInt("key_default_primary_version", AppUtil.getVersionCode(mApplication))
                    .putLong("key_current_version_install_time", System.currentTimeMillis())
                    .commit();

            // No default row count is written for the iOS model. Small phones get 4 rows; others
            // get the resource default.
            if (!Utilities.IS_IOS_LAUNCHER) {
                int defRow;
                if (Launcher.isSmallPhone) {
                    defRow = 4;
                } else {
                    defRow = getResources().getInteger(R.integer.def_cell_count_y);
                }
                SettingData.setDesktopGridRowDefault(this, defRow);
            }

            int defCol = getResources().getInteger(R.integer.def_cell_count_x);
            SettingData.setDesktopGridColumnDefault(this, defCol);

            // Missed-call and unread-SMS badges start off, both as the current value and as the
            // default.
            SettingData.setNotificationEnableMissedCall(this, false);
            SettingData.setNotificationEnableMissedCallDefault(this, false);

            SettingData.setNotificationEnableUnreadSMS(this, false);
            SettingData.setNotificationEnableUnreadSMSDefault(this, false);
        }

        return isNew;
    }

    /**
     * Queues work on the shared launcher-loader thread.
     */
    public static void post(Runnable runnable) {
        sWorker.post(runnable);
    }

    private void setAllowSwipeRightDefault() {
        SettingData.setDesktopEnableAllowSwipeLeftDefault(this, false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // mApplication is assigned before MultiDex.install, so the static context exists from the
        // earliest callback. Classes in secondary dex files are loadable only after install
        // returns.
        mApplication = this;

        MultiDex.install(base);
    }

    @Override
    public void checkHasRate(Context context) {
        BillingHelper.recordRatingResult(context);
    }

    @Override
    public ArrayList<AppInfo2> getAllApps() {
        return mApps;
    }

    public Map<Integer, Drawable> getDockIcons() {
        return mDockIcons;
    }

    public boolean getHasDockFolder() {
        return mHasDockFolder;
    }

    @Override
    public ArrayList<AppInfo2> getRecentApps() {
        return mRecentApps;
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LauncherAppState.getInstance().onTerminate();
    }

    /**
     * Clears the current map, then stores the caller's map itself rather than a copy. Anyone still
     * holding the old map sees it emptied, and later changes to the passed map show through
     * getDockIcons.
     */
    public void setDockIcons(Map<Integer, Drawable> icons) {
        if (mDockIcons.size() != 0) {
            mDockIcons.clear();
        }

        mDockIcons = icons;
    }

    public void setHasDockFolder(boolean hasFolder) {
        mHasDockFolder = hasFolder;
    }

    /**
     * Replaces the contents in place, like setAllApps. A null argument throws
     * NullPointerException.
     */
    public void setRecentApps(ArrayList<AppInfo2> apps) {
        if (mRecentApps != null) {
            mRecentApps.clear();
            mRecentApps.addAll(apps);
        }
    }

    @Override
    public boolean showPrimeRateDialog(Activity activity) {
        // Any of these launcher flavors suppresses the prompt and reports false. Otherwise the
        // billing helper decides.
        if (Utilities.IS_IOS_LAUNCHER
                || Utilities.IS_OS14_LAUNCHER
                || Utilities.IS_S10_LAUNCHER
                || Utilities.IS_X_LAUNCHER) {
            return false;
        }

        return BillingHelper.showRatePromptIfNeeded(activity);
    }

    @Override
    public AdItem showRewardAd(Activity activity, AdItem adItem, AdRewardListener adRewardListener) {
        return AdManager.getInstance(activity).showRewardAd(adItem, activity, adRewardListener);
    }

    /**
     * Returns false, with no UI, when no reward_interstitial ad is available. Otherwise it shows a
     * countdown dialog whose confirm button plays the ad. When the ad closes, the dialog is
     * dismissed if still showing. Both close and reward notify the optional callback on the
     * activity's UI thread.
     */
    @Override
    public boolean showRewardDialog(Activity activity, VolumeChangeListener.Callback callback) {
        AdManager adManager = AdManager.getInstance(this);
        AdItem reward_interstitial = adManager.getAd(this, "reward_interstitial", true);
        if (reward_interstitial != null) {
            CountdownDialog dialog = new CountdownDialog(activity);
            dialog.setTitles("Get this wallpaper!", "Watch this video, you get the wallpaper.");
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRewardAd(activity, reward_interstitial, new AdRewardListener() {
                        @Override
                        public void onAdClosed(AdItem item) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            activity.runOnUiThread(() -> {
                                if (callback != null) {
                                    callback.onClosed();
                                }
                            });
                        }

                        @Override
                        public void onAdReward(AdItem item) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onRewarded();
                                    }
                                }
                            });
                        }
                    });
                }
            });
            dialog.show();
            return true;
        }
        return false;
    }
}
