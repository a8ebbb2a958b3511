/*
 * Shows a storage summary screen: free space in the data directory, the number of launcher apps
 * and a ring showing used space. The figures are read off the main thread by StorageInfoTask,
 * started in onCreate after the views are bound and again in onActivityResult whenever a screen
 * launched with request code 1 returns. Clicks open CleanerActivity, after a usage-access check on
 * API 26 and up, or CleanJunkActivity, and each handled click is logged as an analytics event.
 */
package com.welrovan.sidebar;

import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.battery.activities.CleanJunkActivity;
import com.welrovan.sidebar.utils.LayoutUtils;
import com.welrovan.sidebar.view.StorageRingView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

public class StorageManageActivity extends AppCompatActivity implements View.OnClickListener {
    private StorageInfoTask loadTask;
    private TextView appCountText;
    private TextView freeSpaceText;
    private LinearLayout appsEntry;
    private LinearLayout cleanerEntry;
    private ImageView cleanerButton;
    private StorageRingView storageRing;
    private Toolbar toolbar;

    /**
     * Fields are filled in doInBackground on a worker thread and read by onPostExecute on the main
     * thread.
     */
    class StorageInfoTask extends AsyncTask<Integer, Void, Void> {
        private int appCount;
        /**
         * Free space in bytes; totalBytes and usedBytes below hold block counts, which is enough
         * because only their ratio is used.
         */
        private long freeBytes;
        private long totalBytes;
        private long usedBytes;

        StorageInfoTask() {
        }

        /**
         * Free space is shown in GiB with one decimal, e.g. 12,884,901,888 bytes gives "12.0"; the
         * sweep angle is the used fraction of 360 degrees, e.g. 3 of 4 blocks used gives 270. Each
         * view is null-checked before use.
         */
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (freeSpaceText != null) {
                DecimalFormat df = new DecimalFormat("###0.0");
                freeSpaceText.setText(df.format(((((double) freeBytes) / 1024.0d) / 1024.0d) / 1024.0d));
            }
            if (appCountText != null) {
                appCountText.setText(String.format(getResources().getString(R.string.installed_app), new Object[]{Integer.valueOf(appCount)}));
            }
            if (storageRing != null && cleanerButton != null) {
                storageRing.setSweepAngle((int) ((((float) usedBytes) / ((float) totalBytes)) * 360.0f));
            }
        }

        @Override
        protected Void doInBackground(Integer... params) {
            String path = Environment.getDataDirectory().getAbsolutePath();
            StatFs stat = new StatFs(path);
            long blockCount = stat.getAvailableBlocks();
            totalBytes = stat.getBlockCountLong();
            usedBytes = totalBytes - blockCount;
            freeBytes = stat.getBlockSize() * blockCount;
            appCount = StorageManageActivity.countLauncherApps(StorageManageActivity.this);
            return null;
        }
    }

    /**
     * Counts activities that answer the MAIN/LAUNCHER intent, so an app with two launcher entries
     * counts twice; any exception during the query is printed and gives 0.
     */
    static int countLauncherApps(StorageManageActivity app_classify) {
        if (app_classify == null) {
            throw null;
        }
        int count = 0;
        try {
            PackageManager packageManager = app_classify.getPackageManager();
            Intent mainIntent = new Intent("android.intent.action.MAIN", null);
            mainIntent.addCategory("android.intent.category.LAUNCHER");
            List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 1);
            if (apps != null) {
                count = apps.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Only the apps entry and the two cleaner views are handled; other ids return before any event
     * is logged.
     */
    public void onClick(View v) {
        String event;
        if (v.getId() == R.id.btn_memory_clean_now2) {
            Intent intent;
            // Below API 26 CleanerActivity opens directly; from 26 on it opens only when
            // hasUsageAccess passes, otherwise the usage-access settings screen is shown and,
            // since it is not started for a result, no reload follows. The event is logged in all
            // three cases.
            if (Build.VERSION.SDK_INT < 26) {
                intent = new Intent();
                intent.setClass(this, CleanerActivity.class);
                startActivityForResult(intent, 1);
            } else if (hasUsageAccess(this)) {
                intent = new Intent();
                intent.setClass(this, CleanerActivity.class);
                startActivityForResult(intent, 1);
            } else {
                Intent grantIntent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                grantIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(grantIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            event = "storage_home_app";
        } else if (v.getId() == R.id.btn_storage_home_cleaner_content || v.getId() == R.id.btn_storage_home_cleaner_title) {
            // Both cleaner views open CleanJunkActivity with request code 1, so returning from it
            // reloads the figures.
            Intent intent2 = new Intent();
            intent2.setClass(this, CleanJunkActivity.class);
            startActivityForResult(intent2, 1);
            event = "storage_home_cleaner";
        } else {
            return;
        }
        MobclickAgent.onEvent(this, event);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_home);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.white_back_arrow));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new MusicPlayerListener(this));
        LayoutUtils.setStatusBarColor(this, Color.parseColor("#00a8ff"));
        // On API 21 and up the window flags are changed and the toolbar's parent gets a top margin
        // equal to the status bar height, keeping the toolbar below the status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(201326592);
            window.getDecorView().setSystemUiVisibility(1792);
            window.addFlags(Integer.MIN_VALUE);
            window.setNavigationBarColor(16777216);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((ViewGroup) toolbar.getParent()).getLayoutParams();
            layoutParams.topMargin = LayoutUtils.getStatusBarHeight(this);
            ((ViewGroup) toolbar.getParent()).setLayoutParams(layoutParams);
        }
        cleanerButton = (ImageView) findViewById(R.id.btn_storage_home_cleaner_content);
        cleanerButton.setOnClickListener(this);
        // The ring is the cleaner button's background drawable, so the sweep angle set by the task
        // appears there.
        storageRing = new StorageRingView(this);
        cleanerButton.setBackgroundDrawable(storageRing);
        freeSpaceText = (TextView) findViewById(R.id.txt_memory_clean_now_num2);
        appCountText = (TextView) findViewById(R.id.txt_memory_clean_unit2);
        appsEntry = (LinearLayout) findViewById(R.id.btn_memory_clean_now2);
        appsEntry.setOnClickListener(this);
        cleanerEntry = (LinearLayout) findViewById(R.id.btn_storage_home_cleaner_title);
        cleanerEntry.setOnClickListener(this);
        loadTask = new StorageInfoTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }

    /**
     * Infers the permission from data: it queries usage stats for the last 60,000 ms (one minute),
     * and any non-empty result counts as granted; an empty result, or no UsageStatsManager,
     * returns false.
     */
    public static boolean hasUsageAccess(Context context) {
        boolean granted = false;
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
        if (usageStatsManager == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (usageStatsManager.queryUsageStats(0, now - 60000, now).size() != 0) {
            granted = true;
        }
        return granted;
    }

    /**
     * NEW_TASK lets this start from a non-activity context; if no screen handles the intent, the
     * error is printed and nothing else happens.
     */
    public static void openUsageAccessSettings(Context context) {
        Intent grantIntent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        grantIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(grantIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is shared by both launched screens; the reload runs whatever the result
        // code.
        if (requestCode == 1) {
            loadTask = new StorageInfoTask();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * MobclickAgent.onPause and onResume are called as a pair around each visible period of this
     * screen.
     */
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
