package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welrovan.os14.launcher.R;
import com.welrovan.theme.store.data.WallpaperInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import searchserver.SearchServer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSetTest {
    SearchServer server;
    String base;

    @Before
    public void setUp() throws Exception {
        server = new SearchServer(new File("stubs/searchserver/data"));
        base = server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    WallpaperSetActivity open(boolean prime) throws Exception {
        WallpaperInfo info = new WallpaperInfo();
        info.name = "pic";
        info.url = base + "/img/pic.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperSetActivity.class)
                .putExtra("wallpaper_data", info).putExtra("isPrimeWallpaper", prime);
        WallpaperSetActivity activity = Robolectric.buildActivity(WallpaperSetActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && activity.picture == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void primeWallpaperStaysLockedForAnUnpaidUser() throws Exception {
        WallpaperSetActivity activity = open(true);
        assertNotNull(activity.picture);
        activity.findViewById(R.id.wallpaper_set_both).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.wallpaper_prime_locked),
                ((android.widget.TextView) activity.findViewById(R.id.wallpaper_status)).getText().toString());
    }
}
