package com.welrovan.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.battery.battery.BatteryActivity;
import com.example.search.MoreNewsActivity;
import com.welrovan.os14.launcher.LauncherService;
import com.welrovan.os14.sidebar.SidebarController;
import com.welrovan.sidebar.torch.TorchActivity;
import com.welrovan.sidebar.view.SidebarPanelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import searchserver.SearchServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SidebarPanelTest {
    Activity host;
    RecyclerView list;
    SearchServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    void open() {
        ShadowSettings.setCanDrawOverlays(true);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        SidebarContainerView panel = new SidebarContainerView(host, false);
        host.setContentView(panel.getPanelView());
        list = panel.recyclerView;
        ShadowLooper.idleMainLooper();
    }

    View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void toolsGridLightsTheTorchAndTogglesEyeProtection() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.hardware.camera.flash", true);
        open();
        RecyclerView tools = row(1).findViewById(R.id.tools_list);
        assertEquals(5, tools.getAdapter().getItemCount());
        assertEquals("Torch", ((TextView) tools.getChildAt(0).findViewById(R.id.tool_label)).getText().toString());

        tools.getChildAt(0).performClick();
        assertEquals(TorchActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        tools.getChildAt(4).performClick();
        assertTrue(Utils.PrefsUtils.isEyeProtectionEnabled(host));
        assertTrue(SidebarPanelView.getInstance(host).isShowing());
        tools.getChildAt(4).performClick();
        assertTrue(!SidebarPanelView.getInstance(host).isShowing());
    }

    @Test
    public void eyeProtectionLongPressedInTheOverlayOpensItsScreen() {
        ShadowSettings.setCanDrawOverlays(true);
        LauncherService service = Robolectric.buildService(LauncherService.class).create().get();
        new SidebarController(service).showPanel();
        ShadowLooper.idleMainLooper();
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf((WindowManager) service.getSystemService(Context.WINDOW_SERVICE));
        RecyclerView tools = wm.getViews().get(wm.getViews().size() - 1).findViewById(R.id.tools_list);
        tools.getChildAt(4).performLongClick();
        assertEquals(EyeProtectionActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreNewsInTheOverlayOpensTheNewsScreen() throws Exception {
        server = new SearchServer(new File("stubs/searchserver/data"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("search_server_url", server.start()).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("LoadNews", 0).edit().putBoolean("load_news", true).commit();
        ShadowSettings.setCanDrawOverlays(true);
        LauncherService service = Robolectric.buildService(LauncherService.class).create().get();
        new SidebarController(service).showPanel();
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf((WindowManager) service.getSystemService(Context.WINDOW_SERVICE));
        list = wm.getViews().get(wm.getViews().size() - 1).findViewById(R.id.containerViewr);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() <= 8; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        list.scrollToPosition(list.getAdapter().getItemCount() - 2);
        com.battery.util.TestSupport.layOut(list);

        row(list.getAdapter().getItemCount() - 2).findViewById(R.id.more_news_ripple).performClick();
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MoreNewsActivity.class.getName(), service.getPackageManager().resolveActivity(more, 0).activityInfo.name);
    }

    @Test
    public void storageCardOpensTheStorageScreen() {
        open();
        row(4).performClick();
        assertEquals(StorageManageActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void batteryCardOpensTheBatteryScreen() {
        open();
        row(3).performClick();
        assertEquals(BatteryActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newsRowsShowTheirAgeAndOpenTheirLink() throws Exception {
        server = new SearchServer(new File("stubs/searchserver/data"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("search_server_url", server.start()).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("LoadNews", 0).edit().putBoolean("load_news", true).commit();
        open();
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() <= 8; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        View news = row(6);
        String title = ((TextView) news.findViewById(R.id.news_title)).getText().toString();
        assertEquals("City council approves new park", title);
        List<String> ages = Arrays.asList(host.getString(R.string.news_within_an_hour), host.getString(R.string.news_two_hours_ago),
                host.getString(R.string.news_three_hours_ago), host.getString(R.string.news_four_hours_ago),
                host.getString(R.string.news_five_hours_ago), host.getString(R.string.news_eight_hours_ago),
                host.getString(R.string.news_ten_hours_ago), host.getString(R.string.news_earlier),
                host.getString(R.string.news_yesterday));
        assertTrue(ages.contains(((TextView) news.findViewById(R.id.news_time)).getText().toString()));

        news.findViewById(R.id.news_item_layout).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals("https://www.example.com/news/0", open.getDataString());

        row(list.getAdapter().getItemCount() - 2).findViewById(R.id.more_news_ripple).performClick();
        Intent more = shadowOf(host).getNextStartedActivity();
        assertEquals(MoreNewsActivity.class.getName(), host.getPackageManager().resolveActivity(more, 0).activityInfo.name);
    }

    @Test
    public void aFailedNewsLoadStopsTheSpinner() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("search_server_url", "http://127.0.0.1:1").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("LoadNews", 0).edit().putBoolean("load_news", true).commit();
        open();
        com.battery.util.TestSupport.waitFor(() -> row(list.getAdapter().getItemCount() - 2)
                .findViewById(R.id.more_news_ripple).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aToolAppGoneSinceThePanelOpenedLeavesThePanelRunning() {
        ChooseAppsTest.install("Notes", "com.example.notes");
        RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreTools", 0).edit()
                .putString("saved_tool_0", "Notes").commit();
        open();
        RecyclerView tools = row(1).findViewById(R.id.tools_list);
        assertEquals("Notes", ((TextView) tools.getChildAt(5).findViewById(R.id.tool_label)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .removeResolveInfosForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), "com.example.notes");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tools.getChildAt(5).performClick();
    }
}
