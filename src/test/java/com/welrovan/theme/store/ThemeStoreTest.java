package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.battery.util.TestSupport;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.PrimeSubsectionActivity;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.TestLauncher;
import com.welrovan.theme.ThemeSettings;
import com.welrovan.theme.store.data.ThemeInfo;
import com.welrovan.theme.store.util.AppInitializer;
import com.welrovan.theme.store.util.ThemeExtractTask;
import com.welrovan.theme.store.util.ThemeFileUtils;
import com.welrovan.theme.store.util.WallpaperPathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import themeserver.ThemeServer;

/**
 * The theme store, opened the way the launcher opens it: its theme tab lists the catalogue, a theme
 * downloads from its detail page, the wallpaper tab lists the wallpapers and the mine tab lists
 * the installed icon packs.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    ThemeServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        server = new ThemeServer(new File("stubs/themeserver/data"));
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("search_server_url", server.start()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void storeOpensOnChosenTabAndSwitchesTabs() throws Exception {
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                KKStoreTabHostActivity.getStartIntent(app, "WALLPAPER")).setup().get();
        TestSupport.waitFor(() -> store.tabHost != null && "WALLPAPER".equals(store.tabHost.getCurrentTabTag()));
        store.findViewById(R.id.tab_mine).performClick();
        assertEquals("MINE", store.tabHost.getCurrentTabTag());
    }

    @Test
    public void themeTabListsCatalogueAndDownloadsTheme() throws Exception {
        // the store shows this activity in its THEME tab
        Activity themeTab = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        GridView grid = themeTab.findViewById(R.id.theme_grid);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("Blue", ((ThemeInfo) grid.getAdapter().getItem(0)).name);

        View row = grid.getAdapter().getView(0, null, grid);
        row.findViewById(R.id.theme_image).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeDownloadActivity.class.getName(), detail.getComponent().getClassName());

        ThemeDownloadActivity download = Robolectric.buildActivity(ThemeDownloadActivity.class, detail).setup().get();
        download.findViewById(R.id.xx_theme_download_button).performClick();
        File wallpaper = new File(ThemeFileUtils.themePath + "Blue/wallpaper.jpg");
        TestSupport.waitFor(wallpaper::exists);
    }

    @Test
    public void aFailedDownloadOffersTheDownloadAgain() throws Exception {
        GridView grid = Robolectric.buildActivity(ThemeTabActivity.class).setup().get().findViewById(R.id.theme_grid);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2);
        ThemeInfo blue = (ThemeInfo) grid.getAdapter().getItem(0);
        blue.downloaded = false;
        blue.downloadUrl = blue.downloadUrl.replace("Blue.zip", "Missing.zip");
        ThemeDownloadActivity download = Robolectric.buildActivity(ThemeDownloadActivity.class,
                new Intent(app, ThemeDownloadActivity.class).putExtra("theme_data", blue)).setup().get();
        DownLoadButton button = download.findViewById(R.id.xx_theme_download_button);
        button.performClick();
        TestSupport.waitFor(() -> button.getState() != 1);
        assertEquals(app.getString(R.string.theme_download), button.getText().toString());
    }

    @Test
    public void aPrimeThemeTappedByAnUnpaidUserOpensThePrimeScreen() throws Exception {
        Launcher launcher = TestLauncher.start();
        launcher.startSettings();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Preference row = setting.findPreference("pref_theme_store");
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        assertEquals(KKStoreTabHostActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // its THEME tab (Robolectric runs no activity inside a TabHost)
        GridView grid = Robolectric.buildActivity(ThemeTabActivity.class).setup().get().findViewById(R.id.theme_grid);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2);
        // Red is the catalogue's prime theme.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.theme_image).performClick();
        ThemeDownloadActivity download = Robolectric.buildActivity(ThemeDownloadActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        download.findViewById(R.id.xx_theme_download_button).performClick();
        Intent prime = shadowOf(app).getNextStartedActivity();
        assertEquals(PrimeSubsectionActivity.class.getName(), app.getPackageManager().resolveActivity(prime, 0).activityInfo.name);
    }

    @Test
    public void wallpaperTabListsCatalogue() throws Exception {
        Activity wallpaperTab = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
        ListView list = wallpaperTab.findViewById(R.id.list);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("Sea", ((TextView) header.findViewById(R.id.iv_wallpaper)).getText().toString());
    }

    @Test
    public void aCategoryKeepsItsWallpapersWhenNewOnesGoOnline() throws Exception {
        Files.copy(new File("stubs/themeserver/data/wallpaper/wallpaper_config.json").toPath(),
                new File(app.getFilesDir(), "wallpaper_config.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
        Activity sky = Robolectric.buildActivity(WallpaperEachCategoryActivity.class,
                new Intent(app, WallpaperEachCategoryActivity.class).putExtra("wallpaper_data", "Sky")).setup().get();
        GridView grid = sky.findViewById(R.id.thistheme_list);
        assertEquals(1, grid.getAdapter().getCount());
        app.sendBroadcast(new Intent("com.welrovan.theme_WALLPAPER_ONLINE_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void aWallpaperSetFromTheStoreIsListedInMineSaved() throws Exception {
        Activity wallpaperTab = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
        ListView list = wallpaperTab.findViewById(R.id.list);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // "Sky", in the second section (not prime)
        GridView sky = list.getAdapter().getView(3, null, list).findViewById(R.id.gv_category);
        sky.getAdapter().getView(0, null, sky).performClick();
        WallpaperSetActivity set = Robolectric.buildActivity(WallpaperSetActivity.class,
                shadowOf(wallpaperTab).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> set.picture != null);
        set.findViewById(R.id.wallpaper_set_home).performClick();

        MineTabActivity mineTab = Robolectric.buildActivity(MineTabActivity.class).setup().get();
        GridView saved = mineTab.wallpaperView.findViewById(R.id.mine_wallpaper_grid);
        assertEquals(1, saved.getAdapter().getCount());
    }

    @Test
    public void mineSavedShowsEachWallpapersOwnThumbnail() throws Exception {
        AppInitializer.initialize(app);
        File[] saved = {new File(WallpaperPathUtils.wallpaperPath, "a.png"), new File(WallpaperPathUtils.wallpaperPath, "b.png")};
        saved[0].getParentFile().mkdirs();
        try {
            for (File file : saved) {
                Files.copy(new File("stubs/themeserver/data/wallpaper/wall.png").toPath(), file.toPath());
            }
            MineTabActivity mineTab = Robolectric.buildActivity(MineTabActivity.class).setup().get();
            GridView grid = mineTab.wallpaperView.findViewById(R.id.mine_wallpaper_grid);
            ImageView first = grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_wallpaper);
            ImageView second = grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_wallpaper);
            assertNotSame(((BitmapDrawable) first.getDrawable()).getBitmap(), ((BitmapDrawable) second.getDrawable()).getBitmap());
        } finally {
            for (File file : saved) {
                file.delete();
            }
        }
    }

    @Test
    public void mineTabListsIconPacksAndAppliesOne() throws Exception {
        TestSupport.installApp("com.example.iconpack");
        ResolveInfo pack = new ResolveInfo();
        pack.activityInfo = new ActivityInfo();
        pack.activityInfo.packageName = "com.example.iconpack";
        pack.activityInfo.name = "com.example.iconpack.Main";
        pack.activityInfo.nonLocalizedLabel = "Icons";
        pack.activityInfo.applicationInfo = new ApplicationInfo();
        pack.activityInfo.applicationInfo.packageName = "com.example.iconpack";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("org.adw.launcher.THEMES"), pack);
        // the store's MINE tab, opened on its icon-pack page
        MineTabActivity mineTab = Robolectric.buildActivity(MineTabActivity.class,
                new Intent(app, MineTabActivity.class).putExtra("EXTRA_CURRENT_THEME", 3)).setup().get();
        ViewPager pager = mineTab.findViewById(R.id.pager);
        assertEquals(mineTab.pages.indexOf(mineTab.iconPackView), pager.getCurrentItem());

        GridView packs = mineTab.iconPackView.findViewById(R.id.gridview);
        assertEquals(1, packs.getAdapter().getCount());
        packs.performItemClick(packs.getAdapter().getView(0, null, packs), 0, 0);
        ListView menu = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
        View apply = menu.getAdapter().getView(0, null, menu);
        assertEquals(app.getString(R.string.theme_apply), ((TextView) apply).getText().toString());
        menu.performItemClick(apply, 0, 0);
        TestSupport.waitFor(() -> "com.example.iconpack".equals(ThemeSettings.getCurrentThemePackage(app)));
    }

    @Test
    public void mineTabAppliesDownloadedTheme() throws Exception {
        GridView catalogue = Robolectric.buildActivity(ThemeTabActivity.class).setup().get().findViewById(R.id.theme_grid);
        TestSupport.waitFor(() -> catalogue.getAdapter().getCount() == 2);
        // the theme as its detail page downloads and unpacks it
        ThemeExtractTask.extract("stubs/themeserver/data/theme/Blue.zip", ThemeFileUtils.themePath + "Blue/");

        MineTabActivity mineTab = Robolectric.buildActivity(MineTabActivity.class).setup().get();
        GridView themes = mineTab.themeView.findViewById(R.id.grid_view);
        assertEquals(3, themes.getAdapter().getCount());
        themes.performItemClick(themes.getAdapter().getView(2, null, themes), 2, 2);
        Intent apply = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeApplyActivity.class.getName(), apply.getComponent().getClassName());

        ThemeApplyActivity applyScreen = Robolectric.buildActivity(ThemeApplyActivity.class, apply).setup().get();
        applyScreen.findViewById(R.id.theme_apply_button).performClick();
        TestSupport.waitFor(() -> "com.welrovan.theme.Blue".equals(ThemeSettings.getCurrentThemePackage(app)));
        TestSupport.waitFor(() -> !applyScreen.findViewById(R.id.theme_apply_button).isEnabled());
    }
}
