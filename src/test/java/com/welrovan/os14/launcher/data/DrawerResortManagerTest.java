package com.welrovan.os14.launcher.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerResortManagerTest {

    private static DrawerResortManager restart(Context context) throws Exception {
        Field instance = DrawerResortManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return DrawerResortManager.getInstance(context);
    }

    private static DrawerResortManager.SortApps app(String component, int index) {
        DrawerResortManager.SortApps app = new DrawerResortManager.SortApps();
        app.sComponentName = component;
        app.sIndex = index;
        app.sAppName = component;
        return app;
    }

    @Test
    public void manualOrderIsStoredUpdatedAndSurvivesARestart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DrawerResortManager manager = restart(context);
        assertTrue(manager.insert(app("a/.A", 0)));
        assertTrue(manager.insert(app("b/.B", 1)));

        DrawerResortManager.SortApps moved = manager.getSortApps().get(1);
        moved.sIndex = 0;
        assertTrue(manager.update(moved));

        // After a restart new rows get fresh ids instead of colliding with the stored ones.
        manager = restart(context);
        assertTrue(manager.insert(app("c/.C", 2)));
        List<DrawerResortManager.SortApps> apps = manager.getSortApps();
        assertEquals(3, apps.size());
        assertEquals("b/.B", apps.get(1).sComponentName);
        assertEquals(0, apps.get(1).sIndex);
    }

    @Test
    public void anAppStoredAfterOneWithAChosenIdIsSavedToo() throws Exception {
        DrawerResortManager manager = restart(RuntimeEnvironment.getApplication());
        assertEquals(2, manager.insert(app("a/.A", 0), 2));
        assertTrue(manager.insert(app("b/.B", 1)));
        assertEquals(2, manager.getSortApps().size());
    }
}
