package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrovan.os14.launcher.setting.data.SettingData;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Dragging a desktop icon: a long press picks it up, the lifted finger puts it down. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the model's static loader thread of the shared sandbox may have been
// stopped by tests that leave loads running.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DragDropTest {

    private static Launcher start() {
        return TestLauncher.start(TestLauncher.numbered(6));
    }

    /** Moves the finger over the drag layer to the cell's centre and lifts it there. */
    private static void dragTo(Launcher launcher, CellLayout page, int cellX, int cellY) {
        Rect r = new Rect();
        page.cellToRect(cellX, cellY, 1, 1, r);
        int[] pos = new int[2];
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(page, pos);
        float x = pos[0] + r.centerX();
        float y = pos[1] + r.centerY();
        long t = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestLauncher.flush();
    }

    /**
     * Presses the cell's centre through the launcher, holds past the long press, moves in small
     * steps to the other cell's centre and lifts the finger there.
     */
    private static void pressAndDrag(Launcher launcher, CellLayout page, int fromX, int fromY, int toX, int toY) {
        Rect from = new Rect();
        Rect to = new Rect();
        page.cellToRect(fromX, fromY, 1, 1, from);
        page.cellToRect(toX, toY, 1, 1, to);
        int[] pos = new int[2];
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(page, pos);
        long t = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                pos[0] + from.centerX(), pos[1] + from.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int i = 1; i <= 10; i++) {
            launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 600 + 16 * i, MotionEvent.ACTION_MOVE,
                    pos[0] + from.centerX() + (to.centerX() - from.centerX()) * i / 10f,
                    pos[1] + from.centerY() + (to.centerY() - from.centerY()) * i / 10f, 0));
        }
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP,
                pos[0] + to.centerX(), pos[1] + to.centerY(), 0));
        TestLauncher.flush();
    }

    @Test
    public void aDraggedIconMovesToTheFreeCellAndItsPlaceIsSaved() {
        Launcher launcher = start();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        View icon = page.getChildAt(0, 0);
        ItemInfo info = (ItemInfo) icon.getTag();

        assertTrue(icon.performLongClick());
        assertTrue(launcher.getDragController().isDragging());
        dragTo(launcher, page, 2, 3);

        assertSame(icon, page.getChildAt(2, 3));
        assertNull(page.getChildAt(0, 0));
        assertEquals(View.VISIBLE, icon.getVisibility());
        Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.getContentUri(info.id, false),
                new String[] {LauncherSettings.Favorites.CELLX, LauncherSettings.Favorites.CELLY}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(2, c.getInt(0));
        assertEquals(3, c.getInt(1));
        c.close();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aTopRowIconDroppedOnItsNeighbourMakesAFolder() {
        Launcher launcher = start();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        View icon = page.getChildAt(0, 0);

        icon.performLongClick();
        TestLauncher.flush();
        assertTrue(launcher.findViewById(R.id.drop_target_bar).getHeight() > 0);
        dragTo(launcher, page, 1, 0);

        assertTrue(page.getChildAt(1, 0) instanceof FolderIcon);
        assertTrue(((FolderIcon) page.getChildAt(1, 0)).getFolderInfo().contents.contains(icon.getTag()));
    }

    @Test
    public void anIconDroppedOnRemoveLeavesTheDesktopAndTheDatabase() {
        Launcher launcher = start();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        View icon = page.getChildAt(0, 0);
        ItemInfo info = (ItemInfo) icon.getTag();
        View bar = launcher.findViewById(R.id.drop_target_bar);
        assertEquals(View.GONE, bar.getVisibility());

        icon.performLongClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.measure(View.MeasureSpec.makeMeasureSpec(launcher.getDragLayer().getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bar.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        View target = launcher.findViewById(R.id.delete_target_text);
        target.layout(0, 0, bar.getWidth(), bar.getHeight());
        long t = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, 10, 0));
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 40, 10, 0));
        TestLauncher.flush();

        assertNull(icon.getParent());
        assertEquals(View.GONE, bar.getVisibility());
        Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.getContentUri(info.id, false),
                null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void aLockedDesktopsIconIsNotPickedUp() {
        com.welrovan.os14.launcher.setting.data.SettingData.setDesktopLockDesktop(
                org.robolectric.RuntimeEnvironment.getApplication(), true);
        Launcher launcher = start();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        View icon = page.getChildAt(0, 0);

        icon.performLongClick();
        assertFalse(launcher.getDragController().isDragging());
        dragTo(launcher, page, 2, 3);
        assertSame(icon, page.getChildAt(0, 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aDockIconDroppedOnThePageTakesTheDesktopsIconSizeAndLabel() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        SettingData.setDockIconSize(app, 0.8f);
        SettingData.setShowDockAppLabel(app, false);
        Launcher launcher = start();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        BubbleTextView docked = (BubbleTextView) launcher.getHotseatLayouts().get(0).getChildAt(0, 0);

        docked.performLongClick();
        dragTo(launcher, page, 2, 3);

        BubbleTextView desktop = (BubbleTextView) page.getChildAt(0, 0);
        assertSame(docked, page.getChildAt(2, 3));
        assertEquals(desktop.getIconSize(), docked.getIconSize());
        assertEquals(desktop.getCurrentTextColor(), docked.getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aDockFolderDroppedOnThePageTakesTheDesktopsIconSize() {
        SettingData.setDockIconSize(org.robolectric.RuntimeEnvironment.getApplication(), 0.8f);
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(14));
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        CellLayout dock = launcher.getHotseatLayouts().get(0);
        page.getChildAt(0, 0).performLongClick();
        dragTo(launcher, dock, 1, 0); // a folder in the dock
        FolderIcon folder = (FolderIcon) dock.getChildAt(1, 0);

        folder.performLongClick();
        dragTo(launcher, page, 2, 3);

        assertSame(folder, page.getChildAt(2, 3));
        assertEquals(((BubbleTextView) page.getChildAt(1, 0)).getIconSize(), folder.mFolderName.getIconSize());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aDesktopIconDroppedOnAFreeDockCellStaysInTheDock() {
        Launcher launcher = start();
        CellLayout dock = launcher.getHotseatLayouts().get(0);
        TestLauncher.menuEntry(launcher, dock.getChildAt(0, 0), launcher.getString(R.string.delete_target_label))
                .performClick(); // the dock's first cell is free
        BubbleTextView icon = (BubbleTextView) ((CellLayout) launcher.mWorkspace.getPageAt(0)).getChildAt(0, 0);

        icon.performLongClick();
        dragTo(launcher, dock, 0, 0);

        assertSame(icon, dock.getChildAt(0, 0));
        assertEquals(((BubbleTextView) dock.getChildAt(1, 0)).getIconSize(), icon.getIconSize());
        Launcher restarted = start();
        assertEquals(icon.getText().toString(),
                ((BubbleTextView) restarted.getHotseatLayouts().get(0).getChildAt(0, 0)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anIconDroppedBesideTheIconsOfAFullDockGoesBack() {
        Launcher launcher = start();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        View icon = page.getChildAt(0, 0);
        int[] at = {2, 20}; // at the left edge of the dock's second icon
        View docked = launcher.getHotseatLayouts().get(0).getChildAt(1, 0);
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(docked, at);

        icon.performLongClick();
        long t = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, at[0], at[1], 0));
        launcher.getDragLayer().dispatchTouchEvent(
                MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        TestLauncher.flush();

        assertSame(icon, page.getChildAt(0, 0));
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(launcher.getString(R.string.out_of_space), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aMovedWidgetStaysOnThePageAndCoversNoIcon() {
        Launcher launcher = start();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(8096, 5);
        info.spanX = 2;
        info.spanY = 2;
        launcher.addKKWidgetFromDrop(new PendingAddKKWidgetInfo(info, null, null), -100,
                launcher.mWorkspace.getIdForScreen(page), new int[] {-1, -1}, new int[] {2, 2}, null);
        page.getChildAt(1, 0).performLongClick();
        dragTo(launcher, page, 1, 3);
        View widget = page.getChildAt(2, 0);

        widget.performLongClick();
        dragTo(launcher, page, 0, 2); // its cells would hold the icon at 1,3
        assertSame(widget, page.getChildAt(2, 0));
        widget.performLongClick();
        dragTo(launcher, page, 3, 5); // the page's last cell: the widget ends there
        assertSame(widget, page.getChildAt(2, 4));
        assertSame(widget, page.getChildAt(3, 5));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anIconDraggedLeftOnTheLastPageLandsWhereItIsDropped() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(13));
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        View icon = page.getChildAt(3, 1);

        pressAndDrag(launcher, page, 3, 1, 0, 3); // mostly left

        assertFalse(launcher.getDragController().isDragging());
        assertSame(icon, page.getChildAt(0, 3));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aWidgetHeldAtItsCentreAndMovedOneColumnRightMovesOneColumnRight() {
        TestLauncher.installApps(TestLauncher.numbered(6));
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().windowFocusChanged(true).get();
        TestLauncher.flush();
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(8096, 5);
        launcher.addKKWidgetFromDrop(new PendingAddKKWidgetInfo(info, null, null), -100,
                launcher.mWorkspace.getIdForScreen(page), new int[] {1, 2}, new int[] {2, 2}, null);
        TestLauncher.flush();
        View widget = page.getChildAt(1, 2);
        int[] pos = new int[2];
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(widget, pos);
        float x = pos[0] + widget.getWidth() / 2f;
        float y = pos[1] + widget.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int i = 1; i <= 10; i++) {
            launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 600 + 16 * i, MotionEvent.ACTION_MOVE,
                    x + page.getCellWidth() * i / 10f, y, 0));
        }
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x + page.getCellWidth(), y, 0));
        TestLauncher.flush();

        assertEquals(2, ((ItemInfo) widget.getTag()).cellX);
        assertEquals(2, ((ItemInfo) widget.getTag()).cellY);
    }
}
