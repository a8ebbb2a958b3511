package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovan.os14.launcher.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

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

    /** The finger goes down at (x0, y0) of the window (held past a long press if asked), moves to (x1, y1) in ten small steps, rests and lifts. */
    private static void touch(Launcher launcher, float x0, float y0, float x1, float y1, boolean hold) {
        long t = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        if (hold) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        }
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            launcher.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        // it rests there before it lifts: no fling
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x1, y1, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.SCALE_ANIMATION_DELAYED));
        TestLauncher.flush();
    }

    /** The view's centre in the window. */
    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    private static void tap(Launcher launcher, View view) {
        int[] at = centre(view);
        touch(launcher, at[0], at[1], at[0], at[1], false);
    }

    /** Starts with 14 apps (one page), holds the finger on the page's empty cell (3,4) and taps the edit bar's button. */
    private static Launcher editWith(int button) {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(14));
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        Rect cell = new Rect();
        page.cellToRect(3, 4, 1, 1, cell);
        int[] at = {cell.centerX(), cell.centerY()};
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(page, at);
        touch(launcher, at[0], at[1], at[0], at[1], true);
        assertTrue(launcher.mWorkspace.isInOverviewMode());
        if (button != 0) {
            tap(launcher, launcher.findViewById(button));
        }
        return launcher;
    }

    private static View labelled(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = labelled(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void thePanelOpensOnItsFirstPage() {
        Launcher launcher = editWith(R.id.diy_desktop_button);
        int x = centre(labelled(launcher.mEditModePagedView, "App 0"))[0];
        assertTrue(x > 0 && x < launcher.getDragLayer().getWidth());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void eachAppOfThePanelShowsItsWholeIconAndItsNameInItsCell() {
        Launcher launcher = editWith(R.id.diy_desktop_button);
        CellLayout panelPage = (CellLayout) launcher.mEditModePagedView.getPageAt(0);
        for (int i = 0; i < panelPage.getShortcutsAndWidgets().getChildCount(); i++) {
            TextView app = (TextView) panelPage.getShortcutsAndWidgets().getChildAt(i);
            assertTrue(app.getPaddingTop() + app.getCompoundDrawables()[1].getBounds().height()
                    + app.getCompoundDrawablePadding() + app.getLayout().getHeight() <= app.getHeight());
            assertEquals(1, app.getLineCount());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theToolboxsEditModeShortcutShrinksThePageAboutItsMiddle() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(14));
        launcher.startToolboxAction(AppUtil.getIntentURI(launcher.getPackageName(), "launcher_edit_mode"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View page = launcher.mWorkspace.getPageAt(0);
        int[] left = {0, 0};
        int[] right = {page.getWidth(), 0};
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(page, left);
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(page, right);
        assertEquals(launcher.getDragLayer().getWidth() - left[0], right[0], 2);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anAppCarriedUpFromThePanelLandsInTheCellUnderTheFingerAndIsSaved() {
        Launcher launcher = editWith(R.id.diy_desktop_button);
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        // the centre of the last row's first cell where it shows on the shrunk page, above the panel
        int last = page.getCountY() - 1;
        Rect cell = new Rect();
        page.cellToRect(0, last, 1, 1, cell);
        int[] to = {cell.centerX(), cell.centerY()};
        int[] bottom = {cell.right, cell.bottom};
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(page, to);
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(page, bottom);
        int[] panel = new int[2];
        launcher.mEditModePagedView.getLocationInWindow(panel);
        assertTrue(bottom[1] <= panel[1]);
        int[] from = centre(labelled(launcher.mEditModePagedView, "App 0"));

        touch(launcher, from[0], from[1], to[0], to[1], false);

        ItemInfo info = (ItemInfo) page.getChildAt(0, last).getTag();
        assertEquals("App 0", info.title.toString());
        Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.getContentUri(info.id, false),
                new String[] {LauncherSettings.Favorites.CELLX, LauncherSettings.Favorites.CELLY}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(0, c.getInt(0));
        assertEquals(last, c.getInt(1));
        c.close();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aLeftwardSwipeOverThePanelOfAOnePageDesktopTurnsThePanelsPage() {
        Launcher launcher = editWith(R.id.widget_button);
        EditModePagedView panel = launcher.mEditModePagedView;
        int y = centre(panel)[1];

        touch(launcher, panel.getWidth() * 0.8f, y, panel.getWidth() * 0.2f, y, false);

        assertEquals(1, panel.getNextPage());
        assertFalse(launcher.mAppLibraryLayout.isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theEditBarsTidyButtonIsReachedByASwipeOverTheBar() {
        Launcher launcher = editWith(0);
        int y = centre(launcher.findViewById(R.id.overview_panel))[1];
        touch(launcher, launcher.getDragLayer().getWidth() * 0.9f, y, launcher.getDragLayer().getWidth() * 0.1f, y, false);

        tap(launcher, launcher.findViewById(R.id.tidy_button));

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anAppLetGoOverThePanelBelowThePagesJoinsNoIconOfTheHiddenDock() {
        Launcher launcher = editWith(R.id.diy_desktop_button);
        CellLayout dock = launcher.getHotseatLayouts().get(0);
        View docked = dock.getChildAt(1, 0);
        int[] from = centre(labelled(launcher.mEditModePagedView, "App 5"));
        assertTrue(from[0] > docked.getLeft() && from[0] < docked.getRight());

        // carried up a little, still over the panel, above the hidden dock's second icon
        touch(launcher, from[0], from[1], from[0], from[1] - 100, false);

        assertEquals(docked, dock.getChildAt(1, 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void backLeavesTheEditModeAfterAPanelAppMadeAFolderAndTheDockShowsAgain() {
        Launcher launcher = editWith(R.id.diy_desktop_button);
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        Rect cell = new Rect();
        page.cellToRect(1, 1, 1, 1, cell);
        int[] to = {cell.centerX(), cell.centerY()};
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(page, to);
        int[] from = centre(labelled(launcher.mEditModePagedView, "App 5"));
        touch(launcher, from[0], from[1], to[0], to[1], false);
        assertTrue(page.getChildAt(1, 1) instanceof FolderIcon);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.GONE, launcher.findViewById(R.id.overview_panel).getVisibility());
        assertEquals(View.VISIBLE, launcher.getHotseat().getVisibility());
    }
}
