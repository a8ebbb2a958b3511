package com.welrovan.os14.sidebar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class SidebarHandleTest {

    private static void tap(View v, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void firstTapOnTheHandleShowsTheHintThenTapsToggleAndSwipesOpen() {
        Application app = RuntimeEnvironment.getApplication();
        SidebarController controller = new SidebarController(app);
        controller.getDragHandle().showHandle();
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf(
                (WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
        View handle = wm.getViews().get(0);

        tap(handle, 5, 5);
        assertEquals(SidebarEverywhereHandleOnclickDialog.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        SettingData.setSidebarEverywhereHandleOnclickFirst(app, false);
        tap(handle, 5, 5);
        tap(handle, 5, 200);
        assertEquals("com.welrovan.os14.launcher.toucher.ACTION_TOGGLE_OVERLAY",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals("com.welrovan.os14.launcher.toucher.ACTION_SHOW_OVERLAY",
                shadowOf(app).getBroadcastIntents().get(1).getAction());
    }
}
