package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;

import com.battery.util.TestSupport;
import com.welrovan.theme.store.ThemeApplyActivity;
import com.welrovan.theme.store.data.ThemeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The desktop as a user starts it: the installed apps as icons, a tap, a swipe. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Application app;

    @Before
    public void installApps() {
        app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 9; i++) {
            TestLauncher.install("com.example.app" + i, "App " + i);
        }
    }

    private static Launcher start() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        TestLauncher.flush();
        return controller.get();
    }

    /** Each desktop icon as "title@page:x,y". */
    private static List<String> desktop(Launcher launcher) {
        List<String> icons = new ArrayList<>();
        Workspace workspace = launcher.mWorkspace;
        for (int page = 0; page < workspace.getPageCount(); page++) {
            CellLayout layout = (CellLayout) workspace.getPageAt(page);
            for (View v : layout.getAllChildInReadingOrder()) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
                icons.add(((BubbleTextView) v).getText() + "@" + page + ":" + lp.cellX + "," + lp.cellY);
            }
        }
        return icons;
    }

    @Test
    public void installedAppsBecomeIconsAndARestartBindsTheSameLayout() {
        Launcher launcher = start();
        List<String> first = desktop(launcher);
        // 4 apps go to the dock, the 5 others fill the first page row by row, by name.
        assertEquals(5, first.size());
        assertEquals("App 4@0:0,0", first.get(0));
        assertEquals("App 8@0:0,1", first.get(4));
        // A fresh install casts no label shadows, as the settings row's default says.
        assertEquals(0f, ((BubbleTextView) ((CellLayout) launcher.mWorkspace.getPageAt(0)).getChildAt(0, 0)).getShadowRadius(), 0f);

        // The user's move is written to the database; a restart reads the layout back from it.
        View icon = ((CellLayout) launcher.mWorkspace.getPageAt(0)).getChildAt(0, 0);
        LauncherModel.moveItemInDatabase(launcher, (ItemInfo) icon.getTag(), -100,
                ((ItemInfo) icon.getTag()).screenId, 3, 5);
        LauncherAppState.getInstance().getModel().resetLoadedState(true, true);
        Launcher restarted = start();
        first.remove(0);
        first.add("App 4@0:3,5");
        assertEquals(first, desktop(restarted));
    }

    @Test
    public void aNewAppGetsTheFirstFreeCellAndARemovedAppLosesItsIcon() {
        Launcher launcher = start();
        TestLauncher.install("com.example.fresh", "Fresh");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fresh")));
        TestLauncher.flush();
        assertTrue(desktop(launcher).contains("Fresh@0:1,1"));

        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.clearIntentFilterForActivity(new ComponentName("com.example.app5", "com.example.app5.Main"));
        pm.removePackage("com.example.app5");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.app5")));
        TestLauncher.flush();
        List<String> icons = desktop(launcher);
        assertEquals(5, icons.size());
        assertFalse(icons.contains("App 5@0:1,0"));
    }

    @Test
    public void theSearchScreensAddToHomeScreenPutsTheAppAtTheFirstFreeCell() {
        Launcher launcher = start();
        // as AppMenuClickListener sends it for "Add to home screen" on App 0, a dock app
        app.sendBroadcast(new Intent(app.getPackageName() + ".ACTION_SEND_TO_DESKTOP").putExtra("componentName",
                new ComponentName("com.example.app0", "com.example.app0.Main").toString()));
        TestLauncher.flush();
        assertTrue(desktop(launcher).contains("App 0@0:1,1"));
    }

    /**
     * An icon pack's resources (the launcher can't load another APK here): its appfilter.xml maps
     * App 4 to its picture "red", the system's holo red.
     */
    private static class IconPackResources extends Resources {
        private final XmlPullParser mAppfilter;

        IconPackResources(Resources base, XmlPullParser appfilter) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
            mAppfilter = appfilter;
        }

        @Override
        public int getIdentifier(String name, String type, String packageName) {
            return "appfilter".equals(name) ? 1 : "red".equals(name) ? android.R.color.holo_red_dark : 0;
        }

        @Override
        public XmlResourceParser getXml(int id) {
            return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {XmlResourceParser.class},
                    (proxy, method, args) -> "close".equals(method.getName()) ? null
                            : XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(mAppfilter, args));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAppliedIconPackGivesTheAppsItMapsItsPictures() throws Exception {
        Launcher launcher = start();
        TestSupport.installApp("com.example.iconpack");
        XmlPullParser appfilter = Xml.newPullParser();
        appfilter.setInput(new StringReader("<resources><item component="
                + "\"ComponentInfo{com.example.app4/com.example.app4.Main}\" drawable=\"red\"/></resources>"));
        ShadowPackageManager.resources.put("com.example.iconpack", new IconPackResources(app.getResources(), appfilter));
        // the store's apply screen applies it and tells the launcher
        ThemeInfo pack = new ThemeInfo();
        pack.name = "Icons";
        pack.packageName = "com.example.iconpack";
        Robolectric.buildActivity(ThemeApplyActivity.class, new Intent().putExtra("theme_data", pack)).setup().get()
                .findViewById(R.id.theme_apply_button).performClick();
        TestLauncher.flush();

        BubbleTextView icon = (BubbleTextView) ((CellLayout) launcher.mWorkspace.getPageAt(0)).getChildAt(0, 0);
        assertEquals("App 4", icon.getText().toString());
        Bitmap shown = ((FastBitmapDrawable) icon.getCompoundDrawables()[1]).getBitmap();
        assertEquals(app.getColor(android.R.color.holo_red_dark), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        Bitmap other = ((FastBitmapDrawable) ((BubbleTextView) ((CellLayout) launcher.mWorkspace.getPageAt(0))
                .getChildAt(1, 0)).getCompoundDrawables()[1]).getBitmap();
        assertFalse(app.getColor(android.R.color.holo_red_dark) == other.getPixel(other.getWidth() / 2, other.getHeight() / 2));
    }

    /** While the launcher waits behind, the user picks the hidden apps on the settings' hidden apps screen. */
    private static void hideApps(ActivityController<Launcher> launcher, String json) {
        launcher.pause();
        HideAppsShowActivity screen = Robolectric.setupActivity(HideAppsShowActivity.class);
        screen.findViewById(R.id.hide_apps_edit).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(ABCChoseAppsActivity.INTENT_KEY_APPS, json));
        launcher.resume();
        TestLauncher.flush();
    }

    @Test
    public void hiddenAppsLeaveTheRunningDesktopAndDockAndComeBackWhenShown() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        TestLauncher.flush();
        hideApps(controller, "[{\"cn\":\"com.example.app0/com.example.app0.Main\"},"
                + "{\"cn\":\"com.example.app4/com.example.app4.Main\"}]");
        CellLayout dock = controller.get().getHotseatLayouts().get(0);
        assertNull(dock.getChildAt(0, 0));
        assertFalse(desktop(controller.get()).contains("App 4@0:0,0"));

        hideApps(controller, "[]");
        assertEquals("App 0", ((ShortcutInfo) dock.getChildAt(0, 0).getTag()).title.toString());
        assertTrue(desktop(controller.get()).contains("App 4@0:0,0"));
    }

    @Test
    public void aTapOnAnIconStartsItsApp() {
        Launcher launcher = start();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        View icon = page.getChildAt(1, 0);
        assertNotNull(icon);
        icon.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.app5", "com.example.app5.Main"), started.getComponent());
    }

    @Test
    public void aTapOnAnIconWhoseAppIsGoneSaysSoAndStartsNothing() {
        Launcher launcher = start();
        View icon = ((CellLayout) launcher.mWorkspace.getPageAt(0)).getChildAt(1, 0);
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).removePackage("com.example.app5");
        icon.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSwipeMovesToTheNextPageAndTheIndicatorFollows() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_desktop_grid_row", "2").putString("pref_desktop_grid_column", "2").commit();
        Launcher launcher = start();
        Workspace workspace = launcher.mWorkspace;
        assertEquals(2, workspace.getPageCount());
        assertEquals(2, launcher.mPageIndicator.getPageCount());

        swipeLeft(workspace);

        assertEquals(1, workspace.getNextPage());
        assertEquals(1, launcher.mPageIndicator.getActivePage());
        assertTrue(workspace.getScrollX() > 0);
    }

    /** Swipes from right to left across the middle of the pages. */
    private static void swipeLeft(Workspace workspace) {
        int width = workspace.getWidth();
        int y = workspace.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.8f, y, 0));
        for (int i = 1; i <= 10; i++) {
            workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    width * (0.8f - 0.06f * i), y, 0));
        }
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, width * 0.2f, y, 0));
    }

    @Test
    public void withInfiniteScrollingASwipePastTheLastPageShowsTheFirst() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_destop_enable_infinite_scrolling", true)
                .putString("pref_desktop_grid_row", "2").putString("pref_desktop_grid_column", "2").commit();
        Launcher launcher = start();
        Workspace workspace = launcher.mWorkspace;
        workspace.setCurrentPage(1);
        swipeLeft(workspace);
        assertEquals(0, workspace.getNextPage());
        assertEquals(0, launcher.mPageIndicator.getActivePage());
    }
}
