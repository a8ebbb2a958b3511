package com.welrovan.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.TestLauncher;
import com.welrovan.os14.launcher.util.GestureActionUtil;
import com.welrovan.os14.notificationtoolbar.OverlayService;

import controlbar.ControlBarView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/** The control centre, opened by the launcher's gesture from the overlay service that hosts it. */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterPanelTest {

    private static void open(Launcher launcher) {
        // the gesture action "control centre" (19), as a dock swipe or a launcher shortcut runs it
        GestureActionUtil.startGestureAction(9, launcher, 19, null, null, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void togglesShortcutsBrightnessAndBack() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ShadowSettings.setCanDrawOverlays(true);
        OverlayService service = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        ControlCenterPanel panel = service.controlCenterPanel;
        open(launcher);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(0f, panel.getTranslationY(), 0f);

        // dragging the brightness slider to its top sets the screen brightness to full
        View slider = panel.findViewById(R.id.cc_brightness_control);
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, slider.getHeight() - 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 10, 5, 0));
        assertEquals(255, Settings.System.getInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

        // the Wi-Fi toggle switches Wi-Fi and shows it on, then the panel slides away
        WifiManager wifi = (WifiManager) launcher.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        View wifiToggle = panel.findViewById(R.id.cc_switch_wifi);
        wifiToggle.performClick();
        assertTrue(wifi.isWifiEnabled());
        assertTrue(wifiToggle.isSelected());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // the camera shortcut (the fourth of the default shortcuts) starts the camera
        open(launcher);
        panel.findViewById(R.id.cc_shortcut_4).performClick();
        Intent started = shadowOf(launcher.getApplication()).getNextStartedActivity();
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", started.getAction());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // Back closes it
        open(launcher);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theStatusBarsRightPullStillOpensItOnceTheSettingsWereOpened() {
        ShadowSettings.setCanDrawOverlays(true);
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(12));
        // the settings screen shows the row "Control centre on the home screen" as it stands
        launcher.startSettings();
        Robolectric.buildActivity(LauncherSetting.class, shadowOf(launcher).getNextStartedActivity()).setup();
        OverlayService service = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        ControlCenterPanel panel = service.controlCenterPanel;

        // a pull down the status bar's right part brings the control centre
        View bar = launcher.findViewById(R.id.status_clock);
        float x = bar.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 1000, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 1900, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 1900, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(0f, panel.getTranslationY(), 0f);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void itsSlidersShowTheVolumeAndBrightnessAsTheyAre() {
        ShadowSettings.setCanDrawOverlays(true);
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(8));
        // media volume 9 of 15, brightness 204 of 255
        ((AudioManager) launcher.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        Settings.System.putInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 204);
        OverlayService service = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        ControlCenterPanel panel = service.controlCenterPanel;
        // a pull down the status bar's right part, in small steps
        float x = launcher.findViewById(R.id.status_clock).getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, 10 + 120 * i, 0));
        }
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 1210, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, panel.getTranslationY(), 0f);
        assertEquals(60, ((ControlBarView) panel.findViewById(R.id.cc_volume_control)).getProgress());

        // a tap on the brightness slider opens its page, whose slider shows the same brightness
        View slider = panel.findViewById(R.id.cc_brightness_control);
        t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.cc_controls_layout).getVisibility());
        assertEquals(80, ((ControlBarView) panel.findViewById(R.id.cc_brightness_total)).getProgress());
    }
}
