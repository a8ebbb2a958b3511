package rennebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.notificationtoolbar.OverlayService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotServiceTest {

    @Test
    public void floatingToggleCapturesOnTouchAndStops() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        View home = launcher.getWindow().getDecorView();
        // the control centre's screenshots shortcut sends this; the service that hosts the panel
        // starts capturing
        Robolectric.buildService(OverlayService.class).create();
        shadowOf(launcher.getApplication()).clearStartedServices();
        launcher.sendBroadcast(new Intent(launcher.getPackageName() + ".open_screen_capture_service"));
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(launcher.getApplication()).getNextStartedService();
        assertEquals(ScreenshotService.class.getName(), start.getComponent().getClassName());
        ServiceController<ScreenshotService> controller = Robolectric.buildService(ScreenshotService.class, start).create().startCommand(0, 1);
        ScreenshotService service = controller.get();
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(service.getSystemService(WINDOW_SERVICE));
        List<View> shown = overlays(windows, home);
        assertEquals(1, shown.size());
        View toggle = shown.get(0).findViewById(R.id.toggle);

        // the first tap shows the tutorial only; its button closes it
        toggle.performClick();
        View tutorial = overlays(windows, home).get(1);
        tutorial.findViewById(R.id.menu_exit).performClick();
        assertEquals(1, overlays(windows, home).size());

        toggle.performClick();
        View captureLayer = overlays(windows, home).get(1);
        long now = SystemClock.uptimeMillis();
        captureLayer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 5, 5, 0));
        ScreenshotCapturer capturer = capturerOf(service);
        assertNotNull(capturer.lastCapture);
        assertTrue(capturer.lastCapture.length() > 0);

        toggle.performClick();
        assertTrue(overlays(windows, home).isEmpty());
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private static List<View> overlays(ShadowWindowManagerImpl windows, View home) {
        List<View> views = new java.util.ArrayList<>(windows.getViews());
        views.remove(home);
        return views;
    }

    private static ScreenshotCapturer capturerOf(ScreenshotService service) {
        try {
            java.lang.reflect.Field field = ScreenshotService.class.getDeclaredField("capturer");
            field.setAccessible(true);
            return (ScreenshotCapturer) field.get(service);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static final String WINDOW_SERVICE = android.content.Context.WINDOW_SERVICE;
}
