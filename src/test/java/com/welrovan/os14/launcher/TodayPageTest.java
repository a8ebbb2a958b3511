package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.SearchActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.weather.widget.WidgetWeatherActivity;
import com.welrovan.os14.slidingmenu.custom.SidebarEditActivity;
import com.welrovan.os14.slidingmenu.lib.SidebarLayoutCustom;
import com.welrovan.os14.slidingmenu.lib.SlidingMenu;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

/**
 * The "Today" page: a swipe from the desktop's left edge opens it with the cards of the saved list;
 * its editor saves the cards' choice and order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class TodayPageTest {

    @Test
    public void aSwipeFromTheLeftEdgeOpensTheTodayPageWithTheDefaultCardsWhoseRowsAndSearchBarOpenTheirScreens() {
        // The default model shows the Today page; LauncherApplication sets this flag.
        Utilities.IS_IOS_LAUNCHER = true;
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        SlidingMenu menu = launcher.getSlidingMenu();
        assertFalse(menu.isMenuShowing());

        long t = SystemClock.uptimeMillis();
        float y = 300;
        float[] xs = {2, 30, 120, 240, 330};
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(menu.isMenuShowing());
        // Its first opening puts the sidebar guide away.
        assertFalse(SettingData.getIsShowSiderbarGuide(launcher));
        assertNotNull(menu.findViewById(R.id.recent_apps_layout));
        assertNotNull(menu.findViewById(R.id.calendar_layout));
        menu.findViewById(R.id.theme_layout).findViewById(R.id.view_all_button).performClick();
        assertStarted(KKStoreTabHostActivity.class);
        menu.findViewById(R.id.wallpaper_menu_layout).findViewById(R.id.txt_more).performClick();
        assertEquals("WALLPAPER", assertStarted(KKStoreTabHostActivity.class).getStringExtra("EXTRA_TAB_STRING"));
        menu.findViewById(R.id.search_bar).performClick();
        assertStarted(SearchActivity.class);

        // Its edit row opens the card editor once the row's ripple ends.
        menu.findViewById(R.id.edit_widget_list).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertStarted(SidebarEditActivity.class);
    }

    private static Intent assertStarted(Class<?> activity) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void theWeatherCardShowsEachTemperatureWithOneDegreeSign() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sidebar_pref_name", Context.MODE_PRIVATE).edit()
                .putString("sidebar_list_cfg", "weather_os14;").commit();
        // what the weather screen stores for a city fetched in Celsius
        WidgetWeatherActivity.getWeatherPreferences(app).edit().putString("city", "Oslo")
                .putString("temperature", "5\u00B0C").putString("high", "8\u00B0C").putString("low", "-1\u00B0C").commit();
        Utilities.IS_IOS_LAUNCHER = true;
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        // the Today page fills its cards 8 s after the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        SlidingMenu menu = launcher.getSlidingMenu();
        assertEquals("5\u00B0C", ((TextView) menu.findViewById(R.id.current_temp_text_view)).getText().toString());
        assertEquals("8\u00B0C / -1\u00B0C", ((TextView) menu.findViewById(R.id.temp_range_text_view)).getText().toString());
    }

    @Test
    public void theForecastCardShowsTheForecastInFahrenheitTheDefaultUnit() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sidebar_pref_name", Context.MODE_PRIVATE).edit()
                .putString("sidebar_list_cfg", "weather;").commit();
        // a forecast as the weather service sends it, in Fahrenheit
        WidgetWeatherActivity.getWeatherPreferences(app).edit().putString("city", "Oslo").putString("weather_data",
                "{city:Oslo,high:50,low:41,temperature:45,code:3,forecast:[{day:Mon,high:50,low:41,code:3}]}").commit();
        Utilities.IS_IOS_LAUNCHER = true;
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        SlidingMenu menu = launcher.getSlidingMenu();
        assertEquals("45", ((TextView) menu.findViewById(R.id.current_temp_text_view)).getText().toString());
        assertEquals("41° / 50°", ((TextView) menu.findViewById(R.id.temp_range_text_view)).getText().toString());
        RecyclerView days = menu.findViewById(R.id.forecast_list_view);
        RecyclerView.ViewHolder monday = days.getAdapter().createViewHolder(days, 0);
        days.getAdapter().bindViewHolder(monday, 0);
        assertEquals("50°", ((TextView) monday.itemView.findViewById(R.id.high_temp_text_view)).getText().toString());
    }

    @Test
    public void theEditorSavesTheChosenCardsInTheirOrder() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sidebar_pref_name", Context.MODE_PRIVATE).edit()
                .putString("sidebar_list_cfg", "recent;theme;").commit();
        SidebarEditActivity editor = Robolectric.buildActivity(SidebarEditActivity.class).setup().get();
        RecyclerView selected = editor.findViewById(R.id.selected_list);
        selected.measure(0, 0);
        selected.layout(0, 0, 360, 600);

        // Removes "recent" (the first row).
        selected.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.controls_item_operation).performClick();
        editor.findViewById(R.id.confirm_button).performClick();

        assertEquals("theme;", app.getSharedPreferences("sidebar_pref_name", Context.MODE_PRIVATE)
                .getString("sidebar_list_cfg", null));
        assertTrue(SidebarLayoutCustom.needReload);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void theEditorTitlesTheClockAndWallpaperRows() {
        RuntimeEnvironment.getApplication().getSharedPreferences("sidebar_pref_name", Context.MODE_PRIVATE).edit()
                .putString("sidebar_list_cfg", "clock;").commit();
        SidebarEditActivity editor = Robolectric.buildActivity(SidebarEditActivity.class).setup().get();
        assertEquals("Clock", rowTitle(editor, R.id.selected_list, 0));
        // The other cards, in the editor's order: weather, recent, calendar, theme, wallpaper.
        assertEquals("Wallpapers", rowTitle(editor, R.id.available_list, 4));
    }

    private static String rowTitle(SidebarEditActivity editor, int list, int row) {
        RecyclerView view = editor.findViewById(list);
        view.measure(0, 0);
        view.layout(0, 0, 360, 600);
        View title = view.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.controls_item_title);
        return ((TextView) title).getText().toString();
    }

    /** A finger put down at the desktop's left edge and moved right in small steps, then lifted. */
    private static void swipeOpen(Launcher launcher) {
        long t = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        for (int i = 1; i <= 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, 10 + 75 * i, 1000, 0));
        }
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 208, MotionEvent.ACTION_UP, 910, 1000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theSearchBarLiesOnScreenWhenThePageIsOpenedOnceItsCardsAreIn() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(3));
        // the Today page fills its cards 8 s after the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        swipeOpen(launcher);

        assertTrue(launcher.getSlidingMenu().isMenuShowing());
        Rect bar = new Rect();
        assertTrue(launcher.getSlidingMenu().findViewById(R.id.search_bar).getGlobalVisibleRect(bar));
        assertEquals(75, bar.left);
        assertEquals(1080 - 75, bar.right);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theThemeCardShowsTheCatalogueAStoreVisitCachedBeforeTheStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Files.copy(new File("stubs/themeserver/data/theme/theme_config.json").toPath(),
                new File(app.getFilesDir(), "theme_config.json").toPath());
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(3));
        swipeOpen(launcher);

        RecyclerView themes = launcher.getSlidingMenu().findViewById(R.id.theme_grid);
        for (int i = 0; i < 100 && themes.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // the catalogue's two themes
        assertEquals(2, themes.getChildCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theCalendarCardShowsTheWholeMonth() {
        Launcher launcher = TestLauncher.start(TestLauncher.numbered(3));
        swipeOpen(launcher);

        View card = launcher.getSlidingMenu().findViewById(R.id.calendar_layout);
        RecyclerView days = card.findViewById(R.id.day_grid);
        String lastDay = String.valueOf(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
        View last = null;
        for (int i = 0; i < days.getChildCount(); i++) {
            if (lastDay.contentEquals(((TextView) days.getChildAt(i)).getText())) {
                last = days.getChildAt(i);
            }
        }
        assertNotNull(last);
        Rect cardRect = new Rect();
        Rect dayRect = new Rect();
        assertTrue(card.getGlobalVisibleRect(cardRect));
        assertTrue(last.getGlobalVisibleRect(dayRect));
        assertEquals(last.getHeight(), dayRect.height());
        assertTrue(cardRect.contains(dayRect));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void homeClosesTheTodayPage() {
        TestLauncher.installApps(TestLauncher.numbered(3));
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        TestLauncher.flush();
        Launcher launcher = controller.get();
        swipeOpen(launcher);
        assertTrue(launcher.getSlidingMenu().isMenuShowing());

        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(launcher.getSlidingMenu().isMenuShowing());
        assertTrue(launcher.findViewById(R.id.workspace).getGlobalVisibleRect(new Rect()));
    }
}
