/*
 * Hosts the store's four tabbed child activities (theme, wallpaper, live wallpaper, mine) inside a
 * TabHost, and keeps the storage paths and prime status in static fields shared with other
 * callers. onCreate styles the window and status bar and fills storagePath through
 * initStoragePaths while it is empty. It then runs LoadTabsTask, whose onPostExecute adds the
 * tabs, wires the RadioGroup to them and picks the starting tab from the launch intent's extras. A
 * storage receiver requests permission under code 123, which onRequestPermissionsResult handles,
 * and a local receiver persists prime status. onDestroy counts exits, cancels the task,
 * unregisters both receivers and clears the child activity references that LocalActivityManager
 * keeps.
 */
package com.welrovan.theme.store;

import android.app.ActivityManager;
import android.app.Application;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welrovan.sidebar.utils.BitmapUtils;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.util.AppInstallChecker;
import com.lanbetec.imageselector.toast.ToastUtils;
import com.welrovan.theme.store.util.ThemeFileUtils;
import com.welrovan.theme.store.util.WallpaperPathUtils;
import com.tortadex.prime.PrimeStatus;
import com.umeng.analytics.MobclickAgent;

import common.prefs.store.PrefsStore;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends TabActivity, so each tab's content is a separate activity started through the built-in
 * LocalActivityManager, which onDestroy later inspects by reflection.
 */
public class KKStoreTabHostActivity extends TabActivity {
    /**
     * Static and shared by every instance and by other classes; it stays empty until
     * initStoragePaths finds a directory, and onCreate re-runs that lookup only while it is empty.
     */
    public static String storagePath;
    TabHost tabHost;
    Toolbar toolbar;
    /**
     * Tab name from the EXTRA_TAB_STRING launch extra, read in onPostExecute; null when the extra
     * is absent.
     */
    private String initialTab;
    private RadioGroup tabRadioGroup;
    /**
     * Held so onDestroy can cancel the task and drop the reference.
     */
    private LoadTabsTask loadTask;
    private BroadcastReceiver storageReceiver;
    private BroadcastReceiver unlockReceiver;
    /**
     * The background step does nothing, so running this task just posts the tab setup in
     * onPostExecute to the main thread after onCreate has returned.
     */
    class LoadTabsTask extends AsyncTask<Integer, Void, Boolean> {
        /**
         * Outer activity reference; the task itself, not this field's value, is what gets passed
         * to TabCheckListener below.
         */
        final KKStoreTabHostActivity activity = KKStoreTabHostActivity.this;

