/*
 * Shows the user's downloaded content as ViewPager pages under a tab bar: themes, a wallpaper tab
 * view, a wallpaper list container and icon packs. It reads the current theme package from
 * ThemeSettings and passes it to the theme and icon-pack tabs before their initView. Each resume
 * re-reads the package and reloads both tabs when it has changed. Lifecycle calls and activity
 * results are forwarded to the three TabViews. A MineTabReceiver is registered for install,
 * uninstall, apply and data-change actions from onCreate until onDestroy.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.ThemeSettings;
import com.welrovan.theme.store.util.AppInitializer;
import com.tortadex.wallpaper.MineWallpaperRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;

/**
 * 用户已下载列表页面
 */
public class MineTabActivity extends Activity implements
        ViewPager.OnPageChangeListener {

    private ThemeTab tabBar;
    private ViewPager viewPager;
    ArrayList<View> pages = new ArrayList<>();

    TabView themeView;
    TabView wallpaperView;
    String currentPackage;
    View wallpaperContainer;
    MineWallpaperRecyclerView wallpaperRecycler;
    TabView iconPackView;

    private int currentTab;
    private BroadcastReceiver themeReceiver;
    boolean needsRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppInitializer.initialize(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        currentPackage = ThemeSettings.getCurrentThemePackage(this);
        themeView = (TabView) LayoutInflater.from(this).inflate(R.layout.mine_layout, null);
        themeView.setCurrentPackage(currentPackage);
        themeView.initView(savedInstanceState);


        iconPackView = new MineIconPackView(this);
        // The package is set before initView because MineIconPackView builds its list and selected
        // flags from currentPackage during initView.
        iconPackView.setCurrentPackage(currentPackage);
        iconPackView.initView(savedInstanceState);

        wallpaperView = new MineWallpaperView(this);
        wallpaperView.initView(savedInstanceState);
        wallpaperContainer = LayoutInflater.from(this).inflate(R.layout.mine_wallpaper, null);
        wallpaperRecycler = wallpaperContainer.findViewById(R.id.recyclerview);
        wallpaperRecycler.setMineMode(true);
        wallpaperRecycler.setShowDownloaded(true);
        wallpaperRecycler.setShowFavorite(true);
        wallpaperRecycler.setSourceType(0);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
        }
        tabBar = findViewById(R.id.tab_bar);
        viewPager = findViewById(R.id.pager);

        // Page order fixes the indices the tab bar uses; with all four pages present, themes are
        // 0, the wallpaper view 1, the wallpaper container 2 and icon packs 3.
        pages.add(themeView);
        pages.add(wallpaperView);
        if (wallpaperContainer != null) {
            pages.add(wallpaperContainer);

        }
        pages.add(iconPackView);

        tabBar.addTab(0, getString(R.string.mine_theme),
                new MineTabFirstListener(this));
        tabBar.addTab(1,
                getString(R.string.fragment_tuihuan_title),
                new MineTabSecondListener(this));
        if (wallpaperContainer != null)
            tabBar.addTab(2,
                    getString(R.string.bg_title),
                    new MineTabThirdListener(this));
        tabBar.addTab(3, getString(R.string.icon_pack),
                new IconPackTabListener(this));

        // 确认当前类型
        int type = getIntent().getIntExtra("EXTRA_CURRENT_THEME", 0);
        // An extra value of 3 opens the icon-pack page by its position in pages, which is 3 when
        // all four pages exist. Any other value, or no extra at all, opens the first page.
        if (type == 3) {
            currentTab = pages.indexOf(iconPackView);
        } else {
            currentTab = 0;
        }
        viewPager.setAdapter(new ViewListPagerAdapter(pages));
        viewPager.setCurrentItem(currentTab);
        tabBar.setSelectedTab(currentTab);
        // The page listener and setViewPager are attached after setCurrentItem, so the start page
        // sends them no callback, and the tab bar is synced by hand here.
        tabBar.onPageSelected(currentTab);
        viewPager.addOnPageChangeListener(this);
        tabBar.setViewPager(viewPager);

        // Registered through LocalBroadcastManager, so only broadcasts sent through it within this
        // process arrive; it is unregistered in onDestroy.
        themeReceiver = new MineTabReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welrovan.themeaction_uninstalled_theme");
        filter.addAction("com.welrovan.themeaction_installed_theme");
        filter.addAction("action_download_and_apply_theme");
        filter.addAction("action_mine_data_change");
        filter.addAction("action_favorite_data_change");
        // 用于接收广播
        LocalBroadcastManager.getInstance(this).registerReceiver(themeReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 选中某个标签
     */
    protected void selectTab(int index) {
        // Reached from onPageSelected. currentTab is updated before setCurrentItem, so any page
        // callback for the same index stops at this guard.
        if (currentTab == index) {
            // already selected
            return;
        }
        // Before viewPager exists, the call does nothing and currentTab stays unchanged.
        if (viewPager != null) {
            currentTab = index;
            viewPager.setCurrentItem(index);
            tabBar.setSelectedTab(currentTab);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to all three tabs regardless of its request code.
        themeView.onActivityResult(requestCode, resultCode, data);
        iconPackView.onActivityResult(requestCode, resultCode, data);
        wallpaperView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each tab releases its data here, and the receiver registered in onCreate is removed
        // afterwards.
        if (themeView != null) {
            themeView.clearData();
        }
        if (iconPackView != null) {
            iconPackView.clearData();
        }
        if (wallpaperView != null) {
            wallpaperView.clearData();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(themeReceiver);
        System.gc();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (themeView != null) {
            // The stored theme package may change while this activity is in the background. Both
            // tabs reload only when it differs, and the wallpaper tab is never given the package.
            String pkg = ThemeSettings.getCurrentThemePackage(this);
            if (!TextUtils.equals(currentPackage, pkg)) {
                currentPackage = pkg;
                themeView.setCurrentPackage(currentPackage);
                themeView.reloadThemes();

                if (iconPackView != null) {
                    iconPackView.setCurrentPackage(currentPackage);
                    iconPackView.reloadThemes();
                }
            }
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (themeView != null) {
            themeView.onActivityStart();
        }
        if (iconPackView != null) {
            iconPackView.onActivityStart();
        }
        if (wallpaperView != null) {
            wallpaperView.onActivityStart();
        }
        // needsRefresh is only cleared here. When it is set, all three tabs reload once, after
        // their start callbacks.
        if (needsRefresh) {
            themeView.reloadThemes();
            iconPackView.reloadThemes();
            wallpaperView.reloadThemes();
            needsRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stop callbacks go to the same three tabs that receive start callbacks in onStart.
        if (themeView != null) {
            themeView.onActivityStop();
        }
        if (iconPackView != null) {
            iconPackView.onActivityStop();
        }
        if (wallpaperView != null) {
            wallpaperView.onActivityStop();
        }
    }
}
