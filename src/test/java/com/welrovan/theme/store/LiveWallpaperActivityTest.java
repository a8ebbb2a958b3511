package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.battery.util.TestSupport;
import com.tortadex.search.SearchActivity;
import com.welrovan.os14.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import livewpserver.LiveWallpaperServer;

/**
 * The live wallpaper tab loads the catalogue from the content server, sorts it on request and
 * lists a category's wallpapers.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperActivityTest {
    LiveWallpaperServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        server = new LiveWallpaperServer(new File("stubs/livewpserver/data"));
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("search_server_url", server.start()).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String name(RecyclerView list, int position) {
        return ((TextView) TestSupport.layOut(list).findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.live_wallpaper_name)).getText().toString();
    }

    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    LiveWallpaperActivity openLoaded() throws Exception {
        LiveWallpaperActivity activity = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.wallpapers.size() == 3);
        return activity;
    }

    @Test
    public void sortingByPopularityReordersTheListAndIsKept() throws Exception {
        LiveWallpaperActivity activity = openLoaded();
        RecyclerView list = activity.findViewById(R.id.wallpaperlist);
        assertEquals("Rain drops", name(list, 0));

        activity.findViewById(R.id.live_wallpaper_action).performClick();
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 2, 2);
        TestSupport.waitFor(() -> "Aurora".equals(name(list, 0)));

        assertEquals("Falling leaves", name(list, 1));
        assertEquals("Rain drops", name(list, 2));
        assertEquals(2, app.getSharedPreferences("store_pref_file", 0).getInt("live_wallpaper_sort", 0));
    }

    @Test
    public void aCategoryListsItsWallpapers() throws Exception {
        LiveWallpaperActivity activity = openLoaded();
        ViewPager pager = activity.findViewById(R.id.live_wallpaper_pager);
        tap(((ViewGroup) activity.findViewById(R.id.live_wallpaper_tab_bar)).getChildAt(1));
        TestSupport.waitFor(() -> pager.getCurrentItem() == 1);
        RecyclerView categories = (RecyclerView) activity.categoryView;
        View nature = TestSupport.layOut(categories).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2 wallpapers", ((TextView) nature.findViewById(R.id.live_wallpaper_category_count)).getText().toString());

        nature.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        RecyclerView results = search.findViewById(R.id.live_wallpaper_results);

        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("Rain drops", name(results, 0));
        assertEquals("Falling leaves", name(results, 1));
    }
}
