package com.welrovan.os14.widget.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ClockSettingActivityTest {

    @Test
    public void pickingAThemeStoresItAndTellsTheClockWidgets() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // edit mode opens the picker this way for the analog clock widget (8090)
        ClockSettingActivity.start(launcher, 102, false, false);
        Intent next = shadowOf(launcher.getApplication()).getNextStartedActivity();
        ActivityController<ClockSettingActivity> controller = Robolectric.buildActivity(ClockSettingActivity.class, next).setup();
        controller.windowFocusChanged(true);
        GridView grid = controller.get().findViewById(R.id.grid_view);
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // two built-in themes and the "more" tile, as the theme package is not installed
        assertEquals(3, grid.getAdapter().getCount());

        grid.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60));
        assertEquals("kk_clock_theme_key_default_second", SettingData.getWidgetClockThemeKey(launcher));

        controller.windowFocusChanged(false);
        boolean sent = false;
        for (Intent broadcast : shadowOf(launcher.getApplication()).getBroadcastIntents()) {
            sent |= "action_clock_view_update".equals(broadcast.getAction());
        }
        assertTrue(sent);
    }

    @Test
    public void closingWhileThemesLoadDoesNotCrash() {
        // the themes load slowly: their task waits
        PausedExecutorService loader = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loader);
        ActivityController<ClockSettingActivity> controller = Robolectric.buildActivity(ClockSettingActivity.class).setup();
        controller.windowFocusChanged(true);
        controller.pause().stop().destroy();
        loader.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isDestroyed());
    }
}
