package com.welrovan.os14.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;

import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.TestLifecycleApplication;

/**
 * The launcher's application as the tests run it (robolectric.properties): at each test's end it
 * waits for a model load still running on the loader thread, and (for up to two seconds) for the
 * background tasks the test started, since the test's database and files go then.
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
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 200 && tasks.getActiveCount() + tasks.getQueue().size() > 0; i++) {
            LockSupport.parkNanos(10_000_000);
        }
    }
}
