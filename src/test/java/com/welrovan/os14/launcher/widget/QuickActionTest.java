package com.welrovan.os14.launcher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovan.os14.launcher.CellLayout;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.ShortcutInfo;
import com.welrovan.os14.launcher.TestLauncher;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/** The long-press menu on an app's icon runs the entry the user picks. */
@RunWith(RobolectricTestRunner.class)
public class QuickActionTest {

    private static void flush() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The menu row whose label is the text. */
    private static View findRow(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findRow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void appInfoFromAnIconsMenuOpensTheAppsDetails() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName cn = new ComponentName("com.example.mail", "com.example.mail.Main");
        ActivityInfo info = pm.addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = "Mail";
        pm.addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        flush();

        launcher.showAllApps(false, true);
        flush();
        View icon = findIcon(launcher.findViewById(R.id.apps_customize_pane), "Mail");
        assertNotNull(icon);
        icon.performLongClick();
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        findRow(menu, app.getString(R.string.app_info_drop_target_label)).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("com.example.mail", started.getData().getSchemeSpecificPart());
    }

    @Test
    public void aDesktopIconsLongPressOpensItsMenuAndItsDragGoesOn() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(6));
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        View icon = page.getChildAt(0, 0);
        icon.performLongClick();

        QuickAction menu = launcher.mWorkspace.mQuickAction;
        assertNotNull(menu);
        assertTrue(menu.isShowing());
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String label : new String[] {"Move to last page", "Edit icon", "Gestures", "Hide app", "App info",
                "Remove", "Uninstall"}) {
            assertNotNull(label, findRow(content, label));
        }
        assertTrue(launcher.getDragController().isDragging());

        // the finger carries the icon away: the menu closes, the drag goes on
        long t = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE,
                launcher.getDragLayer().getWidth() / 2f, launcher.getDragLayer().getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(launcher.mWorkspace.mQuickAction);
        assertTrue(launcher.getDragController().isDragging());
        TestLauncher.flush();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aStillLiftOnATopRowIconKeepsItInItsCellWithItsMenuOpen() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(13));
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        View icon = page.getChildAt(2, 0);
        int[] pos = new int[2];
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(icon, pos);
        // on the picture's top, away from the icon's centre
        float x = pos[0] + icon.getWidth() / 2f;
        float y = pos[1] + 40;

        long t = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(launcher.getDragController().isDragging());
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
        TestLauncher.flush();

        assertFalse(launcher.getDragController().isDragging());
        assertSame(icon, page.getChildAt(2, 0));
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertTrue(launcher.mWorkspace.mQuickAction.isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aRightColumnIconsMenuLiesWithinTheScreen() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(13));
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        assertNotNull(TestLauncher.menuEntry(launcher, page.getChildAt(3, 0), "Edit icon"));

        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        int[] pos = new int[2];
        window.getLocationOnScreen(pos);
        assertTrue(pos[0] >= 0);
        assertTrue(pos[0] + window.getWidth() <= launcher.getResources().getDisplayMetrics().widthPixels);
    }

    @Test
    public void hideAppFromAnIconsMenuHidesTheApp() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(6));
        View icon = ((CellLayout) launcher.mWorkspace.getPageAt(0)).getChildAt(0, 0);
        ComponentName cn = ((ShortcutInfo) icon.getTag()).intent.getComponent();

        TestLauncher.menuEntry(launcher, icon, "Hide app").performClick();
        TestLauncher.flush();

        assertTrue(SettingData.getHideAppsJson(launcher).contains(cn.flattenToString()));
        assertNull(icon.getParent());
    }

    /** The drawer's shown icon with the label. */
    private static View findIcon(View view, String label) {
        if (view instanceof TextView && view.isShown() && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findIcon(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
