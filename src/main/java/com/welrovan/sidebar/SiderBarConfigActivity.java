/*
 * Settings screen for the sidebar. It reads the night flag to choose a theme, then shows an enable
 * switch and a ToggleAdapter list of four options (memory, battery and storage cards, and news
 * loading). Going back broadcasts action_update_loading_news so a live sidebar panel re-reads its
 * news preference. getBackgroundStyle is the shared reader of the style preference that the panel
 * also uses.
 */
package com.welrovan.sidebar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.battery.util.DividerDecoration;
import com.welrovan.sidebar.adapter.ToggleAdapter;
import com.welrovan.sidebar.utils.LayoutUtils;
import com.welrovan.sidebar.view.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SiderBarConfigActivity extends AppCompatActivity {
    /**
     * Same string as the literal read in onCreate for the switch state.
     */
    public static String sideBarPrefKey = "pref_desktop_enable_side_bar";

    private boolean sideBarEnabled;

    private SwitchButton sideBarSwitch;
    Toolbar toolbar;
    RecyclerView recyclerView;
    ToggleAdapter configAdapter;
    private ArrayList<String> menuTitles = new ArrayList<>();
    boolean sideBarFlag;
    Context hostContext = this;

    /**
     * Snapshot of the background style taken in onCreate and compared again in onDestroy.
     */
    private int initialStyle = 1;
    private boolean nightMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        this.nightMode = preference.getBoolean("sidebar_night_key", false);

        // setTheme has to come before setContentView to affect the inflated views.
        if (this.nightMode)
            setTheme(R.style.SideBarDarkTheme);

        setContentView(R.layout.sidebar_activity_config);

        preference = PreferenceManager.getDefaultSharedPreferences(this);

        // The sidebar counts as enabled when this preference has never been written.
        sideBarEnabled = preference.getBoolean("pref_desktop_enable_side_bar", true);
        Intent intent = getIntent();

        if (intent != null)
            intent.getBooleanExtra("sidebar_show_choose_bg_style", true);


        int primaryColor = ContextCompat.getColor(this, R.color.colorPrimary);

        // A white primary color is replaced by bg_alert_color for the status bar only; the toolbar
        // then keeps its layout color.
        LayoutUtils.setStatusBarColor(this, primaryColor == Color.WHITE ? ContextCompat.getColor(this, R.color.bg_alert_color) : primaryColor);

        // setNavigationBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.theme_bg_color));
        }

        recyclerView = (RecyclerView) findViewById(R.id.thumbnailRecyclerView);
        toolbar = findViewById(R.id.container);
        if (primaryColor !=Color.WHITE)
            toolbar.setBackgroundColor(primaryColor);


        this.initialStyle = getBackgroundStyle(this);
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerView recyclerView = this.recyclerView;

        // Night mode takes its divider color from resources; day mode uses a fixed light gray.
        if (this.nightMode) {
            recyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getColor(this, R.color.divider_color_night)));
        } else {
            recyclerView.addItemDecoration(new DividerDecoration(Color.parseColor("#e8e8e8")));
        }

        this.sideBarSwitch = findViewById(R.id.toolwindow);

        // The switch is set only when enabled; otherwise it keeps its default state from the
        // layout.
        if (this.sideBarEnabled) {
            this.sideBarSwitch.setCheckedState(true);
        }

        this.sideBarSwitch.setOnCheckedChangeListener(new AlarmVolumeListener(this));

        // These four titles, in this order, are the rows ToggleAdapter shows.
        this.menuTitles.add(this.hostContext.getResources().getString(R.string.show_memory_card));
        this.menuTitles.add(this.hostContext.getResources().getString(R.string.show_battery_card));
        this.menuTitles.add(this.hostContext.getResources().getString(R.string.show_storage_card));
        this.menuTitles.add(this.hostContext.getResources().getString(R.string.load_news));

        ToggleAdapter toggleAdapter = new ToggleAdapter(this, this.menuTitles, this.recyclerView);

        this.configAdapter = toggleAdapter;
        RecyclerView recyclerView1 = this.recyclerView;
        ToggleAdapter toggleAdapter1 = this.configAdapter;
        recyclerView1.setAdapter(toggleAdapter1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * Commits the flag before starting so the new instance reads it in onCreate.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it, and any launch failure is
     * ignored.
     */
    public static void restartWithNightMode(Context c, boolean nightMode) {

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putBoolean("sidebar_night_key", nightMode);
        editor.commit();

        Intent intent = new Intent(c, SiderBarConfigActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            c.startActivity(intent);

        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        this.toolbar.setTitle(R.string.tools_panel_setting);
        this.toolbar.setTitleTextColor(Color.WHITE);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Broadcasts after the default back handling, so the sidebar re-reads the news flag whenever
     * this screen is left with back or the up arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setAction("action_update_loading_news");
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        Context context = getApplicationContext();
        // A changed background style ends the whole app process; nothing after killProcess can be
        // relied on to run.
        if (getBackgroundStyle(context) != this.initialStyle)
            Process.killProcess(Process.myPid());
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The toolbar's up arrow goes through onBackPressed, so it sends the same broadcast.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public static int getBackgroundStyle(Context context) {
        // Defaults to style 1 when unset. A stored 3 is reported as 1 while other values pass
        // through unchanged, e.g. 4 stays 4.
        int option = PreferenceManager.getDefaultSharedPreferences(context).getInt("sidebar_background_style", 1);
        // style 3 falls back to the default style
        if (option == 3)
            option = 1;
        return option;
    }

}
