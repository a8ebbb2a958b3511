package com.welrovan.os14.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The tests' shared setup: installs launchable apps com.example.app0.. and starts the Launcher. */
public final class TestLauncher {

    private TestLauncher() {
    }

    /** Labels "App 0" .. "App count-1". */
    public static String[] numbered(int count) {
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = "App " + i;
        }
        return labels;
    }

    /** Installs app i as com.example.appi/.Main, shown in the launcher with labels[i]. */
    public static void installApps(String... labels) {
        for (int i = 0; i < labels.length; i++) {
            install("com.example.app" + i, labels[i]);
        }
    }

    /** Installs a launchable app packageName/.Main with the label. */
    public static void install(String packageName, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName cn = new ComponentName(packageName, packageName + ".Main");
        ActivityInfo info = pm.addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = label;
        pm.addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
    }

    /** Lets the broadcasts, the loader thread and the binding on the main thread run. */
    public static void flush() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Long-presses the icon and lifts the finger where it is (a drag it started ends there);
     * returns the row of the icon's menu that shows the label, or null.
     */
    public static View menuEntry(Launcher launcher, View icon, String label) {
        icon.performLongClick();
        if (launcher.getDragController().isDragging()) {
            int[] pos = new int[2];
            launcher.getDragLayer().getDescendantCoordRelativeToSelf(icon, pos);
            long t = SystemClock.uptimeMillis();
            launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP,
                    pos[0] + icon.getWidth() / 2, pos[1] + icon.getHeight() / 2, 0));
            flush();
        }
        return findRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), label);
    }

    private static View findRow(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return (View) view.getParent();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findRow(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Carries the icon, as a long press and a release over the cell, onto the page's cell. */
    public static void dropOnCell(Launcher launcher, View icon, CellLayout page, int cellX, int cellY) {
        Rect r = new Rect();
        page.cellToRect(cellX, cellY, 1, 1, r);
        int[] pos = new int[2];
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(page, pos);
        icon.performLongClick();
        long t = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP,
                pos[0] + r.centerX(), pos[1] + r.centerY(), 0));
        flush();
    }

    /** Installs the apps, starts the Launcher and lets its model load them. */
    public static Launcher start(String... labels) {
        installApps(labels);
        Utilities.sIconWidth = -1; // the icon size is kept per process: taken again at this test's density
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        flush();
        return launcher;
    }
}
