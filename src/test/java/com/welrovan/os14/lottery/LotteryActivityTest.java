package com.welrovan.os14.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.theme.store.util.WallpaperUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The daily wheel, started directly (nothing in the tree calls LotteryActivity.launch): a spin
 * spends one of the day's chances and shows its result; with none left the wheel stays still.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {

    @Test
    public void aSpinShowsItsResultAndTheLastChanceOfTheDayIsTheLast() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("lottery_spin", Context.MODE_PRIVATE);
        prefs.edit().putInt("spin_num", 1).putLong("spin_time", System.currentTimeMillis()).commit();
        LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        assertEquals("Chances 1 for today", ((TextView) activity.findViewById(R.id.tv_spin_left)).getText().toString());

        activity.findViewById(R.id.iv_spin).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertTrue(activity.dialog.isShowing());
        // Without a theme or wallpaper catalogue the spin wins nothing or 1 to 3 more chances.
        int left = prefs.getInt("spin_num", -1);
        assertEquals(activity.spinCount, left);
        String gain = activity.gainText.getText().toString();
        assertTrue(gain, left == 0 ? gain.equals(activity.getString(R.string.keep_trying))
                : gain.equals(activity.getString(R.string.spin_get, left)));
        assertEquals("Chances " + left + " for today", ((TextView) activity.findViewById(R.id.tv_spin_left)).getText().toString());

        activity.dismissButton.performClick();
        assertFalse(activity.dialog.isShowing());
        prefs.edit().putInt("spin_num", 0).commit();
        activity = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        activity.findViewById(R.id.iv_spin).performClick();
        assertEquals(activity.getString(R.string.spin_none_left), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.spinning);
        assertEquals(0, prefs.getInt("spin_num", -1));
    }

    @Test
    public void aWallpaperWhosePreviewUrlHasNoExtensionIsStillOffered() throws Exception {
        File config = new File(WallpaperUtil.CONFIG_PATH);
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), ("{\"wallpapers\":[{\"wallpaper_url\":\"https://cdn.example.com/w/sky.jpg\","
                + "\"wallpaper_preview_url\":\"https://cdn.example.com/w/preview/12\",\"wallpaper_name\":\"Sky\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        try {
            LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class).setup().get();
            assertEquals(1, activity.wallpapers.size());
        } finally {
            config.delete();
        }
    }
}
