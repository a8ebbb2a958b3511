/*
 * Shows a grid of wallpapers for one category, whose name is passed as the "wallpaper_data" string
 * extra. loadWallpapers parses the cached JSON from AppInitializer and keeps entries whose name
 * equals the trimmed category, ignoring case. The list object is handed once to ThemeThumbAdapter
 * and is only mutated in place afterwards, so refreshWallpapers just notifies the adapter. A
 * WallpaperReceiver is registered in onCreate and unregistered in onDestroy. Tapping a cell opens
 * WallpaperSetActivity with that cell's tag.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovan.theme.ThemeSettings;
import com.welrovan.theme.store.data.WallpaperInfo;
import com.welrovan.theme.store.util.AppInitializer;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperEachCategoryActivity extends Activity implements
        OnClickListener, OnItemClickListener {

    String category;
    List<WallpaperInfo> wallpapers;
    ThemeThumbAdapter adapter;
    boolean loading = false;
    Handler handler = new Handler();
    private String cachedData;
    private ProgressDialog progressDialog;

    /**
     * 接收壁纸上线通知
     */
    private BroadcastReceiver receiver;

    /**
     * Static so it can be called with only an activity reference. It does nothing if no dialog was
     * ever created.
     */
    static void dismissDialog(
            WallpaperEachCategoryActivity wallpaperEachCategoryActivity) {
        if (wallpaperEachCategoryActivity.progressDialog != null) {
            wallpaperEachCategoryActivity.progressDialog.dismiss();
        }
    }

    /**
     * Reuses the existing list instead of replacing it, because the adapter keeps a reference to
     * it. With no cached JSON, the list ends up empty.
     */
    private void loadWallpapers() {
        if (wallpapers != null) {
            wallpapers.clear();
        } else {
            wallpapers = new ArrayList<WallpaperInfo>();
        }
        // Reset first so that a failed read leaves null, which refreshWallpapers checks.
        cachedData = null;
        cachedData = AppInitializer
                .getCachedJson(WallpaperEachCategoryActivity.this);
        if (cachedData != null && cachedData.length() != 0) {
            // Parsed wallpapers are added to the existing list object, so an adapter built on it
            // sees them.
            wallpapers.addAll(AppInitializer.parseWallpapers(cachedData));

            for (Iterator<WallpaperInfo> iterator = wallpapers
                    .iterator(); iterator.hasNext();) {
                WallpaperInfo info = iterator.next();
                // Only the category is trimmed, not the entry name. For example, " Nature "
                // matches "nature" but not "nature ".
                if (!info.name.equalsIgnoreCase(category.trim())) {
                    iterator.remove();
                }
            }

        }
    }

    /**
     * The loading dialog is only shown on the first empty state: no dialog created yet, no cache
     * seen by the last load, and an empty list. Once a dialog exists, later calls never show
     * another.
     */
    public void refreshWallpapers() {

        if (progressDialog == null && cachedData == null
                && wallpapers.size() == 0) {

            if (!ThemeSettings.isNetworkAvailable(this)) {
                Toast.makeText(WallpaperEachCategoryActivity.this,
                        "Network is not available, please check",
                        Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
                // Schedules TimeoutRunnable to run 10000 ms (10 s) later on the main-thread
                // handler.
                handler.postDelayed(new TimeoutRunnable(
                        WallpaperEachCategoryActivity.this), 10000);
            }

        }

        loadWallpapers();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // The dialog is dismissed only once cached data has appeared; otherwise it stays showing.
        if (progressDialog != null && progressDialog.isShowing()
                && cachedData != null) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

    }

    private ImageView backBtn;
    private LinearLayout backLayout;
    private GridView gridView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and before loadWallpapers reads the cache.
        AppInitializer.initialize(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_each_category_activity);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(
                    getResources().getColor(R.color.main_statusbar));
        }

        backBtn = (ImageView) findViewById(R.id.id_theme_detail_activity_statusBar_back);
        backLayout = (LinearLayout) findViewById(R.id.id_theme_detail_activity_back);
        titleView = (TextView) findViewById(R.id.id_theme_detail_activity_title);

        gridView = (GridView) findViewById(R.id.thistheme_list);

        category = (String) getIntent().getSerializableExtra("wallpaper_data");

        titleView.setText(category);

        loadWallpapers();

        gridView.setOnItemClickListener(this);

        backLayout.setOnClickListener(this);

        if (adapter != null) {
            adapter.release();
        }

        // The adapter wraps the same list that loadWallpapers refills, so later reloads reach it
        // without building a new one.
        adapter = new ThemeThumbAdapter(this, wallpapers);

        gridView.setAdapter(adapter);

        receiver = new WallpaperReceiver(this);
        registerReceiver(receiver, new IntentFilter(
                "com.welrovan.theme_WALLPAPER_ONLINE_ACTION"));

        MobclickThemeReceiver.onEvent(getApplicationContext(),
                "theme_wallpaper_click_category_para");

    }

    /**
     * Every branch calls super except a RESULT_OK result with null data, which is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            super.onActivityResult(requestCode, resultCode, data);
            return;
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_theme_detail_activity_back:
                finish();
                break;
        }
    }

    /**
     * Order matters: the list is cleared and the adapter released before the receiver is
     * unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        wallpapers.clear();
        adapter.release();
        unregisterReceiver(receiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        MobclickThemeReceiver.onEvent(getApplicationContext(),
                "theme_wallpaper_click_detail");

        Intent wallpaperIntent = new Intent(
                WallpaperEachCategoryActivity.this,
                WallpaperSetActivity.class);
        // The clicked cell's tag is forwarded as is; the cast fails unless the tag is
        // Serializable.
        wallpaperIntent.putExtra("wallpaper_data", (Serializable) view.getTag());
        startActivityForResult(wallpaperIntent, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
