package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A dragged icon held at the screen's right side turns the desktop to the next page, where it is dropped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DragToNextPageTest {

    private static void touch(Launcher launcher, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void anIconHeldAtTheRightSideMovesToTheNextPage() {
        TestLauncher.installApps(TestLauncher.numbered(6));
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        TestLauncher.flush();
        long secondId = launcher.mWorkspace.insertNewWorkspaceScreen(
                LauncherAppState.getLauncherProvider().generateNewScreenId());
        TestLauncher.flush();
        View icon = ((CellLayout) launcher.mWorkspace.getPageAt(0)).getChildAt(0, 0);
        ItemInfo info = (ItemInfo) icon.getTag();

        assertTrue(icon.performLongClick());
        float y = launcher.getDragLayer().getHeight() / 2f;
        touch(launcher, MotionEvent.ACTION_MOVE, launcher.getDragLayer().getWidth() - 2, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, launcher.mWorkspace.getNextPage());
        touch(launcher, MotionEvent.ACTION_MOVE, launcher.getDragLayer().getWidth() / 2f, y);
        touch(launcher, MotionEvent.ACTION_UP, launcher.getDragLayer().getWidth() / 2f, y);
        TestLauncher.flush();

        assertSame(launcher.mWorkspace.getPageAt(1), icon.getParent().getParent());
        Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.getContentUri(info.id, false),
                new String[] {LauncherSettings.Favorites.SCREEN}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(secondId, c.getLong(0));
        c.close();
    }

    @Test
    public void moveToLastPageFromAnIconsMenuPutsItAtThatPagesFirstFreeCell() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(6));
        long lastId = launcher.mWorkspace.insertNewWorkspaceScreen(
                LauncherAppState.getLauncherProvider().generateNewScreenId());
        View icon = ((CellLayout) launcher.mWorkspace.getPageAt(0)).getChildAt(0, 0);
        ItemInfo info = (ItemInfo) icon.getTag();

        TestLauncher.menuEntry(launcher, icon, "Move to last page").performClick();
        TestLauncher.flush();

        assertSame(icon, ((CellLayout) launcher.mWorkspace.getPageAt(1)).getChildAt(0, 0));
        Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.getContentUri(info.id, false),
                new String[] {LauncherSettings.Favorites.SCREEN, LauncherSettings.Favorites.CELLX}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(lastId, c.getLong(0));
        assertEquals(0, c.getInt(1));
        c.close();
    }
}
