package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.sub.IconListPreference;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The app drawer as a user reaches it: a swipe up over the desktop opens it, the A-Z keyboard
 * narrows its list, a tap starts the app; the App Library shows the apps in folders.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDrawerTest {
    private Application app;

    @Before
    public void installApps() {
        app = RuntimeEnvironment.getApplication();
        TestLauncher.install("com.example.mail", "Mail");
        TestLauncher.install("com.example.maps", "Maps");
        TestLauncher.install("com.example.zebra", "Zebra");
    }

    private static Launcher start() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        TestLauncher.flush();
        return launcher;
    }

    @Test
    public void swipeUpOpensDrawerKeyboardFiltersAndTapStartsApp() {
        Launcher launcher = start();
        View root = launcher.findViewById(R.id.launcher);
        float x = root.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, root.getHeight() * 0.8f, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, root.getHeight() * 0.2f, 0));
        TestLauncher.flush();

        View drawer = launcher.findViewById(R.id.apps_customize_pane);
        assertTrue(drawer.isShown());
        AppsCustomizePagedView pagedView = (AppsCustomizePagedView) drawer.findViewById(R.id.apps_customize_pane_content);
        ListView list = ((AppsCustomizeCellLayoutList) pagedView.getPageAt(0)).getAppsListView();
        assertEquals(3, list.getAdapter().getCount());

        drawer.findViewById(R.id.apps_search_bar).performClick();
        drawer.findViewById(R.id.key_z).performClick();
        TestLauncher.flush();
        list = ((AppsCustomizeCellLayoutList) pagedView.getPageAt(0)).getAppsListView();
        assertEquals(1, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Zebra", ((PagedViewIcon) row).getText().toString());
        row.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.zebra", "com.example.zebra.Main"), started.getComponent());
    }

    @Test
    public void appLibraryShowsAppsInFoldersAndStartsOne() throws Exception {
        Launcher launcher = start();
        launcher.openAppLibrary();
        RecyclerView folders = (RecyclerView) launcher.mAppLibraryLayout.findViewById(R.id.recyclerview);
        for (int i = 0; i < 50 && folders.getAdapter() == null; i++) {
            Thread.sleep(100);
            TestLauncher.flush();
        }
        assertTrue(launcher.mAppLibraryLayout.isShown());
        OSAppLibraryFolderListAdapter adapter = (OSAppLibraryFolderListAdapter) folders.getAdapter();
        int other = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(folders, 0);
            adapter.bindViewHolder(holder, i);
            OSAppLibraryFolderListAdapter.OSAppLibraryViewHolder folder = (OSAppLibraryFolderListAdapter.OSAppLibraryViewHolder) holder;
            if ("Other Apps".contentEquals(folder.folderOneTitle.getText())) {
                other = i;
                assertEquals(3, folder.folderOne.getChildCount());
                folder.folderOne.getChildAt(0).performClick();
            }
        }
        assertTrue(other >= 0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"), started.getComponent());
    }

    @Test
    public void theAppLibrarysSearchFindsTheSameAppsWithALeadingSpace() {
        Launcher launcher = start();
        launcher.openAppLibrary();
        launcher.mAppLibraryLayout.showSearch(true);
        TextView input = launcher.mAppLibraryLayout.findViewById(R.id.edit_text);
        RecyclerView list = launcher.mAppLibraryLayout.findViewById(R.id.app_recycler_view);
        input.setText("ma");
        int found = list.getAdapter().getItemCount();
        input.setText(" ma");
        assertEquals(found, list.getAdapter().getItemCount());
    }

    @Test
    public void theLibrarysThemesSuggestionOpensTheThemeStore() throws Exception {
        Launcher launcher = start();
        launcher.openAppLibrary();
        RecyclerView folders = (RecyclerView) launcher.mAppLibraryLayout.findViewById(R.id.recyclerview);
        for (int i = 0; i < 50 && folders.getChildCount() == 0; i++) {
            Thread.sleep(100);
            TestLauncher.flush();
        }
        // The suggestions come first: the recent apps, then Settings and Themes.
        ViewGroup square = (ViewGroup) folders.getChildAt(0).findViewById(R.id.folderOne);
        View themes = null;
        for (int i = 0; i < square.getChildCount(); i++) {
            Object tag = square.getChildAt(i).getTag();
            if (tag instanceof ShortcutInfo && "Themes".contentEquals(((ShortcutInfo) tag).title)) {
                themes = square.getChildAt(i);
            }
        }
        if (themes == null) {
            // behind the preview of the rest, when apps other tests started come first
            square.getChildAt(square.getChildCount() - 1).performClick();
            ViewGroup icons = (ViewGroup) ((ViewGroup) launcher.getOpenFolder().findViewById(R.id.folder_content)).getChildAt(0);
            for (int i = 0; i < icons.getChildCount(); i++) {
                if ("Themes".contentEquals(((TextView) icons.getChildAt(i)).getText())) {
                    themes = icons.getChildAt(i);
                }
            }
        }
        shadowOf(app).checkActivities(true);
        themes.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(KKStoreTabHostActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theLibrarysHiddenAppsEntryHidesThePickedApps() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        TestLauncher.flush();
        Launcher launcher = controller.get();
        CellLayout dock = launcher.getHotseatLayouts().get(0);
        assertEquals("Mail", ((ShortcutInfo) dock.getChildAt(0, 0).getTag()).title.toString());
        launcher.openAppLibrary();
        launcher.mAppLibraryLayout.findViewById(R.id.library_more).performClick();
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // its first row, "Hidden apps", opens the app picker
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, menu.getItemIdAtPosition(0));
        Intent picker = shadowOf(launcher).getNextStartedActivityForResult().intent;
        controller.pause();
        shadowOf(launcher).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(
                ABCChoseAppsActivity.INTENT_KEY_APPS, "[{\"cn\":\"com.example.mail/com.example.mail.Main\"}]"));
        controller.resume();
        TestLauncher.flush();
        assertNull(dock.getChildAt(0, 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void backClosesTheAppLibrary() {
        Launcher launcher = TestLauncher.start();
        launcher.openAppLibrary();
        assertTrue(launcher.mAppLibraryLayout.isShown());
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(launcher.mAppLibraryLayout.isShown());
        assertTrue(launcher.mWorkspace.isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anAppHiddenFromItsIconMenuLeavesTheAppLibrary() throws Exception {
        Launcher launcher = TestLauncher.start();
        View mail = launcher.getHotseatLayouts().get(0).getChildAt(0, 0);
        TestLauncher.menuEntry(launcher, mail, "Hide app").performClick();
        launcher.openAppLibrary();
        RecyclerView folders = (RecyclerView) launcher.mAppLibraryLayout.findViewById(R.id.recyclerview);
        for (int i = 0; i < 50 && folders.getChildCount() < 2; i++) {
            Thread.sleep(100);
            TestLauncher.flush();
        }
        // the Suggestions, then Other Apps
        ViewGroup other = (ViewGroup) folders.getChildAt(1).findViewById(R.id.folderOne);
        assertEquals(2, other.getChildCount());
        assertEquals("Maps", ((ShortcutInfo) other.getChildAt(0).getTag()).title.toString());
    }

    /** Moves a finger over the launcher from (x, fromY) to (x, toY) in small steps. */
    private static void swipe(Launcher launcher, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aSwipeOverTheListScrollsItAndDragsNoApp() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(14));
        View root = launcher.findViewById(R.id.launcher);
        swipe(launcher, root.getWidth() / 2f, root.getHeight() * 0.8f, root.getHeight() * 0.2f);
        ListView list = ((AppsCustomizeCellLayoutList) launcher.mAppsCustomizeContent.getPageAt(0)).getAppsListView();

        swipe(launcher, root.getWidth() / 2f, root.getHeight() * 0.8f, root.getHeight() * 0.5f);

        assertTrue(launcher.findViewById(R.id.apps_customize_pane).isShown());
        assertFalse(launcher.getDragController().isDragging());
        assertTrue(list.getFirstVisiblePosition() > 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anAppHeldInTheDrawerAndDroppedOnATopRowIconMakesAFolderThere() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(14));
        View root = launcher.findViewById(R.id.launcher);
        swipe(launcher, root.getWidth() / 2f, root.getHeight() * 0.8f, root.getHeight() * 0.2f);
        View row = ((AppsCustomizeCellLayoutList) launcher.mAppsCustomizeContent.getPageAt(0)).getAppsListView().getChildAt(1);
        ComponentName app = ((AppInfo) row.getTag()).componentName;
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        Rect cell = new Rect();
        page.cellToRect(1, 0, 1, 1, cell);
        int[] to = {cell.centerX(), cell.centerY()};
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(page, to);
        int[] from = new int[2];
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(row, from);

        // held (its menu opens), then carried up to the icon and let go
        long t = SystemClock.uptimeMillis();
        float x = from[0] + row.getWidth() / 2f;
        float y = from[1] + row.getHeight() / 2f;
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int i = 1; i <= 10; i++) {
            launcher.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (to[0] - x) * i / 10, y + (to[1] - y) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to[0], to[1], 0));
        TestLauncher.flush();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertFalse(shadowOf(this.app).getLatestPopupWindow().isShowing());
        assertTrue(page.getChildAt(1, 0) instanceof FolderIcon);
        FolderInfo folder = ((FolderIcon) page.getChildAt(1, 0)).getFolderInfo();
        assertEquals(app, folder.contents.get(1).intent.getComponent());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void homeClosesTheDrawer() {
        TestLauncher.installApps(TestLauncher.numbered(14));
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        TestLauncher.flush();
        Launcher launcher = controller.get();
        View root = launcher.findViewById(R.id.launcher);
        swipe(launcher, root.getWidth() / 2f, root.getHeight() * 0.8f, root.getHeight() * 0.2f);
        assertTrue(launcher.findViewById(R.id.apps_customize_pane).isShown());

        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(launcher.findViewById(R.id.apps_customize_pane).isShown());
        assertFalse(launcher.isAllAppsVisible());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anAppUninstalledFromTheDrawersMenuLeavesTheOpenDrawer() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(14));
        View root = launcher.findViewById(R.id.launcher);
        swipe(launcher, root.getWidth() / 2f, root.getHeight() * 0.8f, root.getHeight() * 0.2f);
        View row = ((AppsCustomizeCellLayoutList) launcher.mAppsCustomizeContent.getPageAt(0)).getAppsListView().getChildAt(0);
        ComponentName uninstalled = ((AppInfo) row.getTag()).componentName;
        TestLauncher.menuEntry(launcher, row, "Uninstall").performClick();
        assertEquals(Intent.ACTION_DELETE, shadowOf(app).getNextStartedActivity().getAction());

        // the system's uninstaller removes it while the drawer stays open under it
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.clearIntentFilterForActivity(uninstalled);
        pm.removePackage(uninstalled.getPackageName());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + uninstalled.getPackageName())));
        TestLauncher.flush();

        ListView list = ((AppsCustomizeCellLayoutList) launcher.mAppsCustomizeContent.getPageAt(0)).getAppsListView();
        assertEquals(16, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertFalse(uninstalled.equals(((AppInfo) list.getAdapter().getItem(i)).componentName));
        }
    }

    /** Opens the drawer and closes it again; returns its background's colour and asserts its labels black. */
    private static int openDrawer(Launcher launcher) {
        launcher.showAllApps(true, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View drawer = launcher.findViewById(R.id.apps_customize_pane);
        int[] labels = {0};
        launcher.mAppsCustomizeContent.mapOverItems(true, (info, view) -> {
            assertEquals(Color.BLACK, ((PagedViewIcon) view).getCurrentTextColor());
            return ++labels[0] == 3;
        });
        assertEquals(3, labels[0]);
        launcher.showWorkspace(false);
        return ((ColorDrawable) drawer.getBackground()).getColor();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void byDefaultTheDrawerIsLightWithBlackLabelsInTheListTheGridAndSideBySide() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(14));
        assertEquals(0xfff2f2f2, openDrawer(launcher));
        // More drawer settings, where the grid and side by side are chosen
        ABCDrawerPrefActivity more = Robolectric.buildActivity(ABCDrawerPrefActivity.class).setup().get();
        assertEquals("Light", SettingData.getDrawerBgColorStyle(more));
        ((ListPreference) more.findPreference("pref_apps_sort_new_second")).setValue("4");
        assertEquals(0xfff2f2f2, openDrawer(launcher));
        assertTrue(launcher.mAppsCustomizeContent.getPageAt(0) instanceof AppsCustomizeCellLayoutVertical);
        ((IconListPreference) more.findPreference("pref_drawer_slide_orientation")).setValue("Horizontal");
        assertEquals(0xfff2f2f2, openDrawer(launcher));
        assertEquals(AppsCustomizeCellLayout.class, launcher.mAppsCustomizeContent.getPageAt(0).getClass());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theDrawerTakesTheBackgroundChosenInItsSettingsWhenItOpensNext() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(14));
        openDrawer(launcher);
        ABCDrawerPrefActivity more = Robolectric.buildActivity(ABCDrawerPrefActivity.class).setup().get();
        Preference style = more.findPreference("pref_drawer_bg_color_style");
        style.getOnPreferenceChangeListener().onPreferenceChange(style, "Dark");
        assertEquals(0x60000000, openDrawer(launcher));
        // Custom: the colour picked in the picker that opens
        style.getOnPreferenceChangeListener().onPreferenceChange(style, "Custom");
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> hex = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(hex, "#FFFFFFFF", View.FIND_VIEWS_WITH_TEXT);
        ((TextView) hex.get(0)).setText("#FF336699");
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xff336699, openDrawer(launcher));
    }

    @Test
    public void aLightDrawerDarkensTheSearchTextAndTheStatusStripWhileItIsOpen() {
        Launcher launcher = start();
        TextView time = (TextView) launcher.statusBar.findViewById(R.id.time);
        launcher.showAllApps(true, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView hint = (TextView) launcher.findViewById(R.id.search_textview);
        TextView typed = (TextView) launcher.findViewById(R.id.search_edittext);
        assertTrue(Color.red(hint.getCurrentTextColor()) < 0x80 && Color.red(typed.getCurrentTextColor()) < 0x80);
        assertTrue(Color.red(time.getCurrentTextColor()) < 0x80);
        launcher.showWorkspace(false);
        TestLauncher.flush();
        assertEquals(Color.WHITE, time.getCurrentTextColor());
        // The dark style keeps the white text.
        SettingData.setDrawerBgColorStyle(app, "Dark");
        launcher.showAllApps(true, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Color.WHITE, typed.getCurrentTextColor());
        assertEquals(Color.WHITE, time.getCurrentTextColor());
    }

    /** Moves a finger over the launcher from (x0, y0) to (x1, y1) in small steps, rests and lifts. */
    private static void touch(Launcher launcher, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            launcher.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void tap(Launcher launcher, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(launcher, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** A leftward swipe over the desktop's only page pulls the App Library in; returns its folders once shown. */
    private static RecyclerView swipeToTheAppLibrary(Launcher launcher) throws Exception {
        View root = launcher.getDragLayer();
        touch(launcher, root.getWidth() * 0.8f, root.getHeight() / 2f, root.getWidth() * 0.2f, root.getHeight() / 2f);
        RecyclerView folders = (RecyclerView) launcher.mAppLibraryLayout.findViewById(R.id.recyclerview);
        for (int i = 0; i < 50 && folders.getChildCount() < 2; i++) {
            Thread.sleep(100);
            TestLauncher.flush();
        }
        assertTrue(launcher.mAppLibraryLayout.isShown());
        return folders;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aSwipeUpOverTheAppLibraryOpensNoDrawer() throws Exception {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(14));
        swipeToTheAppLibrary(launcher);
        View root = launcher.getDragLayer();
        touch(launcher, root.getWidth() / 2f, root.getHeight() * 0.8f, root.getWidth() / 2f, root.getHeight() * 0.3f);
        assertTrue(launcher.mAppLibraryLayout.isShown());
        assertFalse(launcher.isAllAppsVisible());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void homeClosesTheAppLibrary() throws Exception {
        TestLauncher.installApps(TestLauncher.numbered(14));
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        TestLauncher.flush();
        Launcher launcher = controller.get();
        swipeToTheAppLibrary(launcher);

        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(launcher.mAppLibraryLayout.isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aSwipeOverAFolderOpenInTheAppLibraryLeavesTheLibraryUnderIt() throws Exception {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(14));
        ViewGroup other = swipeToTheAppLibrary(launcher).getChildAt(1).findViewById(R.id.folderOne);
        tap(launcher, other.getChildAt(3));
        assertTrue(launcher.getOpenFolder().isOSAppLibraryFolder);
        View root = launcher.getDragLayer();
        touch(launcher, root.getWidth() * 0.3f, root.getHeight() / 2f, root.getWidth() * 0.9f, root.getHeight() / 2f);
        assertTrue(launcher.mAppLibraryLayout.isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anAppStartedFromTheAppLibrarysSquareJoinsItsSuggestions() throws Exception {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(14));
        RecyclerView folders = swipeToTheAppLibrary(launcher);
        View app0 = folders.getChildAt(1).findViewById(R.id.folderOne);
        app0 = ((ViewGroup) app0).getChildAt(0);
        ComponentName started = ((ShortcutInfo) app0.getTag()).intent.getComponent();
        // the launches are written, and the library made again, at the fourth
        for (int i = 0; i < 4; i++) {
            tap(launcher, app0);
        }
        ViewGroup suggestions = null;
        for (int i = 0; i < 50 && (suggestions == null || !(suggestions.getChildAt(0).getTag() instanceof ShortcutInfo)
                || !started.equals(((ShortcutInfo) suggestions.getChildAt(0).getTag()).intent.getComponent())); i++) {
            Thread.sleep(100);
            TestLauncher.flush();
            suggestions = folders.getChildAt(0).findViewById(R.id.folderOne);
        }
        assertEquals(started, ((ShortcutInfo) suggestions.getChildAt(0).getTag()).intent.getComponent());
    }
}
