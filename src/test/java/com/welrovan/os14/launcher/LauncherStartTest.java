package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Test
    public void launcherShowsItsHomeScreen() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The model loads on its worker thread; it finishes in this test, not in a later one.
        org.robolectric.Shadows.shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        assertNotNull(launcher.findViewById(R.id.launcher));
    }

    @Test
    public void theStartShowsNoAnalyticsInitFailureToast() {
        TestLauncher.start();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUpdatedInstallRecordsItsVersion() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName());
        info.firstInstallTime = 1000L;
        info.lastUpdateTime = 2000L;
        info.versionCode = 42;
        Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42, PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("key_primary_version", -1));
    }
}
