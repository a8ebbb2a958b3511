package com.welrovan.os14.sidebar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SampleListViewTest {

    private static MotionEvent event(int action, float x) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, 100, 0);
    }

    @Test
    public void aSidewaysSwipeTowardsTheEdgeAsksToHideTheOverlay() {
        Application app = RuntimeEnvironment.getApplication();
        SampleListView list = new SampleListView(app, null);

        list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 300));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 200));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100));

        assertEquals("com.welrovan.os14.launcher.toucher.ACTION_HIDE_OVERLAY",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
