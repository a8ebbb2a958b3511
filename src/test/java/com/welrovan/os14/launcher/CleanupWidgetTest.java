package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovan.os14.cleanupwidget.MemoryUtils;
import com.welrovan.os14.cleanupwidget.ProcessClearReceiver;
import com.welrovan.os14.cleanupwidget.UpdateWidgetService;
import com.welrovan.os14.widget.CleanupWidgetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/**
 * The cleaner widget (kind 8080) as the edit mode adds it: it shows used and free memory, and a
 * tap kills the background apps and reports the MB freed.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanupWidgetTest {

    private static void setAvailable(ShadowActivityManager am, long bytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = bytes;
        am.setMemoryInfo(info);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void showsTheMemoryAndATapFreesItAndSaysHowMuch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        long total = MemoryUtils.getTotalMemory();
        setAvailable(am, total / 2);
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo("com.example.game", 4242,
                new String[] {"com.example.game"});
        am.setProcesses(Collections.singletonList(game));

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        TestLauncher.flush();
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(8080, 5);
        info.spanX = 4;
        info.spanY = 1;
        long screenId = launcher.mWorkspace.getIdForScreen((CellLayout) launcher.mWorkspace.getPageAt(0));
        assertTrue(launcher.addKKWidgetFromDrop(new PendingAddKKWidgetInfo(info, null, null), -100, screenId,
                new int[] {-1, -1}, new int[] {4, 1}, null));
        TestLauncher.flush();
        CleanupWidgetView widget = find(launcher.mWorkspace, CleanupWidgetView.class);
        String used = Utils.PrefsUtils.formatFileSize(total - total / 2);
        assertEquals(launcher.getString(R.string.cleanup_widget_used, used),
                ((TextView) widget.findViewById(R.id.memoryText)).getText().toString());
        assertEquals(launcher.getString(R.string.cleanup_widget_detail, MemoryUtils.getMemoryDetail(launcher)),
                ((TextView) widget.findViewById(R.id.detailText)).getText().toString());

        // The killed game leaves 300 MB more free.
        setAvailable(am, total / 2 + (300L << 20));
        int toasts = ShadowToast.shownToastCount();
        widget.findViewById(R.id.cleanBtn).performClick();
        for (int i = 0; i < 50 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals("com.example.game", am.getBackgroundPackage());
        assertEquals(launcher.getString(R.string.cleanup_widget_freed, 300), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHomeScreenWidgetsTapAnimatesOffTheMainThreadAndThenSaysWhatWasFreed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        long total = MemoryUtils.getTotalMemory();
        setAvailable(am, total / 2);
        // the widget's last sample: half the memory was in use, 300 MB more than after the clean
        app.getSharedPreferences(UpdateWidgetService.CLEANUP_WIDGET_PREF, Context.MODE_PRIVATE).edit()
                .putFloat("progress", 0.5f).putLong(UpdateWidgetService.REMAIN_MEMORY_SIZE, total - total / 2 + (300L << 20))
                .commit();
        int toasts = ShadowToast.shownToastCount();
        app.sendBroadcast(new Intent(app, ProcessClearReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        // the bar's steps (about 2 s) have not blocked the main thread
        assertEquals(toasts, ShadowToast.shownToastCount());
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.mem_clear_tip_dynamic, 300), ShadowToast.getTextOfLatestToast());
    }
}