        @Override
        protected Boolean doInBackground(Integer... unused) {
            // Always false; onPostExecute never looks at the result.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            // Looked up only here, so toolbar and tabHost stay null until this task completes.
            toolbar = (Toolbar) findViewById(R.id.toolbarid);
            tabHost = getTabHost();
            tabHost.getTabWidget().setStripEnabled(false);

            // Package names containing "model" get NewThemeTabActivity for the THEME tab and all
            // others get ThemeTabActivity; the tab tag is "THEME" either way.
            if (getPackageName().contains("model")) {
                tabHost.addTab(tabHost.newTabSpec("THEME").setIndicator("THEME")
                                .setContent(new Intent(KKStoreTabHostActivity.this, NewThemeTabActivity.class)));
            } else {
                tabHost.addTab(tabHost.newTabSpec("THEME").setIndicator("THEME")
                                .setContent(new Intent(KKStoreTabHostActivity.this, ThemeTabActivity.class)));
            }

            tabHost.addTab(tabHost.newTabSpec("WALLPAPER").setIndicator("WALLPAPER")
                            .setContent(new Intent(KKStoreTabHostActivity.this, WallpaperTabActivity.class)));
            tabHost.addTab(tabHost.newTabSpec("LIVE_WALLPAPER").setIndicator("LIVE_WALLPAPER")
                            .setContent(new Intent(KKStoreTabHostActivity.this, LiveWallpaperActivity.class)));

            // A child-tab extra of 3 is forwarded to the MINE tab as EXTRA_CURRENT_THEME = 3;
            // start() writes the extra only when childTab > 0, so the default 0 leaves mineIntent
            // without it.
            int mineTab = getIntent().getIntExtra("EXTRA_TAB_CHILD_STRING", 0);
            Intent mineIntent = new Intent(KKStoreTabHostActivity.this, MineTabActivity.class);
            if (mineTab == 3) {
                mineIntent.putExtra("EXTRA_CURRENT_THEME", 3);
            }
            tabHost.addTab(tabHost.newTabSpec("MINE").setIndicator("MINE")
                            .setContent(mineIntent));

            // Tab selection is driven by checking these radio buttons rather than through the
            // TabHost's own widget, whose strip is disabled above.
            tabRadioGroup = (RadioGroup) findViewById(R.id.main_tab_group);
            tabRadioGroup.setOnCheckedChangeListener(new TabCheckListener(this));

            // Scale each tab icon to a fixed width, keeping its aspect ratio
            Resources resources = getResources();
            // Each icon's height is scaled by iconWidth / minimum width, multiplying before the
            // integer division to keep precision: a drawable of minimum size 60x48 with iconWidth
            // 90 px gets bounds 90 wide and 48*90/60 = 72 high.
            int iconWidth = AppInstallChecker.dip2px(KKStoreTabHostActivity.this, 30.0F);
            int iconPadding = AppInstallChecker.dip2px(KKStoreTabHostActivity.this, 0.0F);
            Drawable themeIcon = resources.getDrawable(R.drawable.ic_tab_theme);
            themeIcon.setBounds(0, 0, iconWidth, themeIcon.getMinimumHeight() * iconWidth / themeIcon.getMinimumWidth());
            RadioButton themeButton = (RadioButton) findViewById(R.id.tab_theme);
            themeButton.setCompoundDrawablePadding(iconPadding);
            themeButton.setCompoundDrawables(null, themeIcon, null, null);
            Drawable wallpaperIcon = resources.getDrawable(R.drawable.ic_tab_wallpaper);
            wallpaperIcon.setBounds(0, 0, iconWidth, wallpaperIcon.getMinimumHeight() * iconWidth / wallpaperIcon.getMinimumWidth());
            RadioButton wallpaperButton = (RadioButton) findViewById(R.id.tab_wallpaper);
            wallpaperButton.setCompoundDrawablePadding(iconPadding);
            wallpaperButton.setCompoundDrawables(null, wallpaperIcon, null, null);
            Drawable liveWallpaperIcon = resources.getDrawable(R.drawable.ic_tab_live_wallpaper);
            liveWallpaperIcon.setBounds(0, 0, iconWidth, liveWallpaperIcon.getMinimumHeight() * iconWidth / liveWallpaperIcon.getMinimumWidth());
            RadioButton liveWallpaperButton = (RadioButton) findViewById(R.id.tab_live_wallpaper);
            liveWallpaperButton.setCompoundDrawablePadding(iconPadding);
            liveWallpaperButton.setCompoundDrawables(null, liveWallpaperIcon, null, null);
            Drawable mineIcon = resources.getDrawable(R.drawable.ic_tab_mine);
            mineIcon.setBounds(0, 0, iconWidth, mineIcon.getMinimumHeight() * iconWidth / mineIcon.getMinimumWidth());
            RadioButton mineButton = (RadioButton) findViewById(R.id.tab_mine);
            mineButton.setCompoundDrawablePadding(iconPadding);
            mineButton.setCompoundDrawables(null, mineIcon, null, null);

            // WALLPAPER and LIVE_WALLPAPER select their own buttons, THEME or a missing extra
            // falls through to the theme button with the store title, and any other non-null value
            // selects MINE. Only the wallpaper and theme paths set a toolbar title; the live
            // wallpaper and mine paths return with it unchanged.
            initialTab = getIntent() != null ? getIntent().getStringExtra("EXTRA_TAB_STRING") : null;
            if (initialTab != null) {
                if (TextUtils.equals(initialTab, "WALLPAPER")) {
                    tabRadioGroup.check(R.id.tab_wallpaper);
                    toolbar.setTitle(R.string.kk_store_wallpaper);
                    return;
                } else if (!TextUtils.equals(initialTab, "THEME")) {
                    if (TextUtils.equals(initialTab, "LIVE_WALLPAPER")) {
                        tabRadioGroup.check(R.id.tab_live_wallpaper);
                        return;
                    } else {
                        tabRadioGroup.check(R.id.tab_mine);
                        return;
                    }
                }
            }
            tabRadioGroup.check(R.id.tab_theme);
            toolbar.setTitle(R.string.kk_store_title);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it applies is in place before
        // any view is created.
        ScreenConfig.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_store_tab_host);

