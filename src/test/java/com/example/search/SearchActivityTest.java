package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.model.HotWordInfo;
import com.liblauncher.util.HttpUtil;
import com.welrovan.os14.launcher.CellLayout;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.TestLauncher;
import com.welrovan.os14.launcher.data.DrawerSortByFavoriteManager;
import com.welrovan.os14.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import searchserver.SearchServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchServer server;
    private Launcher launcher;

    @Before
    public void startServer() throws Exception {
        server = new SearchServer(new File("stubs/searchserver/data"));
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(HttpUtil.PREF_SERVER, server.start()).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        app.getSharedPreferences("card", 0).edit()
                .putString("v2", "1").putString("v3", "2").putString("v4", "3").putString("v5", "4").commit();
        // A fresh process: the recent launches of earlier tests go.
        java.lang.reflect.Field recents = DrawerSortByFavoriteManager.class.getDeclaredField("sInstance");
        recents.setAccessible(true);
        recents.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the launcher, taps the dock's apps in the given cells and opens search as the Today page does. */
    private SearchActivity open(int... tapped) {
        launcher = TestLauncher.start("Calculator", "微信", "Weather");
        CellLayout dock = (CellLayout) launcher.getHotseat().getChildAt(0);
        for (int x : tapped) {
            dock.getChildAt(x, 0).performClick();
            shadowOf(launcher).getNextStartedActivity();
        }
        launcher.setRecentAppsToSearchPage();
        SearchActivity.launch(launcher, true, false);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void searchScreenShowsTheServersCardsAndSearchesAppsAndTheWeb() throws Exception {
        // The dock holds Calculator, Weather, 微信: 微信 is started, then Calculator.
        SearchActivity activity = open(2, 0);
        RecyclerView news = activity.findViewById(R.id.news_list);
        RecyclerView hotWords = activity.findViewById(R.id.hotwords_list);
        RecyclerView topSites = activity.findViewById(R.id.top_sites_list);
        TextView sentence = activity.findViewById(R.id.sentence_text);
        waitFor(() -> news.getAdapter().getItemCount() == 10 && hotWords.getAdapter().getItemCount() == 6
                && topSites.getAdapter().getItemCount() == 10 && sentence.length() > 0
                && activity.currentDate != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TextView age = news.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.news_time);
        assertTrue(age.getText().toString(), age.getText().toString().endsWith(activity.getString(R.string.news_hours_ago)));

        laidOut(hotWords, 0).itemView.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("http://www.example.com/search?q="));

        RecyclerView recent = activity.findViewById(R.id.recent_apps_list);
        laidOut(recent, 1).itemView.performClick();
        assertEquals("com.example.app1", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        EditText input = activity.findViewById(R.id.search_input);
        input.setText("wx");
        RecyclerView results = activity.findViewById(R.id.search_results_list);
        assertEquals(1, results.getAdapter().getItemCount());

        activity.findViewById(R.id.search_engine_button).performClick();
        activity.findViewById(R.id.engine_bing).performClick();
        input.setText("weather today");
        activity.findViewById(R.id.search_go).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://bing.com/search?q=weather%20today", web.getDataString());
        waitFor(() -> server.queries().contains("weather today"));
    }

    @Test
    public void aSearchStartingWithASpaceFindsOnlyTheMatchingApp() {
        SearchActivity activity = open();
        ((EditText) activity.findViewById(R.id.search_input)).setText(" wx");
        RecyclerView results = activity.findViewById(R.id.search_results_list);
        assertEquals(1, results.getAdapter().getItemCount());
    }

    private static RecyclerView.ViewHolder laidOut(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void longPressOnAFoundAppOffersToFindItOnTheHomeScreen() {
        // A 2x2 desktop: the A apps fill the dock and the first page, Calculator sits on the second.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_desktop_grid_row", "2").putString("pref_desktop_grid_column", "2").commit();
        for (int i = 0; i < 8; i++) {
            TestLauncher.install("com.example.a" + i, "A " + i);
        }
        SearchActivity activity = open();
        ((EditText) activity.findViewById(R.id.search_input)).setText("calc");
        RecyclerView results = activity.findViewById(R.id.search_results_list);
        laidOut(results, 0).itemView.findViewById(R.id.icon).performLongClick();

        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) menu.getContentView();
        assertEquals(3, items.getChildCount());
        items.getChildAt(0).performClick();

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent sent = broadcasts.get(broadcasts.size() - 1);
        assertEquals(activity.getPackageName() + ".ACTION_PISITIONING", sent.getAction());
        assertEquals("com.example.app0", sent.getStringExtra("packageName"));
        assertTrue(activity.isFinishing());
        TestLauncher.flush();
        assertEquals(1, launcher.mWorkspace.getNextPage());
    }

    @Test
    public void cardManagerHidesTheCardsTheUserUnchecks() {
        SearchActivity activity = open();
        activity.findViewById(R.id.card_manage_ripple).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent manage = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardManager.class.getName(), manage.getComponent().getClassName());
        assertEquals(Arrays.asList("0", "1", "2", "3", "4"), manage.getStringArrayListExtra("list"));

        Intent result = new Intent().putStringArrayListExtra("list",
                new ArrayList<>(Arrays.asList("4", "1|GONE", "2", "3|GONE", "0")));
        shadowOf(activity).receiveResult(manage, Activity.RESULT_OK, result);

        ViewGroup cards = activity.findViewById(R.id.card_container);
        List<Object> tags = new ArrayList<>();
        for (int i = 1; i < cards.getChildCount(); i++) {
            tags.add(cards.getChildAt(i).getTag());
        }
        assertEquals(Arrays.asList("picture", "topsites", "recent", "manage"), tags);
    }

    @Test
    public void moreNewsLoadsTheNextPageAtTheEndOfTheList() throws Exception {
        SearchActivity activity = open();
        RecyclerView news = activity.findViewById(R.id.news_list);
        waitFor(() -> news.getAdapter().getItemCount() == 10);
        activity.findViewById(R.id.more_news_ripple).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent more = shadowOf(activity).getNextStartedActivity();

        MoreNewsActivity moreNews = Robolectric.buildActivity(MoreNewsActivity.class, more).setup().get();
        RecyclerView list = moreNews.findViewById(R.id.news);
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        list.smoothScrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(15 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void refreshingHotWordsShowsTheWordsAfterTheLastShownOne() throws Exception {
        SearchActivity activity = open();
        waitFor(() -> activity.shownHotWords.size() == 6);
        List<HotWordInfo> pool = new ArrayList<>(activity.hotWordsPool);
        int next = pool.indexOf(activity.shownHotWords.get(5)) + 1;
        activity.findViewById(R.id.hotword_refresh).performClick();
        assertEquals(pool.get(next), activity.shownHotWords.get(0));
        assertEquals(pool.get(next + 1), activity.shownHotWords.get(1));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theTopSitesCardShowsItsTitleAcrossTheCard() throws Exception {
        SearchActivity activity = open();
        RecyclerView topSites = activity.findViewById(R.id.top_sites_list);
        waitFor(() -> topSites.getAdapter().getItemCount() == 10);
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = (TextView) ((ViewGroup) activity.findViewById(R.id.top_sites_card)).getChildAt(0);
        assertEquals(topSites.getWidth(), title.getWidth());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aDragOverTheFoundAppsBringsTheLastOnesOnScreen() {
        TestLauncher.installApps(TestLauncher.numbered(40));
        SearchActivity activity = open();
        ((EditText) activity.findViewById(R.id.search_input)).setText("app");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView results = activity.findViewById(R.id.search_results_list);
        int last = results.getAdapter().getItemCount() - 1;
        float x = results.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1700, 0));
        for (int i = 1; i <= 20; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, 1700 - 70 * i, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView.ViewHolder lastApp = results.findViewHolderForAdapterPosition(last);
        assertTrue(lastApp != null && lastApp.itemView.getBottom() <= results.getHeight());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFoundAppsLongNameEndsInAnEllipsisWithinItsCell() {
        TestLauncher.install("com.example.photo", "Photo November Pro");
        SearchActivity activity = open();
        ((EditText) activity.findViewById(R.id.search_input)).setText("photo");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView results = activity.findViewById(R.id.search_results_list);
        TextView title = findText(results, "Photo November Pro");
        assertTrue(title.getLayout().getLineCount() == 1 && title.getLayout().getEllipsisCount(0) > 0);
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theStatusBarsMiddlePullShowsTheAppsJustStarted() {
        launcher = TestLauncher.start("Calculator", "微信", "Weather");
        ((CellLayout) launcher.getHotseat().getChildAt(0)).getChildAt(0, 0).performClick();
        shadowOf(launcher).getNextStartedActivity();
        View bar = launcher.findViewById(R.id.status_clock);
        float x = bar.getWidth() / 2f;
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + bar.getHeight() * 2, 0));
        launcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + bar.getHeight() * 3, 0));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        TextView first = laidOut(activity.findViewById(R.id.recent_apps_list), 0).itemView.findViewById(R.id.recent_app_label);
        assertEquals("Calculator", first.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void findingAnAppFromTheTodayPagesSearchShowsTheDesktop() {
        // A 2x2 desktop: the A apps fill the dock and the first page, Calculator sits on the second.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_desktop_grid_row", "2").putString("pref_desktop_grid_column", "2").commit();
        for (int i = 0; i < 8; i++) {
            TestLauncher.install("com.example.a" + i, "A " + i);
        }
        launcher = TestLauncher.start("Calculator", "微信", "Weather");
        SlidingMenu menu = launcher.getSlidingMenu();
        long t = SystemClock.uptimeMillis();
        float[] xs = {6, 90, 360, 720, 990};
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], 900, 0));
        for (int i = 1; i < xs.length; i++) {
            menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, xs[i], 900, 0));
        }
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, xs[xs.length - 1], 900, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(menu.isMenuShowing());
        menu.findViewById(R.id.search_bar).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.search_input)).setText("calc");
        laidOut(activity.findViewById(R.id.search_results_list), 0).itemView.findViewById(R.id.icon).performLongClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        TestLauncher.flush();
        assertFalse(menu.isMenuShowing());
        assertEquals(1, launcher.mWorkspace.getNextPage());
    }

    @Test
    public void aDragOverTheSearchPageLeavesTheKeyboardDown() {
        SearchActivity activity = open();
        View home = activity.findViewById(R.id.home);
        float x = home.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 600, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 300, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 300, 0));
        assertFalse(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }
}
