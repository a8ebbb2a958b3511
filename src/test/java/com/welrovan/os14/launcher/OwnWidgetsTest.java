package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AnalogClock;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.switchwidget.SettingSwitchActivity;
import com.welrovan.os14.switchwidget.SwitchWidgetHostView;
import com.welrovan.os14.widget.BatteryWidgetView;
import com.welrovan.os14.widget.ClearViewIconCircle;
import com.welrovan.os14.widget.clock.AnalogClockWidgetView;
import com.welrovan.os14.widget.clock.ClockSettingActivity;
import com.welrovan.os14.widget.freestyle.FreeStyleSelectStyleActivity;
import com.welrovan.os14.widget.freestyle.FreeStyleWidgetView;
import com.welrovan.os14.widget.freestyle.util.FreeStyleAppInfo;
import com.welrovan.os14.widget.freestyle.util.FreeStyleSettings;
import com.welrovan.os14.widget.freestyle.util.ShapeView;
import com.welrovan.os14.widget.rahmen.RahmenWidgetView;
import com.welrovan.os14.widget.rahmen.SelectRahmenActivity;
import com.welrovan.os14.widget.rahmen.util.MySurfaceView;
import com.welrovan.os14.widget.search.SearchBarView;
import com.welrovan.os14.widget.search.SelectSearchStyleActivity;
import com.welrovan.os14.widget.weather.ClockWidgetHostView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystem;

