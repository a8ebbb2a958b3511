package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Insets;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.os14.launcher.gesture.AppChooserActivity;
import com.welrovan.os14.launcher.util.GestureActionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewConfiguration;

import java.util.ArrayList;
import java.util.Arrays;

/** The dock at the desktop's bottom, and a launcher action put on the desktop as a shortcut. */
@RunWith(RobolectricTestRunner.class)
public class DockAndShortcutActionTest {

    /** Starts the launcher with eight apps (the first four by name go to the dock). */
    private static Launcher start() {
        return TestLauncher.start("Zebra", "Mail", "Apple", "Clock", "Notes", "Books", "Radio", "Kite");
    }

    @Test
    public void theDockShowsTheFirstAppsAndATapStartsOne() {
        Launcher launcher = start();
        Hotseat dock = launcher.getHotseat();
        assertNotNull(dock);
        assertEquals(View.VISIBLE, dock.getVisibility());
        CellLayout page = (CellLayout) dock.getChildAt(0);
        ArrayList<String> titles = new ArrayList<>();
        for (View v : page.getAllChildInReadingOrder()) {
            titles.add(String.valueOf(((ShortcutInfo) v.getTag()).title));
        }
        assertEquals(Arrays.asList("Apple", "Books", "Clock", "Kite"), titles);

        page.getChildAt(1, 0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.app5", "com.example.app5.Main"), started.getComponent());
    }

    @Test
    public void withLabelShadowsOnTheDocksHiddenLabelsCastNone() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_desktop_enable_font_shadows", true)
                .putBoolean("pref_show_dock_app_label", false).commit();
        Launcher launcher = start();
        TextView docked = (TextView) ((CellLayout) launcher.getHotseat().getChildAt(0)).getChildAt(0, 0);
        assertEquals(0f, docked.getShadowRadius(), 0f);
        assertTrue(((TextView) ((CellLayout) launcher.mWorkspace.getPageAt(0)).getChildAt(0, 0)).getShadowRadius() > 0);
    }

    @Test
    public void theDockReachesUnderTheNavigationBarThatTheWindowInsetsGive() {
        ShadowViewConfiguration.setHasPermanentMenuKey(false); // a phone with an on-screen navigation bar
        Launcher launcher = start();
        Hotseat dock = launcher.getHotseat();
        int height = dock.getLayoutParams().height;
        launcher.getDragLayer().dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(0, 60, 0, 100)).build());
        assertEquals(height + 100, dock.getLayoutParams().height);
    }

    @Test
    public void aDockIconsSwipeUpRunsTheActionItsGesturesSavedAlsoAfterARestart() {
        Launcher launcher = start();
        View apple = ((CellLayout) launcher.getHotseat().getChildAt(0)).getChildAt(0, 0);
        TestLauncher.menuEntry(launcher, apple, "Gestures").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.spinner_swipe_up).performClick();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        // The user picks the app Mail; the dialog shows again with it, and is saved.
        AppChooserActivity chooser = Robolectric.buildActivity(AppChooserActivity.class, request).setup().get();
        ListView list = chooser.getListView();
        int mail = 0;
        while (!"Mail".equals(list.getItemAtPosition(mail))) {
            mail++;
        }
        shadowOf(list).performItemClick(mail);
        shadowOf(launcher).receiveResult(request, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        ArrayList<View> save = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(save, "Save", View.FIND_VIEWS_WITH_TEXT);
        save.get(0).performClick();
        TestLauncher.flush();

        // A restart (a new process: the flag starts off), then a swipe up on the same dock icon.
        Launcher.isGuesturesDock = false;
        LauncherAppState.getInstance().getModel().resetLoadedState(true, true);
        Launcher restarted = start();
        View icon = ((CellLayout) restarted.getHotseat().getChildAt(0)).getChildAt(0, 0);
        int[] pos = new int[2];
        restarted.getDragLayer().getDescendantCoordRelativeToSelf(icon, pos);
        float x = pos[0] + icon.getWidth() / 2f;
        float y = pos[1] + icon.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            restarted.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], x, y - 20 * i, 0));
        }

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.app1", "com.example.app1.Main"), started.getComponent());
        TestLauncher.flush();
    }

    @Test
    public void aLauncherActionShortcutOpensTheDrawerWhenTapped() {
        Launcher launcher = start();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        int[] free = new int[2];
        assertTrue(page.findCellForSpan(free, 1, 1));

        // The edit panel's "launcher shortcut" entry: the list of the launcher's actions opens.
        GestureActionUtil.showKKAction(launcher, launcher.mWorkspace, -100);
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(ShortcutActivity.class.getName(), request.intent.getComponent().getClassName());

        // The user picks "All apps".
        Activity picker = Robolectric.buildActivity(ShortcutActivity.class, request.intent).setup().get();
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("All apps", list.getItemAtPosition(3));
        shadowOf(list).performItemClick(3);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TestLauncher.flush();

        View shortcut = page.getChildAt(free[0], free[1]);
        assertEquals("All apps", String.valueOf(((ShortcutInfo) shortcut.getTag()).title));
        ShortcutInfo info = (ShortcutInfo) shortcut.getTag();
        assertTrue(info.getIcon(launcher.mIconCache).sameAs(launcher.mIconCache.getIcon(info.intent, info.user)));
        assertFalse(launcher.isAllAppsVisible());
        shortcut.performClick();
        assertTrue(launcher.isAllAppsVisible());
    }
}
