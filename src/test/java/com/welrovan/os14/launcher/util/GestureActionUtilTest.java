package com.welrovan.os14.launcher.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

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

        View root = launcher.findViewById(R.id.launcher);
        float x = root.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, root.getHeight() * 0.3f, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, root.getHeight() * 0.7f, 0));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherSetting.class.getName(), started.getComponent().getClassName());
    }
}
