package com.welrovan.os14.sidebar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.battery.util.TestSupport;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherService;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.TestLauncher;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.sidebar.SiderBarConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SidebarHandleTest {

    private static void tap(View v, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void firstTapOnTheHandleShowsTheHintThenTapsToggleAndSwipesOpen() {
        Application app = RuntimeEnvironment.getApplication();
        SidebarController controller = new SidebarController(app);
        controller.getDragHandle().showHandle();
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf(
                (WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
        View handle = wm.getViews().get(0);

        tap(handle, 5, 5);
        assertEquals(SidebarEverywhereHandleOnclickDialog.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        SettingData.setSidebarEverywhereHandleOnclickFirst(app, false);
        tap(handle, 5, 5);
        tap(handle, 5, 200);
        assertEquals("com.welrovan.os14.launcher.toucher.ACTION_TOGGLE_OVERLAY",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals("com.welrovan.os14.launcher.toucher.ACTION_SHOW_OVERLAY",
                shadowOf(app).getBroadcastIntents().get(1).getAction());
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp") // the panel's last row, Settings, is laid out too
    public void theSettingsSwitchShowsTheHandleWhosePanelHoldsTheSidebarAndTakesThemAway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Launcher launcher = TestLauncher.start();
        launcher.startSettings();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        CheckBoxPreference row = (CheckBoxPreference) setting.findPreference("drag_handle_enable");
        row.setChecked(true);
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        ServiceController<LauncherService> service = Robolectric.buildService(LauncherService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf(
                (WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
        View handle = wm.getViews().get(wm.getViews().size() - 1);

        tap(handle, 5, 5);
        Robolectric.buildActivity(SidebarEverywhereHandleOnclickDialog.class,
                shadowOf(app).getNextStartedActivity()).setup().get().findViewById(R.id.sidebar_handle_ok).performClick();
        tap(handle, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> torch = new ArrayList<>();
        wm.getViews().get(wm.getViews().size() - 1).findViewsWithText(torch, "Torch", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, torch.size());
        wm.getViews().get(wm.getViews().size() - 1).findViewById(R.id.settings_container).performClick();
        assertEquals(SiderBarConfigActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        row.setChecked(false);
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        TestSupport.waitFor(() -> !wm.getViews().contains(handle) && !torch.get(0).isAttachedToWindow());
    }
}
