package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.TextView;

import com.welrovan.os14.draggablegridviewpager.DraggableGridViewPager;
import com.welrovan.os14.draggablegridviewpager.DraggableGridViewPagerTestActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app order editor as a user reaches it (Settings › Drawer › More › App order › By hand): a
 * dragged app keeps its new place after Save, and the drawer shows the apps in that order.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerOrderTest {

    private static void touch(View view, int action, View at) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at.getLeft() + at.getWidth() / 2f,
                at.getTop() + at.getHeight() / 2f, 0));
    }

    @Test
    public void aDraggedOrderIsSavedAndTheDrawerFollowsIt() {
        TestLauncher.install("com.example.mail", "Mail");
        TestLauncher.install("com.example.maps", "Maps");
        TestLauncher.install("com.example.zebra", "Zebra");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        TestLauncher.flush();

        launcher.startSettings();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        Preference more = setting.findPreference("pref_drawer_more");
        more.getOnPreferenceClickListener().onPreferenceClick(more);
        ABCDrawerPrefActivity drawerSettings = Robolectric.buildActivity(ABCDrawerPrefActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        ListPreference order = (ListPreference) drawerSettings.findPreference("pref_apps_sort_new_second");
        assertFalse(order.getOnPreferenceChangeListener().onPreferenceChange(order, "3"));
        ShadowActivity.IntentForResult editorIntent = shadowOf(drawerSettings).getNextStartedActivityForResult();
        DraggableGridViewPagerTestActivity editor = Robolectric.buildActivity(DraggableGridViewPagerTestActivity.class,
                editorIntent.intent).setup().get();

        // Zebra, last by name, is held and dropped on the first place.
        DraggableGridViewPager grid = (DraggableGridViewPager) editor.findViewById(R.id.draggable_gridview_pager);
        assertEquals("Zebra", ((TextView) grid.getChildAt(2).findViewById(R.id.grid_title)).getText().toString());
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(0));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(0));
        editor.findViewById(R.id.zm_order_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(3, SettingData.getAppsSort(launcher));

        // A swipe up over the desktop opens the drawer.
        View root = launcher.findViewById(R.id.launcher);
        long t = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, root.getWidth() / 2f, root.getHeight() * 0.8f, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, root.getWidth() / 2f, root.getHeight() * 0.2f, 0));
        TestLauncher.flush();
        AppsCustomizePagedView drawer = (AppsCustomizePagedView) launcher.findViewById(R.id.apps_customize_pane_content);
        Adapter apps = ((AppsCustomizeCellLayoutVertical) drawer.getPageAt(0)).getAppsCustomizeVerticalContainer().getAdapter();
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < apps.getCount(); i++) {
            titles.add(((ItemInfo) apps.getItem(i)).title.toString());
        }
        assertEquals(Arrays.asList("Zebra", "Mail", "Maps"), titles);
    }
}
