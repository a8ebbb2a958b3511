/*
 * Shows a grid of clock widget themes, lets the user pick one and saves the choice through
 * SettingData. onCreate reads the start extras and prepares inflaters for this app and for the
 * external theme package. The first window focus change starts LoadThemesTask, which collects the
 * items off the main thread and then inflates their views and builds the ClockThemeAdapter on the
 * main thread. Clicks update the stored key and the selection flags. Losing focus after the key
 * has changed broadcasts a clock view update, and onDestroy may ask the Launcher passed to start()
 * to reopen its widget view.
 */
package com.welrovan.os14.widget.clock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ClockSettingActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Set by start() and read in onDestroy(); it is static so start() can set it without an
     * activity instance.
     */
    private static WeakReference<Launcher> launcherRef;
    private static boolean showWidgetsOnClose;
    private GridView gridView;
    private Handler handler;
    private List<ClockThemeItem> themeItems;
    private ClockThemeAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Index in themeItems of the selected theme, or -1 when none is selected.
     */
    private int selectedIndex = -1;
    /**
     * pendingLoad makes the first onWindowFocusChanged call start loading, and only once.
     */
    private boolean dropWidget, pendingLoad = true;
    private boolean themeChanged = false;
    /**
     * Key treated as selected when the screen opens: the saved key for start type 102, empty for
     * 101, and null for any other type.
     */
    private String themeKey;
    private ProgressBar progressBar;
    /**
     * Context of the external theme package; it stays null when that package is not installed, and
     * themeInflater then stays null as well.
     */
    private Context packageContext;
    private LayoutInflater themeInflater;
    private int startType;

    private class LoadThemesTask extends AsyncTask<Integer, Integer, List<ClockThemeItem>> {

        @Override
        protected List<ClockThemeItem> doInBackground(Integer... params) {
            // Add default themes
            addDefaultThemes(ClockSettingActivity.this);

            // Add other theme from package
            if (AppUtil.isInstalledPackage(ClockSettingActivity.this, "com.kk.kkwidget.kkclockwidgettheme")) {
                addPackageThemes(ClockSettingActivity.this);
            } else {
                // Without the theme package, a placeholder item is appended whose click opens the
                // package's store page instead of selecting a theme.
                addItem(R.layout.clock_theme_more, "kk_clock_theme_key_default_more", false, false);
            }
            return themeItems;
        }

        @Override
        protected void onPostExecute(List<ClockThemeItem> clockThemeItems) {
            // onDestroy() nulls progressBar; once destroyed, nothing is inflated or shown.
            if (progressBar == null) return;
            progressBar.setVisibility(View.GONE);
            for (ClockThemeItem item : themeItems) {
                // Package layouts are inflated through the package's inflater because their ids
                // resolve only against that package's resources; inflation runs here on the main
                // thread, not in doInBackground.
                item.view = (item.fromThemePackage ? themeInflater : inflater).inflate(item.layoutRes, null);
            }
            rebuildAdapter(ClockSettingActivity.this);
            super.onPostExecute(clockThemeItems);
        }
    }

    /**
     * Replaces the grid's adapter with a new one over themeItems; it is called from onPostExecute
     * on the main thread.
     */
    static void rebuildAdapter(ClockSettingActivity target) {
        if (target.adapter != null) target.adapter.release();
        target.adapter = new ClockThemeAdapter(target.inflater, target.themeItems, target.themeInflater);
        target.gridView.setAdapter(target.adapter);
    }

    static void addDefaultThemes(ClockSettingActivity target) {
        // A default is marked selected only when its key equals themeKey; TextUtils.equals is
        // null-safe, so a null themeKey selects neither default.
        target.addItem(R.layout.clock_theme_one, "kk_clock_theme_key_default_first", TextUtils.equals(target.themeKey, "kk_clock_theme_key_default_first"), false);
        target.addItem(R.layout.clock_theme_two, "kk_clock_theme_key_default_second", TextUtils.equals(target.themeKey, "kk_clock_theme_key_default_second"), false);
    }

    static void addPackageThemes(ClockSettingActivity target) {
        if (target.packageContext == null) return;

        Resources resources = target.packageContext.getResources();
        // Array resources are looked up by name in the theme package; getIdentifier returns 0 for
        // a missing name, and in that case no package items are added.
        int widget_clock_style_list_id = resources.getIdentifier("widget_clock_style_list_id", "array", "com.kk.kkwidget.kkclockwidgettheme");
        int widget_clock_style_list_key = resources.getIdentifier("widget_clock_style_list_key", "array", "com.kk.kkwidget.kkclockwidgettheme");
        if (widget_clock_style_list_id == 0 || widget_clock_style_list_key == 0) {
            return;
        }

        TypedArray layoutIds = resources.obtainTypedArray(widget_clock_style_list_id);
        String[] keys = resources.getStringArray(widget_clock_style_list_key);
        // Layout ids and keys are paired by index, so arrays of different lengths add nothing.
        if (layoutIds.length() != keys.length) return;

        boolean selected;
        int length = layoutIds.length();
        for (int i = 0; i < length; i++) {
            int layoutId = layoutIds.getResourceId(i, 0);
            // Entries without a layout resource are skipped, so list positions need not match
            // array indexes; for example, if entry 1 of 3 has id 0, entry 2 is added directly
            // after entry 0.
            if (layoutId != 0) {
                selected = TextUtils.equals(target.themeKey, keys[i]);
                target.addItem(layoutId, keys[i], selected, true);
            }
        }
        // recycle() returns the TypedArray to the system pool; it must not be read afterwards.
        layoutIds.recycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_setting);

        // Defaults to 102, which loads the saved theme key.
        startType = getIntent().getIntExtra("extra_start_type", 102);
        dropWidget = getIntent().getBooleanExtra("extra_is_drop_widget", false);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);
        handler = new ClockSettingHandler(this);
        themeItems = new ArrayList<>();

        switch (startType) {
            case 101:
                // Don't loading saved theme
                themeKey = "";
                break;
            case 102:
                // Loading saved theme
                themeKey = SettingData.getWidgetClockThemeKey(ClockSettingActivity.this);
                break;
        }

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        try {
            // Throws NameNotFoundException when the package is absent, which leaves packageContext
            // null.
            packageContext = createPackageContext("com.kk.kkwidget.kkclockwidgettheme", Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageContext != null) themeInflater = (LayoutInflater) packageContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        pendingLoad = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (pendingLoad) {
            // Runs on the thread pool, so loading does not queue behind other AsyncTasks on the
            // serial executor.
            new LoadThemesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            pendingLoad = false;
        }

        // A click saves a new key, so a stored key that differs from the key at open means another
        // theme was picked before focus was lost.
        if (!hasFocus && !TextUtils.equals(themeKey, SettingData.getWidgetClockThemeKey(this))) {
            if (startType == 101) {
                // For start type 101 themeKey is empty, so any saved key differs from it; the
                // broadcast is sent only if a theme was actually picked in this session.
                if (selectedIndex != -1) {
                    // themeChanged stops onDestroy from reopening the launcher's widget view.
                    themeChanged = true;
                    Intent intent = new Intent("action_clock_view_update");
                    intent.putExtra("extra_is_drop_widget", dropWidget);
                    sendBroadcast(intent);
                }
            } else {
                themeChanged = true;
                Intent intent = new Intent("action_clock_view_update");
                sendBroadcast(intent);
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    private void addItem(int layoutRes, String key, boolean selected, boolean fromThemePackage){
        // Records the index the item is about to get, for example 2 when two items already exist;
        // if several items are selected, the last one wins.
        if(selected) selectedIndex = themeItems.size();
        themeItems.add(new ClockThemeItem(layoutRes, key, selected, fromThemePackage));
    }

    /**
     * context must be a Launcher, or the cast below throws ClassCastException after the activity
     * has already been started.
     */
    public static void start(Context context, int startType, boolean dropWidget, boolean showWidgetsOnClose) {
        Intent intent = new Intent(context, ClockSettingActivity.class);
        intent.putExtra("extra_start_type", startType);
        intent.putExtra("extra_is_drop_widget", dropWidget);
        context.startActivity(intent);
        launcherRef = new WeakReference<>((Launcher) context);
        ClockSettingActivity.showWidgetsOnClose = showWidgetsOnClose;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inflater = null;
        themeInflater = null;
        packageContext = null;
        progressBar = null;
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }

        if (launcherRef != null && launcherRef.get() != null) {
            // The widget view is reopened only when no theme change was broadcast and the caller
            // asked for it.
            if (!themeChanged && showWidgetsOnClose) {
                launcherRef.get().showWidgetsView(true, true);
            }
            launcherRef.clear();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        // The work runs 50 ms later on the main thread, and position indexes themeItems as loaded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ClockThemeItem item = themeItems.get(position);
                // The placeholder item opens the theme package's Google Play page and never
                // becomes selected.
                if (TextUtils.equals(item.key, "kk_clock_theme_key_default_more")) {
                    AppUtil.gotoGooglePlay(ClockSettingActivity.this,  "com.kk.kkwidget.kkclockwidgettheme");
                    return;
                }

                // Clicking the theme that is already selected changes nothing.
                if (position == selectedIndex) return;

                SettingData.setWidgetClockThemeKey(ClockSettingActivity.this, item.key);
                item.selected = true;
                // Clears the previous selection so only one item shows the marker.
                if (selectedIndex != -1) themeItems.get(selectedIndex).selected = false;
                selectedIndex = position;
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        }, 50);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports pause and resume to the analytics agent.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
