package com.welrovan.os14.slidingmenu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.welrovan.os14.slidingmenu.lib.SlidingMenu;
import com.welrovan.os14.slidingmenu.lib.app.SlidingFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

    /** An activity set up the way BaseActivity sets up the launcher: content over a menu. */
    public static class PageActivity extends SlidingFragmentActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
            setBehindContentView(new FrameLayout(this));
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
            getSlidingMenu().setTouchmodeMarginThreshold(30);
        }
    }

    private static void swipe(SlidingMenu menu, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        for (int i = 1; i <= 5; i++) {
            float x = fromX + (toX - fromX) * i / 5;
            menu.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, toX, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aSwipeFromTheLeftEdgeOpensTheMenuAndOneElsewhereDoesNot() {
        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().visible().get();
        SlidingMenu menu = activity.getSlidingMenu();
        final boolean[] opened = {false};
        menu.setOnOpenedListener(() -> opened[0] = true);

        swipe(menu, 150, 300);
        assertFalse(menu.isMenuShowing());

        swipe(menu, 5, 250);
        assertTrue(menu.isMenuShowing());
        assertTrue(opened[0]);
    }
}