        // Because storagePath is static, this lookup repeats only while no earlier call has
        // succeeded; if it is still empty afterwards, the download-failed toast appears but
        // startup carries on.
        if (TextUtils.isEmpty(storagePath)) {
            initStoragePaths(this);
        }
        if (TextUtils.isEmpty(storagePath)) {
            ToastUtils.makeToast(this, getString(R.string.download_failed), 1).show();
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // On API 21 and later the status bar is drawn opaque in the primary dark colour instead of
        // translucent.
        if (Build.VERSION.SDK_INT >= 21) {
            final Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.theme_colorPrimaryDark));
        }

        // Clearing the window background leaves the layout alone to paint the screen.
        Window window2 = getWindow();
        if (window2 != null) {
            window2.setBackgroundDrawable(null);
        }

        // Dark status bar icons on MIUI
        Window window3 = getWindow();
        // Becomes true only if every reflective step below succeeds; any exception is swallowed
        // and leaves it false, so the next fallback runs.
        boolean statusBarDarkMode = false;
        if (window3 != null) {
            try {
                Class<?> clazz = window3.getClass();
                // Looks up MiuiWindowManager$LayoutParams by name; where that class does not
                // exist, Class.forName throws and the catch skips the remaining steps.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method method = clazz.getMethod("setExtraFlags", int.class, int.class);
                method.invoke(window3, darkModeFlag, darkModeFlag);
                window3.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window3.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window3.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                statusBarDarkMode = true;
            } catch (Exception e) { }
        }

