package com.welrovan.os14.launcher;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Test
    public void launcherShowsItsHomeScreen() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The model loads on its worker thread; it finishes in this test, not in a later one.
        org.robolectric.Shadows.shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        assertNotNull(launcher.findViewById(R.id.launcher));
    }
}
