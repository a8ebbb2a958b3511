package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The edit mode as a user enters it: a long press on the desktop's empty space. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the model's static loader thread of the shared sandbox may have been
// stopped by tests that leave loads running.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditModeTest {

    @Test
    public void aLongPressOnEmptySpaceShowsTheEditBarWhoseSettingsButtonOpensSettings() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = launcher.findViewById(R.id.overview_panel);
        assertEquals(View.GONE, panel.getVisibility());

        assertTrue(launcher.mWorkspace.getPageAt(0).performLongClick());
        assertTrue(launcher.mWorkspace.isInOverviewMode());
        assertEquals(View.VISIBLE, panel.getVisibility());

        launcher.findViewById(R.id.settings_button).performClick();
        // The action waits for the button's press animation.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.SCALE_ANIMATION_DELAYED));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LauncherSetting.class.getName(), started.getComponent().getClassName());
        // A long press on it opens the system settings.
        assertTrue(launcher.findViewById(R.id.settings_button).performLongClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.SCALE_ANIMATION_DELAYED));
        assertEquals("com.android.settings.Settings",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        launcher.onBackPressed();
        assertFalse(launcher.mWorkspace.isInOverviewMode());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void homePressedInTheEditModeOnTheSecondPageLeavesItOnTheFirstPage() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_desktop_grid_row", "2").putString("pref_desktop_grid_column", "2").commit();
        TestLauncher.installApps(TestLauncher.numbered(9));
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        TestLauncher.flush();
        Launcher launcher = controller.get();
        launcher.mWorkspace.snapToPage(1);
        assertTrue(launcher.mWorkspace.getPageAt(1).performLongClick());

        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));

        assertFalse(launcher.mWorkspace.isInOverviewMode());
        assertEquals(View.GONE, launcher.findViewById(R.id.overview_panel).getVisibility());
        assertEquals(0, launcher.mWorkspace.getNextPage());
        assertEquals(0, launcher.mPageIndicator.getActivePage());
    }

    @Test
    public void anIconDroppedOnACellOfTheShrunkPageLandsInThatCell() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(6));
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        assertTrue(page.performLongClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View icon = page.getChildAt(0, 0);
        // the upper part of cell (1,4) where it shows on the shrunk page
        Rect cell = new Rect();
        page.cellToRect(1, 4, 1, 1, cell);
        int[] at = {cell.centerX(), cell.top + cell.height() / 6};
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(page, at);

        assertTrue(icon.performLongClick());
        for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            long t = SystemClock.uptimeMillis();
            launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0], at[1], 0));
        }
        TestLauncher.flush();

        assertEquals(icon, page.getChildAt(1, 4));
    }
}
