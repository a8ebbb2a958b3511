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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welrovan.os14.launcher.AppsCustomizeCellLayoutList;
import com.welrovan.os14.launcher.AppsCustomizePagedView;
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

    private static Launcher startWithFreshApp() {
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
        return launcher;
    }

    @Test
    public void aNewAppsIconIsTaggedUntilItIsStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Launcher launcher = startWithFreshApp();

        BubbleTextView icon = findIcon(launcher.findViewById(R.id.launcher), "Fresh");
        assertNotNull(icon);
        assertTrue(icon.hasNewInstallTag());
        icon.performClick();
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertFalse(icon.hasNewInstallTag());
    }

    @Test
    public void theDrawerListDrawsTheTagAtTheIconsCornerAtTheRowsLeft() {
        Launcher launcher = startWithFreshApp();
        launcher.showAllApps(false, true);
        flush();
        AppsCustomizePagedView pagedView = (AppsCustomizePagedView) launcher.findViewById(R.id.apps_customize_pane_content);
        ListView list = ((AppsCustomizeCellLayoutList) pagedView.getPageAt(0)).getAppsListView();
        BubbleTextView row = (BubbleTextView) list.getAdapter().getView(0, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 1000, row.getMeasuredHeight());
        RectF[] drawn = new RectF[1];
        row.draw(new Canvas(Bitmap.createBitmap(1000, row.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                drawn[0] = new RectF(dst);
            }
        });
        assertNotNull(drawn[0]);
        assertTrue(drawn[0].left < row.getPaddingLeft());
    }
}
