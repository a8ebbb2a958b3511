/*
 * A side page view that inflates its layout lazily, eight seconds after construction or on the
 * first openSidePage call, whichever comes first. It then builds a vertical stack of widgets from
 * a semicolon-separated preference string. buildWidgets adds each recognised widget to the
 * container, can insert a set-default-launcher prompt, and appends an edit entry and a bottom
 * spacer. translateWidgets slides the tracked widgets, the search bar and the top view
 * horizontally. A short, mostly vertical downward drag opens search, and the static needReload
 * flag makes the next window visibility change rebuild the stack.
 */
package com.welrovan.os14.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.search.SearchActivity;
import com.example.search.view.RippleView;
import com.welrovan.os14.launcher.DragLayer;
import com.welrovan.os14.launcher.Insettable;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.BackupUtil;
import com.welrovan.os14.launcher.views.ObservableNestedScrollView;
import com.welrovan.os14.slidingmenu.custom.CalendarWidget;
import com.welrovan.os14.slidingmenu.custom.SetDefaultLauncherView;
import com.welrovan.os14.slidingmenu.custom.SidebarClockWidget;
import com.welrovan.os14.slidingmenu.custom.SidebarEditActivity;
import com.welrovan.os14.slidingmenu.custom.SidebarEditWidget;
import com.welrovan.os14.slidingmenu.custom.SidebarRecentWidget;
import com.welrovan.os14.slidingmenu.custom.SidebarThemeWidget;
import com.welrovan.os14.slidingmenu.custom.SidebarWeatherOs14Widget;
import com.welrovan.os14.slidingmenu.custom.WallpaperMenuWidget;
import com.welrovan.os14.slidingmenu.custom.WeatherWidget;
import com.umeng.analytics.MobclickAgent;
import com.welrovan.os14.launcher.R;
import com.weather.widget.WeatherData;
import com.weather.widget.WidgetWeatherActivity;
import common.stats.core.util.AnalyticsUtil;
import common.prefs.store.PrefsStore;

import java.util.HashSet;

public class SidebarLayoutCustom extends FrameLayout implements Insettable {

    /**
     * Static, so it is shared by every instance; onWindowVisibilityChanged reads it and always
     * resets it to false, whether or not a rebuild happened.
     */
    public static boolean needReload = false;

    /**
     * Holds only the widgets that translateWidgets moves: weather, recent, theme, wallpaper and
     * the default-launcher prompt. The OS14 weather, calendar, clock, edit entry and spacer are
     * not added, so they stay in place.
     */
    private HashSet<View> widgets = new HashSet<>();

    private ViewGroup container;
    private View bottomSpacer = null;

    private View headerContainer;
    private ObservableNestedScrollView scrollView;
    private View topView;
    private View searchBar;
    /**
     * Scaled touch slop in pixels, used by both touch handlers as the drag threshold on each axis.
     */
    private int touchSlop;

    //region widgets
    private SetDefaultLauncherView defaultLauncherWidget;
    private SidebarRecentWidget recentWidget;
    private SidebarThemeWidget themeWidget;
    private WallpaperMenuWidget wallpaperWidget;
    private SidebarClockWidget clockWidget;
    private CalendarWidget calendarWidget;
    private WeatherWidget weatherWidget;
    private SidebarWeatherOs14Widget weatherOs14Widget;
    private AppCompatTextView searchText;
    /**
     * Guards initViews so the layout is inflated once, whether the delayed runnable or
     * openSidePage reaches it first.
     */
    boolean initialized = false;
    //endregion
    private Context appContext;

