package com.welrovan.os14.notificationtoolbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The toolbar's "More" screen: it turns the notification toolbar on or off and lets each of its
 * five slots hold its own tool or an installed app; Save stores the slots.
 */
public class NotificationToolbarMoreActivity extends Activity {
    public static final String TAB_ALL_APPS = "TAB_ALL_APPS";
    public static final String TAB_WIFI = "TAB_WIFI";
    public static final String TAB_DATA = "TAB_DATA";
    public static final String TAB_TORCH = "TAB_TORCH";
    public static final String TAB_BOOST = "TAB_BOOST";

    private static final String[] TABS = {TAB_ALL_APPS, TAB_WIFI, TAB_DATA, TAB_TORCH, TAB_BOOST};
    private static final int[] TAB_TITLES = {R.string.notification_item_title_all,
            R.string.notification_item_title_wifi, R.string.notification_item_title_data,
            R.string.notification_item_title_torch, R.string.notification_item_title_boost};
    private static final int[] PAGES = {R.id.toolbar_page0, R.id.toolbar_page1, R.id.toolbar_page2,
            R.id.toolbar_page3, R.id.toolbar_page4};

    Context context;
    Map<String, String> tabNames = new HashMap<>();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, NotificationToolbarMoreActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.notification_toolbar_more);

        String[] saved = SettingData.getNotificationToolbarMore(this).split(";");
        for (int i = 0; i < TABS.length; i++) {
            tabNames.put(TABS[i], i < saved.length && !TextUtils.isEmpty(saved[i]) ? saved[i] : TABS[i]);
        }

        CompoundButton enable = (CompoundButton) findViewById(R.id.toolbar_enable);
        enable.setChecked(SettingData.getCommonEnableNotificationToolbar(this));
        enable.setOnCheckedChangeListener(new ToolbarEnableListener(this));
        findViewById(R.id.toolbar_save).setOnClickListener(new ToolbarSaveClickListener(this));
        findViewById(R.id.toolbar_close).setOnClickListener(new ToolbarCloseClickListener(this));

        // Each slot's page lists its own tool first, then every app with a launcher entry.
        PackageManager pm = getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        final ViewGroup tabRow = (ViewGroup) findViewById(R.id.toolbar_tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.toolbar_pager);
        ToolbarTabs tabs = new ToolbarTabs(this, tabRow, pager);
        for (int i = 0; i < TABS.length; i++) {
            final List<String> values = new ArrayList<>();
            final List<String> labels = new ArrayList<>();
            values.add(TABS[i]);
            labels.add(getString(TAB_TITLES[i]));
            for (ResolveInfo app : apps) {
                values.add(app.activityInfo.packageName + "/" + app.activityInfo.name);
                labels.add(String.valueOf(app.loadLabel(pm)));
            }
            int chosen = Math.max(0, values.indexOf(tabNames.get(TABS[i])));
            ListView page = (ListView) pager.findViewById(PAGES[i]);
            page.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            page.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
            page.setItemChecked(chosen, true);
            final int slot = i;
            page.setOnItemClickListener((parent, view, position, id) -> {
                tabNames.put(TABS[slot], values.get(position));
                ((TextView) tabRow.getChildAt(slot).findViewById(R.id.title)).setText(labels.get(position));
            });
            tabs.addTab(null, PAGES[i], chosen);
            ((TextView) tabRow.getChildAt(i).findViewById(R.id.title)).setText(labels.get(chosen));
        }
        tabs.restoreListPositions();
    }
}
