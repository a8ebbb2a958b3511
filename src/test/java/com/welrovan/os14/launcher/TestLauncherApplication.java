package com.welrovan.os14.launcher;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The launcher's application as the tests run it (robolectric.properties): at each test's end it
 * waits for a model load still running on the loader thread, since the test's database goes then.
 */
public class TestLauncherApplication extends LauncherApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
    }
}
