package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.os14.switchwidget.SettingSwitchActivity;
import com.welrovan.os14.switchwidget.SwitchWidgetHostView;
import com.welrovan.os14.widget.rahmen.RahmenWidgetView;
import com.welrovan.os14.widget.rahmen.SelectRahmenActivity;
import com.welrovan.os14.widget.search.SearchBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher's own widgets as the edit mode adds them: each gets its view, which does its job
 * when tapped, and comes back after a restart. Needs src/test/pending-widgets/widget-wiring.patch.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnWidgetsTest {

    private static void flush() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Launcher start() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        flush();
        return launcher;
    }

    /** Adds the widget of the kind on the first page, where the launcher finds room. */
    private static <T extends View> T add(Launcher launcher, int kind, int spanX, int spanY, Class<T> type) {
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(kind, 5);
        info.spanX = spanX;
        info.spanY = spanY;
        long screenId = launcher.mWorkspace.getIdForScreen((CellLayout) launcher.mWorkspace.getPageAt(0));
        assertTrue(launcher.addKKWidgetFromDrop(new PendingAddKKWidgetInfo(info, null, null), -100, screenId,
                new int[] {-1, -1}, new int[] {spanX, spanY}, null));
        flush();
        return find(launcher.mWorkspace, type);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theSearchBarsVoiceButtonStartsTheVoiceSearch() {
        Launcher launcher = start();
        SearchBarView bar = add(launcher, 8081, 4, 1, SearchBarView.class);
        bar.findViewById(R.id.ok_google_button).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_WEB_SEARCH, started.getAction());
    }

    @Test
    public void theSwitchWidgetsSettingsButtonOpensItsSettings() {
        Launcher launcher = start();
        SwitchWidgetHostView widget = add(launcher, 8089, 4, 1, SwitchWidgetHostView.class);
        widget.findViewById(R.id.btn_setting).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SettingSwitchActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getIntExtra("WidgetId", 0) > 0);
    }

    @Test
    public void aTapOnTheFrameOpensItsPickerAndTheFrameComesBackAfterARestart() {
        Launcher launcher = start();
        RahmenWidgetView frame = add(launcher, 8087, 4, 3, RahmenWidgetView.class);
        frame.getChildAt(0).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SelectRahmenActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra(SelectRahmenActivity.EXTRA_PICK_PHOTO, false));

        LauncherAppState.getInstance().getModel().resetLoadedState(true, true);
        Launcher restarted = start();
        assertNotNull(find(restarted.mWorkspace, RahmenWidgetView.class));
    }
}
