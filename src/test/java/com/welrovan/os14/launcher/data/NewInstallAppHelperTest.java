package com.welrovan.os14.launcher.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.os14.launcher.BubbleTextView;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/** A newly installed app's icon wears the "new app" tag until the app is first started. */
@RunWith(RobolectricTestRunner.class)
public class NewInstallAppHelperTest {

    private static void flush() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BubbleTextView findIcon(View view, String label) {
        if (view instanceof BubbleTextView && label.contentEquals(((BubbleTextView) view).getText())) {
            return (BubbleTextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BubbleTextView found = findIcon(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aNewAppsIconIsTaggedUntilItIsStarted() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName cn = new ComponentName("com.example.freshapp", "com.example.freshapp.Main");
        ActivityInfo info = pm.addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = "Fresh";
        pm.addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
        pm.getInternalMutablePackageInfo("com.example.freshapp").firstInstallTime = System.currentTimeMillis();
        // The launcher was last updated before the app came; a fresh helper reads that, as at a start.
        pm.getInternalMutablePackageInfo(app.getPackageName()).lastUpdateTime = System.currentTimeMillis() - 60_000;
        ReflectionHelpers.setStaticField(NewInstallAppHelper.class, "sInstance", null);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        flush();

        BubbleTextView icon = findIcon(launcher.findViewById(R.id.launcher), "Fresh");
        assertNotNull(icon);
        assertTrue(icon.hasNewInstallTag());
        icon.performClick();
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertFalse(icon.hasNewInstallTag());
    }
}