        // Otherwise try Meizu, then the standard light status bar flag
        if (!statusBarDarkMode) {
            Window window4 = getWindow();
            // The same pattern is used with the hidden fields MEIZU_FLAG_DARK_STATUS_BAR_ICON and
            // meizuFlags: the flag is ORed into the current value and the attributes are
            // re-applied, while a missing field throws and leaves meizuDarkMode false.
            boolean meizuDarkMode = false;
            if (window4 != null) {
                try {
                    WindowManager.LayoutParams layoutParams = window4.getAttributes();
                    Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    int darkFlagValue = darkFlag.getInt(null);
                    int currentFlags = meizuFlags.getInt(layoutParams);
                    meizuFlags.setInt(layoutParams, currentFlags | darkFlagValue);
                    window4.setAttributes(layoutParams);
                    meizuDarkMode = true;
                } catch (Exception e) { }
            }
            // The last fallback needs API 23, where SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists;
            // LAYOUT_FULLSCREEN also lets content draw beneath the status bar.
            if (!meizuDarkMode && Build.VERSION.SDK_INT >= 23) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        Intent intent = getIntent();
        if (intent != null) {
            intent.getBooleanExtra("show_dialog_key", false);
        }

        // The tabs exist only once this task's onPostExecute has run, after onCreate returns.
        loadTask = new LoadTabsTask();
        loadTask.execute();

        // Registration depends on one AppInstallChecker flag, and onDestroy unregisters based on a
        // different one (releaseStorageReceiver); registration errors are ignored.
        if (AppInstallChecker.useStorageReceiver) {
            storageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Request code 123 routes the result to the matching branch in
                    // onRequestPermissionsResult.
                    BitmapUtils.requestStoragePermission(KKStoreTabHostActivity.this, 123);
                }
            };
            try {
                registerReceiver(storageReceiver, new IntentFilter("com.welrovan.theme.REQUEST_STORAGE_INTENT"));
            } catch (Exception e) {}
        }


        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(this);
        // The action is built from the package name in the same way as in
        // sendPrimeUnlockBroadcast, so that method's local broadcast lands here and persists prime
        // status through markPrimeUser.
        unlockReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.equals(context.getPackageName() + ".PRIME_THEME_UNLOCK_ACTION", action)) {
                    KKStoreTabHostActivity.markPrimeUser(context);
                }
            }
        };
        try {
            instance.registerReceiver(unlockReceiver, new IntentFilter(getPackageName() + ".PRIME_THEME_UNLOCK_ACTION"));
        } catch (Exception e) {}
        MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_enter_theme_store");
    }
    @Override
    protected void onDestroy() {
        // The counter is read from the default SharedPreferences (1 when absent, so the first exit
        // writes 2) but written through PrefsStore under the file name from getPrefsName.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        int backTime = defaultSharedPreferences.getInt("pref_theme_store_back_time", 1) + 1;
        PrefsStore instance = PrefsStore.getInstance(this);
        String packageName = PrefsStore.getPrefsName(this);
        instance.putInt(packageName, "pref_theme_store_back_time", backTime);

        // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute if the task has
        // not finished, so tabs are never built on a destroyed activity.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(unlockReceiver);
        } catch (Exception e) {}

        // The catch absorbs the IllegalArgumentException that unregisterReceiver throws when the
        // receiver was never registered, for example when useStorageReceiver was off.
        if (AppInstallChecker.releaseStorageReceiver) {
            try {
                unregisterReceiver(storageReceiver);
            } catch (Exception e) {}
        }

        // Copy the child activity records before they are destroyed so their references can be cleared
        LocalActivityManager localActivityManager = getLocalActivityManager();
        // The private mActivityArray list is copied into a new list, so the records stay reachable
        // after super.onDestroy; the copy stays null if the field lookup or cast fails.
        List<Object> activityList = null;
        if (localActivityManager != null) {
            Class<?> localActivityManagerClass = localActivityManager.getClass();
            try {
                Field field = localActivityManagerClass.getDeclaredField("mActivityArray");
                if (field != null) {
                    field.setAccessible(true);
                    List<Object> activityArray = (List<Object>) field.get(localActivityManager);
                    activityList = new ArrayList<> (activityArray);
                }
            } catch (Exception e) {}
        }

        // The reflective clearing below runs after this call, on the copy taken before it.
        super.onDestroy();
        System.gc();
        // Drop the activity and window references held by LocalActivityManager records
        LocalActivityManager localActivityManager2 = getLocalActivityManager();
        if (localActivityManager2 != null) {
            Class<?> localActivityManagerClass = localActivityManager2.getClass();
            try {
                // mResumed holds the currently resumed child record: its activity and window
                // fields are nulled first, then mResumed itself.
                Field field = localActivityManagerClass.getDeclaredField("mResumed");
                if (field != null) {
                    field.setAccessible(true);
                    Class<?> localActivityClass = Class.forName("android.app.LocalActivityManager$LocalActivityRecord");
                    Object resumed = field.get(localActivityManager2);

                    Field activityField = localActivityClass.getDeclaredField("activity");
                    if (activityField != null) {
                        activityField.setAccessible(true);
                        activityField.set(resumed, null);
                    }

                    Field windowField = localActivityClass.getDeclaredField("window");
                    if (windowField != null) {
                        windowField.setAccessible(true);
                        windowField.set(resumed, null);
                    }

                    field.set(localActivityManager2, null);
                }

                // Each copied record receives the same treatment, so once reflection succeeds
                // every child's activity and window references are cleared, not only the resumed
                // one.
                if (activityList != null && activityList.size() > 0) {
                    for (Object activityRecord : activityList) {
                        Class<?> recordClass = Class.forName("android.app.LocalActivityManager$LocalActivityRecord");

                        Field activityField = recordClass.getDeclaredField("activity");
                        if (activityField != null) {
                            activityField.setAccessible(true);
                            activityField.set(activityRecord, null);
                        }

                        Field windowField = recordClass.getDeclaredField("window");
                        if (windowField != null) {
                            windowField.setAccessible(true);
                            windowField.set(activityRecord, null);
                        }
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int myPid = Process.myPid();
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appInfo : appProcesses) {
                if (appInfo.pid == myPid) {
                    break;
                }
            }
        }
    }

    /**
     * NEW_TASK is always set, so callers can start the store from a non-activity context such as a
     * receiver or service.
     */
    public static Intent getStartIntent(Context context, String tab) {
        Intent intent = new Intent(context, KKStoreTabHostActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_TAB_STRING", tab);
        return intent;
    }

    /**
     * Prefers the app-specific external files directory and falls back to the shared external
     * storage root; if both are null it returns and leaves all three paths unchanged. With
     * storagePath P, themePath becomes P + "/.ThemePlay/" and wallpaperPath P +
     * "/.ThemePlay/wallpaper/" in the first branch, while the fallback appends "/wallpaper/",
     * giving P + "/.ThemePlay//wallpaper/".
     */
    public static void initStoragePaths(Context context) {
        File externalFilesDir = context.getExternalFilesDir(null);
        StringBuilder builder;
        String wallpaperDir;
        if (externalFilesDir != null) {
            storagePath = externalFilesDir.getPath();
            ThemeFileUtils.themePath = storagePath + "/.ThemePlay/";
            builder = new StringBuilder();
            builder.append(ThemeFileUtils.themePath);
            wallpaperDir = "wallpaper/";
        } else {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            if (externalStorageDirectory == null) {
                return;
            }
            storagePath = externalStorageDirectory.getPath();
            ThemeFileUtils.themePath = storagePath + "/.ThemePlay/";
            builder = new StringBuilder();
            builder.append(ThemeFileUtils.themePath);
            wallpaperDir = "/wallpaper/";
        }
        WallpaperPathUtils.wallpaperPath = builder.append(wallpaperDir).toString();
    }

    /**
     * Drops any leftover is_prime_test key, then reads prime_user (false when absent), caching it
     * in PrimeStatus.primeUser and also returning it.
     */
    public static boolean isPrimeUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("is_prime_test")) {
            sharedPreferences.edit().remove("is_prime_test").commit();
        }
        return PrimeStatus.primeUser = sharedPreferences.getBoolean("prime_user", false);
    }

    /**
     * Pairs with unlockReceiver: it uses the same package-scoped action and is sent through
     * LocalBroadcastManager, so only receivers in this process get it.
     */
    public static void sendPrimeUnlockBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(context.getPackageName() + ".PRIME_THEME_UNLOCK_ACTION");
        intent.setPackage(context.getPackageName());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * A plain startActivity is tried first, which works from an activity; if it throws (starting
     * from a non-activity context without NEW_TASK does), the call is retried with NEW_TASK set
     * and any second failure propagates. childTab is stored only when positive, and 3 is the value
     * LoadTabsTask forwards to the MINE tab.
     */
    public static void start(Context context, String tab, int childTab, boolean showDialog) {
        Intent intent = new Intent(context, KKStoreTabHostActivity.class);
        intent.putExtra("show_dialog_key", showDialog);
        if (tab != null) {
            intent.putExtra("EXTRA_TAB_STRING", tab);
        }
        if (childTab > 0) {
            intent.putExtra("EXTRA_TAB_CHILD_STRING", childTab);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The in-memory flag is set before the synchronous commit, so PrimeStatus and isPrimeUser
     * agree once this returns.
     */
    public static void markPrimeUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE);
        PrimeStatus.primeUser = true;
        sharedPreferences.edit().putBoolean("prime_user", true).commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume to bracket the analytics session.
        MobclickAgent.onPause(this);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For code 123, a denial or an empty result (as from a cancelled request) shows a toast
        // and closes the store. A grant broadcasts the wallpaper refresh action and then, if
        // storage is available, asks both config services to update and notifies local listeners;
        // otherwise it also closes with a toast. Any other code only shows a toast.
        if (requestCode == 123) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast toast = Toast.makeText(this, "Please allow permission for theme!", Toast.LENGTH_LONG);
                toast.show();
                finish();
            } else {
                sendBroadcast(new Intent(getPackageName() + ".refreshwallpaper1"));
                if (AppInstallChecker.isStorageAvailable(getApplicationContext())) {
                    WpaperConfigService.requestUpdate(this);
                    ThemeConfigService.requestUpdate(this);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.welrovan.themeaction_uninstalled_theme"));
                } else {
                    Toast toast = ToastUtils.makeToast(getApplicationContext(), getString(R.string.sidebar_table_load_fail), Toast.LENGTH_LONG);
                    toast.show();
                    finish();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "It's a pity!", Toast.LENGTH_LONG).show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Application application = getApplication();
        if (application instanceof PrimeRateApplication) {
            ((PrimeRateApplication) application).checkHasRate(this);
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every focus change is sent as a global (not local) broadcast, with a package-prefixed
        // action and has_focus carrying the new state.
        Intent intent = new Intent(getPackageName() + "_ACTION_FOCUS_STATE");
        intent.putExtra("has_focus", hasFocus);
        sendBroadcast(intent);
    }
}
