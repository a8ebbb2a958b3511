package com.welrovan.os14.launcher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.view.MotionEvent;
import android.view.View;

import com.example.search.SearchActivity;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.TestLauncher;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.search.SearchViewActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A desktop gesture runs the action the gesture settings give it. */
@RunWith(RobolectricTestRunner.class)
public class GestureActionUtilTest {

    @Test
    public void swipeDownOnTheDesktopRunsItsConfiguredAction() {
        Application app = RuntimeEnvironment.getApplication();
        // Swipe down: "3" opens the launcher's settings.
        SettingData.setGuestureAction(app, "pref_guesture_swipe_down", "3");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The desktop's items load on the model's worker thread.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LauncherSetting.class.getName(), swipeDown(launcher).getComponent().getClassName());
    }

    /** Swipes down the middle of the desktop; returns the activity that this started. */
    private static Intent swipeDown(Launcher launcher) {
        View root = launcher.findViewById(R.id.launcher);
        float x = root.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, root.getHeight() * 0.3f, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, root.getHeight() * 0.7f, 0));
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void searchGestureOpensThePageTheSearchStyleNames() {
        // Swipe down: "11" opens the desktop's search, the native search bar while no style is chosen.
        SettingData.setGuestureAction(RuntimeEnvironment.getApplication(), "pref_guesture_swipe_down", "11");
        Launcher launcher = TestLauncher.start();
        assertEquals(SearchViewActionBar.class.getName(), swipeDown(launcher).getComponent().getClassName());

        launcher.startSettings();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        ListPreference style = (ListPreference) setting.findPreference("pref_search_style");
        style.getOnPreferenceChangeListener().onPreferenceChange(style, "enhanced_search_style");
        assertEquals(SearchActivity.class.getName(), swipeDown(launcher).getComponent().getClassName());
    }

    @Test
    public void twoFingerSwipeUpOnTheDesktopRunsItsOwnAction() {
        // Two fingers up: "3" opens the launcher's settings (one finger up opens the drawer).
        SettingData.setGuestureAction(RuntimeEnvironment.getApplication(), "pref_guesture_two_fingers_up", "3");
        Launcher launcher = TestLauncher.start();
        View root = launcher.findViewById(R.id.launcher);
        float x = root.getWidth() / 3f;
        float from = root.getHeight() * 0.7f;
        float to = root.getHeight() * 0.3f;
        long t = SystemClock.uptimeMillis();
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        launcher.dispatchTouchEvent(twoFingers(t, t, MotionEvent.ACTION_POINTER_DOWN | second, x, from));
        launcher.dispatchTouchEvent(twoFingers(t, t + 100, MotionEvent.ACTION_POINTER_UP | second, x, to));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, to, 0));
        assertEquals(LauncherSetting.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doubleTapPinchAndTurnOnTheDesktopRunTheirActions() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // "3" opens the launcher's settings, "4" the drawer.
        SettingData.setGuestureAction(app, "pref_guesture_desktop_double_tap", "3");
        SettingData.setGuestureAction(app, "pref_guesture_pinch_in", "3");
        SettingData.setGuestureAction(app, "pref_guesture_two_fingers_rotate_cw", "4");
        Launcher launcher = TestLauncher.start();
        View root = launcher.findViewById(R.id.launcher);
        float x = root.getWidth() / 2f;
        float y = root.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int tap = 0; tap < 2; tap++) {
            launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + tap * 150, MotionEvent.ACTION_DOWN, x, y, 0));
            launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + tap * 150 + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        assertEquals(LauncherSetting.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // Pinch in, one finger above the other: 95% of the width apart, 80% (the pinch begins), then 60%.
        t += 1000;
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        float w = root.getWidth() / 2f;
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y - 0.95f * w, 0));
        launcher.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_POINTER_DOWN | second, x, y - 0.95f * w, x, y + 0.95f * w));
        launcher.dispatchTouchEvent(fingers(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 0.8f * w, x, y + 0.8f * w));
        launcher.dispatchTouchEvent(fingers(t, t + 40, MotionEvent.ACTION_MOVE, x, y - 0.6f * w, x, y + 0.6f * w));
        launcher.dispatchTouchEvent(fingers(t, t + 60, MotionEvent.ACTION_POINTER_UP | second, x, y - 0.6f * w, x, y + 0.6f * w));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 0.6f * w, 0));
        assertEquals(LauncherSetting.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // A quarter turn clockwise: the fingers side by side, then one above the other.
        t += 1000;
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 0.3f * w, y, 0));
        launcher.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_POINTER_DOWN | second, x - 0.3f * w, y, x + 0.3f * w, y));
        launcher.dispatchTouchEvent(fingers(t, t + 60, MotionEvent.ACTION_POINTER_UP | second, x, y - 0.3f * w, x, y + 0.3f * w));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 0.3f * w, 0));
        assertTrue(launcher.isAllAppsVisible());
    }

    /** The first finger at (x0, y0), the second at (x1, y1). */
    private static MotionEvent fingers(long down, long time, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        props[0].id = 0;
        props[1].id = 1;
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        return MotionEvent.obtain(down, time, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers side by side, the first at (x, y). */
    private static MotionEvent twoFingers(long down, long time, int action, float x, float y) {
        return fingers(down, time, action, x, y, x + 100, y);
    }
}