/**
 * The launcher's own widgets as the edit mode adds them: each gets its view, which does its job
 * when tapped, and comes back after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnWidgetsTest {

    private static Launcher start() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        TestLauncher.flush();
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
        TestLauncher.flush();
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

    /** Installs an app the launcher lists. */
    private static ComponentName installMail() {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ActivityInfo activity = pm.addActivityIfNotPresent(mail);
        activity.nonLocalizedLabel = "Mail";
        pm.addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(mail, filter);
        return mail;
    }

    /** The panel's entry that adds the widget of the kind. */
    private static View entry(View view, int kind) {
        if (view.getTag() instanceof PendingAddKKWidgetInfo
                && ((PendingAddKKWidgetInfo) view.getTag()).info.appWidgetId == kind) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = entry(((ViewGroup) view).getChildAt(i), kind);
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
    public void addingTheSearchBarOpensTheStylePickerWhichKeepsTheChosenStyleUnderTheBarsId() {
        installMail(); // the panel fills its pages once the apps are loaded
        Launcher launcher = start();
        assertTrue(launcher.mWorkspace.getPageAt(0).performLongClick());
        assertEquals(View.VISIBLE, launcher.mEditModePagedView.getVisibility());
        launcher.findViewById(R.id.widget_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.SCALE_ANIMATION_DELAYED));
        entry(launcher.mEditModePagedView, 8081).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SelectSearchStyleActivity.class.getName(), started.getComponent().getClassName());

        SelectSearchStyleActivity picker = Robolectric.buildActivity(SelectSearchStyleActivity.class, started).setup().get();
        picker.findViewById(R.id.button_google).performClick();
        TestLauncher.flush();
        SearchBarView bar = find(launcher.mWorkspace, SearchBarView.class);
        assertNotNull(bar);
        long id = ((ItemInfo) bar.getTag()).id;
        assertEquals("google_style", launcher.getSharedPreferences("search_widget_pref", Context.MODE_PRIVATE)
                .getString(id + "", null));
    }

    @Test
    public void theWidgetsPageShowsTheWidgetsPictures() {
        installMail(); // the panel fills its pages once the apps are loaded
        Launcher launcher = start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the pictures load at once
        assertTrue(launcher.mWorkspace.getPageAt(0).performLongClick());
        launcher.findViewById(R.id.widget_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImageView preview = entry(launcher.mEditModePagedView, 8081).findViewById(R.id.widget_preview);
        assertTrue(preview.getWidth() > 1);
        assertTrue(preview.getDrawable().getIntrinsicWidth() > 1);
    }

    @Test
    public void theWidgetsPageShowsItsEntriesInReadingOrder() {
        installMail(); // the panel fills its pages once the apps are loaded
        Launcher launcher = start();
        assertTrue(launcher.mWorkspace.getPageAt(0).performLongClick());
        launcher.findViewById(R.id.widget_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup page = (ViewGroup) launcher.mEditModePagedView.getPageAt(0);
        assertTrue(page.getChildAt(0).getLeft() < page.getChildAt(1).getLeft());
    }

    @Test
    public void theFirstEntryOfTheWidgetsPageOnScreenShowsItsPictureAndName() throws Exception {
        installMail(); // the panel fills its pages once the apps are loaded
        Launcher launcher = start();
        assertTrue(launcher.mWorkspace.getPageAt(0).performLongClick());
        launcher.findViewById(R.id.widget_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.SCALE_ANIMATION_DELAYED));
        EditModePagedView panel = launcher.mEditModePagedView;
        // the loading tasks run on their own threads and hand their pictures to the main thread
        for (int i = 0; i < 100 && !panel.mRunningTasks.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View first = ((ViewGroup) panel.getPageAt(panel.getCurrentPage())).getChildAt(0);
        assertNotNull(((ImageView) first.findViewById(R.id.widget_preview)).getDrawable());
        TextView name = first.findViewById(R.id.widget_name);
        assertEquals("System widgets", name.getText().toString());
        assertEquals(Color.WHITE, name.getCurrentTextColor()); // shown on the dark panel
    }

    @Test
    public void aMovedWidgetKeepsItsSize() {
        Launcher launcher = start();
        BatteryWidgetView battery = add(launcher, 8096, 2, 2, BatteryWidgetView.class);
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        assertTrue(battery.performLongClick());
        Rect r = new Rect();
        page.cellToRect(0, 3, 1, 1, r);
        int[] pos = new int[2];
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(page, pos);
        long t = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE,
                pos[0] + r.centerX(), pos[1] + r.centerY(), 0));
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP,
                pos[0] + r.centerX(), pos[1] + r.centerY(), 0));
        TestLauncher.flush();
        // it covers its four cells
        assertSame(battery, page.getChildAt(0, 3));
        assertSame(battery, page.getChildAt(1, 4));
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
    public void theSwitchSettingsCancelClosesThem() {
        Launcher launcher = start();
        SwitchWidgetHostView widget = add(launcher, 8089, 4, 1, SwitchWidgetHostView.class);
        widget.findViewById(R.id.btn_setting).performClick();
        SettingSwitchActivity settings = Robolectric.buildActivity(SettingSwitchActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.setting_weather_cancel).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theSwitchesStillActAfterTheWidgetIsMoved() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().windowFocusChanged(true).get();
        TestLauncher.flush();
        SwitchWidgetHostView widget = add(launcher, 8089, 4, 1, SwitchWidgetHostView.class);
        CellLayout page = (CellLayout) launcher.mWorkspace.getPageAt(0);
        View wifiSwitch = widget.findViewById(R.id.iv_cover01);
        // held on the Wi-Fi switch, carried one row down in small steps and let go
        int[] at = new int[2];
        wifiSwitch.getLocationInWindow(at);
        float x = at[0] + wifiSwitch.getWidth() / 2f;
        float y = at[1] + wifiSwitch.getHeight() / 2f;
        float row = page.getHeight() / (float) page.getCountY();
        long t = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int i = 1; i <= 10; i++) {
            launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 600 + 16 * i, MotionEvent.ACTION_MOVE, x, y + row * i / 10, 0));
        }
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + row, 0));
        TestLauncher.flush();
        assertSame(widget, page.getChildAt(0, 1));

        WifiManager wifi = (WifiManager) launcher.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean on = wifi.isWifiEnabled();
        widget.findViewById(R.id.iv_cover01).performClick();
        assertNotEquals(on, wifi.isWifiEnabled());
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

    @Test
    public void theFramesPictureIsSavedAfterTheAppCameBackFromTheBackground() {
        ActivityController<SelectRahmenActivity> controller = Robolectric.buildActivity(SelectRahmenActivity.class,
                new Intent().putExtra(SelectRahmenActivity.EXTRA_WIDGET_ID, 7)).setup();
        MySurfaceView surface = controller.get().findViewById(R.id.rahmen_surface);
        controller.pause().stop();
        surface.surfaceDestroyed(surface.getHolder());
        controller.restart().start().resume();
        controller.get().findViewById(R.id.rahmen_done).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void theFreeStyleCircleShowsTheAppsStoredForIt() {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName mail = installMail();
        Launcher launcher = start();
        // What the style picker and the app picker store for the id the new widget gets.
        int id = (int) LauncherAppState.getLauncherProvider().getNextNewItemId();
        app.getSharedPreferences("free_style_share_pre", Context.MODE_PRIVATE).edit()
                .putInt(id + "free_style_layout_size", FreeStyleSelectStyleActivity.LAYOUT_CIRCLE)
                .putInt(id + "free_style_switch_pattern", 0).commit();
        FreeStyleSettings.saveApps(app, id, new ArrayList<>(Collections.singletonList(new FreeStyleAppInfo(2, mail))), false);

        FreeStyleWidgetView widget = add(launcher, 8091, 4, 4, FreeStyleWidgetView.class);
        View slot = find(widget, ShapeView.class).getChildAt(2);
        assertEquals(mail, slot.getTag());
        assertNotNull(((ImageView) slot.findViewById(R.id.icon)).getDrawable());
        // on the circle, not on the first slot's place
        View first = find(widget, ShapeView.class).getChildAt(0);
        assertNotEquals(first.getTop() + first.getBottom(), slot.getTop() + slot.getBottom());
    }

    @Test
    public void aTapOnTheBoostWidgetFreesMemoryAndShowsTheResult() {
        Launcher launcher = start();
        ActivityManager am = (ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.example.game", 99, new String[] {"com.example.game"});
        ShadowActivityManager shadowAm = shadowOf(am);
        shadowAm.setProcesses(Collections.singletonList(other));
        ClearViewIconCircle boost = add(launcher, 8092, 1, 1, ClearViewIconCircle.class);
        // the clean runs at once, before the animations that end in the result
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        boost.findViewById(R.id.circle).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("com.example.game", shadowAm.getBackgroundPackage());
        assertNotNull(launcher.mPopupBoostView);
        assertEquals(launcher.getDragLayer(), launcher.mPopupBoostView.getParent());
    }

    @Test
    public void theDigitalClockShowsTheTime() {
        // the clock in the widget colour: the colour picked from the wallpaper needs the
        // WallpaperManager, which this Robolectric can't load
        SettingData.prefs(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_color_mode_auto", false).commit();
        Launcher launcher = start();
        // the system shows the launcher's window (Robolectric leaves it hidden), so the clock ticks
        launcher.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        TestLauncher.flush();
        ClockWidgetHostView clock = add(launcher, 8093, 4, 1, ClockWidgetHostView.class);
        TextView time = clock.findViewById(R.id.clock_time);
        String expected = DateFormat.format(DateFormat.is24HourFormat(launcher) ? "HH:mm" : "h:mm",
                ShadowSystem.currentTimeMillis()).toString();
        assertEquals(expected, time.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes
    public void theDigitalClockShowsItsDateWholeUnderTheTimeInItsRow() {
        Launcher launcher = start();
        ClockWidgetHostView clock = add(launcher, 8093, 4, 1, ClockWidgetHostView.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // laid out
        TextView date = clock.findViewById(R.id.clock_date);
        assertTrue(date.getLayout().getHeight() <= date.getHeight());
    }

    @Test
    public void theAnalogClockPickedInTheEditModeShowsTheTimeInThePickedTheme() throws Exception {
        installMail(); // the panel fills its pages once the apps are loaded
        Launcher launcher = start();
        launcher.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true); // so the clock ticks
        assertTrue(launcher.mWorkspace.getPageAt(0).performLongClick());
        launcher.findViewById(R.id.widget_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Launcher.SCALE_ANIMATION_DELAYED));
        entry(launcher.mEditModePagedView, 8090).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        ActivityController<ClockSettingActivity> picker = Robolectric.buildActivity(ClockSettingActivity.class, started).setup();
        picker.windowFocusChanged(true);
        GridView grid = picker.get().findViewById(R.id.grid_view);
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        grid.performItemClick(null, 1, 1); // the second theme: time and date
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        picker.windowFocusChanged(false);
        TestLauncher.flush();

        ViewGroup theme = (ViewGroup) find(launcher.mWorkspace, AnalogClockWidgetView.class).getChildAt(0);
        assertTrue(theme.getChildAt(0) instanceof AnalogClock);
        assertEquals(DateFormat.format("EEE, d MMM", ShadowSystem.currentTimeMillis()).toString(),
                ((TextClock) theme.getChildAt(1)).getText().toString());
    }

    @Test
    public void theBatteryWidgetShowsTheBatteryLevel() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Launcher launcher = start();
        BatteryWidgetView battery = add(launcher, 8096, 2, 2, BatteryWidgetView.class);
        assertEquals("57%", ((TextView) battery.findViewById(R.id.battery_text)).getText().toString());
    }
}
