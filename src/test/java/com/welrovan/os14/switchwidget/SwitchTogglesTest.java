package com.welrovan.os14.switchwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.toggles.BrightnessSwitch;
import com.welrovan.os14.switchwidget.toggles.FlashlightSwitch;
import com.welrovan.os14.switchwidget.toggles.ScreenTimeoutSwitch;
import com.welrovan.os14.switchwidget.toggles.SoundSwitch;
import com.welrovan.os14.switchwidget.toggles.SyncSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SwitchTogglesTest {

    private static int color(ImageView iv) {
        return ((ColorDrawable) iv.getDrawable()).getColor();
    }

    private static int color(Activity a, int res) {
        return ((ColorDrawable) a.getDrawable(res)).getColor();
    }

    @Test
    public void ringerTapMovesSilentToNormalAndShowsItsIcon() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(a.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        AudioManager audio = a.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        SoundSwitch sound = new SoundSwitch(a);
        ImageView icon = new ImageView(a);
        sound.bindImage(icon);
        assertEquals(color(a, R.drawable.ic_light_ringer_silent), color(icon));

        sound.onClick();
        a.sendBroadcast(new Intent("android.media.RINGER_MODE_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(color(a, R.drawable.ic_light_ringer_sound), color(icon));
    }

    @Test
    public void brightnessIconFollowsTheLevel() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.System.putInt(a.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.System.putInt(a.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        ImageView icon = new ImageView(a);
        new BrightnessSwitch(a).bindImage(icon);
        assertEquals(color(a, R.drawable.ic_light_brightness_high), color(icon));
    }

    @Test
    public void timeoutTapFromTenMinutesKeepsTheLongestStepsIcon() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.System.putInt(a.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        ScreenTimeoutSwitch timeout = new ScreenTimeoutSwitch(a);
        ImageView icon = new ImageView(a);
        timeout.bindImage(icon);

        timeout.onClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(color(a, R.drawable.ic_light_screen_timeout_30_minutes), color(icon));
    }

    @Test
    public void timeoutTapFromTenMinutesSetsThirtyMinutes() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.System.putInt(a.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        ScreenTimeoutSwitch timeout = new ScreenTimeoutSwitch(a);
        timeout.bindImage(new ImageView(a));

        timeout.onClick();

        assertEquals(1800000, Settings.System.getInt(a.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
    }

    @Test
    public void torchLeftOnByAnEarlierSwitchTurnsOffWithATap() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(a.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        FlashlightSwitch torch = new FlashlightSwitch(a);
        torch.setWidgetId(1);
        ImageView icon = new ImageView(a);
        torch.bindImage(icon);

        torch.onClick();

        assertEquals(0, torch.getWidgetId());
        assertEquals(color(a, R.drawable.ic_light_torch_off), color(icon));
    }

    @Test
    public void syncTapsShowTheSyncNoticeOnlyOnce() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SyncSwitch sync = new SyncSwitch(a);
        sync.bindImage(new ImageView(a));
        sync.onClick();
        assertEquals("Auto sync data to your phone's cloud account", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        sync.onClick();
        assertEquals(shown, ShadowToast.shownToastCount());
    }
}