    public SidebarLayoutCustom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SidebarLayoutCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        appContext = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundDrawable(null);
        // Inflate the content after a delay unless the side page was opened before
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // If openSidePage already ran, the initialized flag turns this call into a no-op.
                initViews();
            }
        }, 8000);
    }

    private void initViews() {
        if (initialized) return;
        // The flag is set before any work, so any later call returns at once.
        initialized = true;
        Context context = getContext();
        boolean isDark = SettingData.getNightModeEnable(context);
        LayoutInflater.from(context).inflate(R.layout.sidebar_table, this, true);
        topView = findViewById(R.id.top_view);
        container = findViewById(R.id.container);
        searchBar = findViewById(R.id.search_bar);
        searchText = (AppCompatTextView) findViewById(R.id.search);
        scrollView = findViewById(R.id.search_scrollview);
        // In light mode the search icon and text are tinted black; mutate() gives this drawable
        // its own state, so the color filter does not change other users of ic_search.
        if (!isDark) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_search).mutate();
            drawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            searchText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            searchText.setTextColor(Color.BLACK);
        }
        // The margin is 7% of the shorter screen side. For example, 1080x2340 gives 75.6,
        // truncated to 75 px.
        final int margin = (int) (Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels) * 0.07f);
        // The top margin is never smaller than the status bar, so a status bar of 84 px with a 75
        // px margin gives 84.
        final int topMargin = Math.max(margin, BackupUtil.getStatusBarHeight(context));
        headerContainer = findViewById(R.id.header_container);
        // Bottom padding is 0.45 of the margin, so 75 gives 33 px.
        headerContainer.setPadding(margin, topMargin, margin, (int) (margin * 0.45f));
        scrollView.setPadding(margin, scrollView.getPaddingTop(), margin, scrollView.getPaddingBottom());
        final View titleView = findViewById(R.id.header);
        // The header starts fully transparent and fades in as the scroll view moves.
        titleView.setAlpha(0);
        final float translationLimite = Utilities.pxFromDp(20, getResources().getDisplayMetrics());
        scrollView.setScrollViewListener(new ObservableNestedScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableNestedScrollView view, int x, int y, int oldx, int oldy) {
                // The scroll offset divided by the 20 dp limit is clamped to 0..1. If the limit is
                // 60 px, y = 30 gives alpha 0.5, and y = 90 or more gives 1.
                float fac = Math.max(0, Math.min(1, y / translationLimite));
                titleView.setAlpha(fac);
            }
        });
        buildWidgets(context);
    }

    private void buildWidgets(final Context context) {
        final int origMargin = (int) (Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels) * 0.07f);
        final int origTopMargin = Math.max(origMargin, BackupUtil.getStatusBarHeight(context));
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The gap is applied as both top and bottom margin, and LinearLayout margins add up, so a
        // 75 px margin gives a 33 px gap and 66 px between neighbours.
        final int gap = (int) (origMargin * 0.45f);
        listParams.bottomMargin = listParams.topMargin = gap;
        String cfgList = PrefsStore.getInstance(context).getString("sidebar_pref_name", "sidebar_list_cfg",
                R.string.sidebar_list_cfg_default);

        // Each name maps to an index in the first switch. An unknown name leaves idx at -1, which
        // matches no case and is skipped. A repeated name builds a second widget, and the field
        // keeps only the newest one.
        String[] wlist = cfgList.split(";");
        for (String wname : wlist) {
            int idx = -1;
            switch (wname) {
                case "weather":
                    idx = 0;
                    break;
                case "weather_os14":
                    idx = 1;
                    break;
                case "calendar":
                    idx = 2;
                    break;
                case "clock":
                    idx = 3;
                    break;
                case "recent":
                    idx = 4;
                    break;
                case "theme":
                    idx = 5;
                    break;
                case "wallpaper":
                    idx = 6;
                    break;
            }
            switch (idx) {
                case 0:
                    weatherWidget = new WeatherWidget(context);
                    weatherWidget.setId(R.id.weather_layout);
                    weatherWidget.setLayoutParams(listParams);
                    // This one LayoutParams object is shared by every widget added until the OS14
                    // weather case replaces it.
                    container.addView(weatherWidget, listParams);
                    weatherWidget.refreshData();
                    widgets.add(weatherWidget);
                    break;
                case 1:
                    weatherOs14Widget = new SidebarWeatherOs14Widget(context);
                    // After this, the later widgets, the default-launcher prompt and the edit
                    // entry all share the new params object.
                    listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    listParams.bottomMargin = listParams.topMargin = gap;
                    weatherOs14Widget.setId(R.id.weather_layout);
                    weatherOs14Widget.setLayoutParams(listParams);
                    container.addView(weatherOs14Widget, listParams);

                    // Weather info is read from the weather preferences and pushed in once here;
                    // this widget is not tracked in widgets, so it does not slide.
                    WeatherData.WeatherInfo mData = WidgetWeatherActivity
                            .loadWeatherInfo(WidgetWeatherActivity.getWeatherPreferences(getContext()), null);
                    weatherOs14Widget.updateWeather(mData);
                    break;
                case 2:
                    calendarWidget = new CalendarWidget(context);
                    calendarWidget.setId(R.id.calendar_layout);
                    calendarWidget.setLayoutParams(listParams);
                    container.addView(calendarWidget, listParams);
                    calendarWidget.refresh();
                    break;
                case 3:
                    clockWidget = new SidebarClockWidget(context);
                    clockWidget.setId(R.id.clock_layout);
                    clockWidget.setLayoutParams(listParams);
                    container.addView(clockWidget, listParams);
                    break;
                case 4:
                    recentWidget = new SidebarRecentWidget(context);
                    recentWidget.setId(R.id.recent_apps_layout);
                    recentWidget.setLayoutParams(listParams);
                    container.addView(recentWidget, listParams);
                    recentWidget.refresh();
                    widgets.add(recentWidget);
                    break;
                case 5:
                    themeWidget = new SidebarThemeWidget(context);
                    themeWidget.setId(R.id.theme_layout);
                    themeWidget.setLayoutParams(listParams);
                    container.addView(themeWidget, listParams);
                    themeWidget.reloadThemes();
                    widgets.add(themeWidget);
                    break;
                case 6:
                    wallpaperWidget = new WallpaperMenuWidget(context);
                    wallpaperWidget.setId(R.id.wallpaper_menu_layout);
                    wallpaperWidget.setLayoutParams(listParams);
                    container.addView(wallpaperWidget, listParams);
                    wallpaperWidget.loadWallpapers();
                    widgets.add(wallpaperWidget);
                    break;
            }
        }
        if (!LauncherSetting.isDefaultLauncher(context)) {
            defaultLauncherWidget = new SetDefaultLauncherView(context);
            defaultLauncherWidget.setLayoutParams(listParams);
            // The prompt is inserted at index min(2, childCount): third when two or more widgets
            // exist, after the only widget when there is one, first when there are none.
            int idx = Math.min(2, container.getChildCount());
            container.addView(defaultLauncherWidget, idx, listParams);
            widgets.add(defaultLauncherWidget);
        }
        searchBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When hosted in a Launcher, recent apps are handed to the search page before
                // SearchActivity starts, and then two analytics events are logged.
                if (context instanceof Launcher) {
                    ((Launcher) context).setRecentAppsToSearchPage();
                }
                SearchActivity.launch(context, true, false);
                AnalyticsUtil.logEvent(context, "202006_side_bar_click", "search");
                AnalyticsUtil.logEvent(context, "sidebar_click_items_p", "search");
            }
        });
        // The edit entry is always appended after the configured widgets; its ripple completion,
        // not a plain click, opens the edit screen.
        SidebarEditWidget editWidget = new SidebarEditWidget(context, null);
        container.addView(editWidget, listParams);
        RippleView editRipple = (RippleView) editWidget.findViewById(R.id.edit_widget_list);
        editRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                SidebarEditActivity.launch(context, false);
            }
        });
        bottomSpacer = new View(context);
        // The spacer starts as WRAP_CONTENT. The runnable two seconds later sets its height to the
        // DragLayer's bottom inset, but only when the context is a Launcher with a DragLayer and
        // insets.
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Launcher) {
                    DragLayer dl = ((Launcher) context).getDragLayer();
                    if (dl != null) {
                        if (dl.getInsets() != null) {
                            lp.height = dl.getInsets().bottom;
                        }
                    }
                }
            }
        }, 2000);
        // The spacer is added right away as the last child; the delayed runnable only changes its
        // params.
        container.addView(bottomSpacer, lp);
    }

    /**
     * Before initViews runs, the widgets set is empty and searchBar and topView are null, hence
     * the checks.
     */
    public void translateWidgets(float offset) {
        for (View v : widgets) {
            v.setTranslationX(offset);
        }
        if (searchBar != null) {
            searchBar.setTranslationX(offset);
        }
        if (topView != null) {
            topView.setTranslationX(offset);
        }
    }

    /**
     * On the first open recentWidget is still null, so the refresh is skipped here, and
     * buildWidgets refreshes it while building. On later opens initViews returns at once, and only
     * the refresh runs.
     */
    public void openSidePage() {
        MobclickAgent.onEvent(appContext, "open_side_page");
        if (recentWidget != null) {
            recentWidget.refresh();
        }
        initViews();
    }

    /**
     * The touch-down point, shared by onInterceptTouchEvent and onTouchEvent to measure the drag.
     */
    float downX = 0;
    float downY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Interception is added only when IS_IOS_LAUNCHER is set. A move is claimed when sideways
        // motion stays within slop, the finger has gone down by more than slop, and the scroll
        // view is already at its top. With a slop of 24, a down at (100,200) and a move to
        // (110,240) give dx 10 and dy 40, so the move is intercepted; an upward move gives a
        // negative dy and is not.
        boolean r = super.onInterceptTouchEvent(event);
        if (Utilities.IS_IOS_LAUNCHER) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = event.getX();
                    float y = event.getY();
                    if (Math.abs(downX - x) <= touchSlop && y - downY > touchSlop) {//拖动
                        if (scrollView != null && !scrollView.canScrollVertically(-1)) {
                            r = true;
                        }
                    }
                    break;
            }
        }
        return r;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean r = false;
        // DOWN records the start point, MOVE is consumed, and UP repeats the drag test to open
        // search.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                r = true;
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                if (Math.abs(downX - x) <= touchSlop && y - downY > touchSlop) {//拖动
                    if (appContext instanceof Launcher) {
                        ((Launcher) appContext).setRecentAppsToSearchPage();
                    }
                    SearchActivity.launch(appContext, true, false);
                }
                break;
        }
        // Short-circuiting means super.onTouchEvent is skipped when r is true, so MOVE events
        // return true without reaching FrameLayout; every other action returns the superclass
        // result.
        return !r && super.onTouchEvent(event) || r;
    }

    /**
     * Insets are ignored here; buildWidgets reads the bottom inset from the DragLayer instead.
     */
    @Override
    public void setInsets(Rect rect) {
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Before the layout is inflated, container is null, so only the flag is cleared; initViews
        // later builds from the current preference string anyway.
        if (needReload) {
            if (container != null) {
                // The old children and the tracked set are both cleared first, or buildWidgets
                // would append a second full stack and keep translating detached views.
                container.removeAllViews();
                widgets.clear();
                buildWidgets(getContext());
            }
            needReload = false;
        }
    }
}
