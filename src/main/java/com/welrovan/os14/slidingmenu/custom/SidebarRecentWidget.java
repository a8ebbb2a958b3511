/*
 * A sidebar card that lists recently used apps in a four-column grid, with a second four-column
 * grid that the arrow expands. Attaching to the window calls scheduleRefresh, which runs
 * LoadRecentsTask after five seconds. The task builds recentItems and overflowItems, at most eight
 * each, from the stored recents list, then from built-in launcher entries and common apps while
 * the overflow list has room. One second after the task finishes, a RecentsUpdateRunnable hands
 * the lists to the two adapters. The loaded flag is cleared when a load starts and set when it is
 * applied.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.IconCache;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.ShortcutInfo;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.compat.LauncherActivityInfoCompat;
import com.welrovan.os14.launcher.compat.LauncherAppsCompat;
import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.data.DrawerSortByFavoriteManager;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.slidingmenu.lib.BlurConstraintLayoutWidget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SidebarRecentWidget extends BlurConstraintLayoutWidget implements View.OnClickListener {

    public static final String TAG = SidebarRecentWidget.class.getName();
    private boolean nightMode3 = false;
    /**
     * Starts false and is cleared again by startRecentsLoad; only RecentsUpdateRunnable sets it to
     * true.
     */
    boolean loaded;

    private RecyclerView recentsGrid;
    /**
     * Items for the always-visible grid, capped at eight by every add path. LoadRecentsTask clears
     * and refills this same object, and the recents adapter holds it once a load has been applied.
     */
    ArrayList<RecentItem> recentItems = new ArrayList<>();
    /**
     * Items for the expandable grid, also capped at eight; they are filled only after recentItems
     * holds eight.
     */
    ArrayList<RecentItem> overflowItems = new ArrayList<>();
    private RecyclerView expandGrid;
    /**
     * Starts false, so the first arrow tap opens the expand grid.
     */
    private boolean expanded;
    AppCompatImageView arrowView;
    RecentAppsAdapter recentsAdapter;
    RecentAppsAdapter expandAdapter;
    ImageView iconView;

    TextView titleView;

    private LinearLayout container;

    /**
     * Created on the thread that builds the widget. It carries only the delayed load, so
     * removeCallbacksAndMessages(null) cancels just that pending load.
     */
    private Handler handler = new Handler();

    @Override
    public final void onClick(View view) {
        // Only the arrow registers this listener. Each tap flips expanded, rotates the arrow to 90
        // or 0 degrees over 268 ms, and passes the new state to animateViewHeight for the expand
        // grid.
        if (view.getId() == R.id.arrow) {
            this.expanded = !this.expanded;
            if (this.expanded) {
                this.arrowView.animate().rotation(90.0f).setDuration(268).start();
                animateViewHeight(this.expandGrid, true);
            } else {
                this.arrowView.animate().rotation(0.0f).setDuration(268).start();
                animateViewHeight(this.expandGrid, false);
            }
        }
    }

    /**
     * Builds the two item lists off the main thread. It reaches the widget through a
     * WeakReference, so a pending task does not keep the widget from being collected. Both
     * doInBackground and onPostExecute stop if the widget is gone.
     */
    static class LoadRecentsTask extends AsyncTask<Void, Void, Integer> {
        WeakReference<SidebarRecentWidget> activityRef;

        @Override
        protected Integer doInBackground(Void... voids) {
            SidebarRecentWidget widget = activityRef.get();
            if (widget == null) {
                return null;
            }
            int totalAdded = 0;
            try {
                // Clearing instead of creating new lists keeps the same objects that the adapters
                // may already hold.
                if (widget.recentItems == null) {
                    widget.recentItems = new ArrayList<RecentItem>();
                } else {
                    widget.recentItems.clear();
                }
                if (widget.overflowItems == null) {
                    widget.overflowItems = new ArrayList<RecentItem>();
                } else {
                    widget.overflowItems.clear();
                }
                // Each returned string is parsed as a flattened component name below, and entries
                // that do not parse are skipped.
                List<String> recentsList = (ArrayList<String>) DrawerSortByFavoriteManager.getInstance(widget.context).getRecentsFavoriteList(-1);
                IconCache iconCache = LauncherAppState.getInstance().getIconCache();
                if (recentsList.size() > 0) {

                    LauncherAppsCompat appsCompat = LauncherAppsCompat.getInstance(widget.context);
                    for (int i = 0; i < recentsList.size(); ++i) {
                        // Every entry gets its own MAIN/LAUNCHER intent, which later becomes the
                        // item's launch intent.
                        Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        ComponentName componentName = ComponentName.unflattenFromString(recentsList.get(i));
                        if (componentName != null) {
                            ShortcutInfo shortcutInfo = new ShortcutInfo();
                            launchIntent.setComponent(componentName);
                            // Fills the title and icon from the icon cache, using the activity
                            // resolved for the current user.
                            iconCache.getTitleAndIcon(shortcutInfo, componentName, appsCompat.resolveActivity(launchIntent, UserHandleCompat.myUserHandle()), UserHandleCompat.myUserHandle(), false, false);
                            // Starting an activity from a non-Activity context requires
                            // FLAG_ACTIVITY_NEW_TASK. RecentClickListener starts this intent from
                            // the widget's context.
                            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shortcutInfo.intent = launchIntent;

                            RecentItem item = new RecentItem(shortcutInfo, shortcutInfo.title, componentName.toString(), shortcutInfo.getIcon(iconCache));
                            // Parsed entries fill recentItems first, then overflowItems, and later
                            // ones are dropped. For example, twenty entries give eight plus eight,
                            // and the loop stops at the sixteenth.
                            if (widget.recentItems.size() < 8) {
                                widget.recentItems.add(item);
                                totalAdded++;
                            } else if (widget.overflowItems.size() < 8) {
                                widget.overflowItems.add(item);
                                totalAdded++;
                            }
                            // Stops as soon as both lists are full, so later entries are never
                            // resolved.
                            if (widget.recentItems.size() >= 8 && widget.overflowItems.size() >= 8) {
                                break;
                            }
                        }
                    }
                }
                // Extra entries are added only while the overflow list has room. Each goes to
                // recentItems first, then overflowItems, and is dropped once both hold eight. For
                // example, with three recents, the settings and theme entries become items four
                // and five of the first grid.
                if (widget.overflowItems.size() < 8) {
                    ShortcutInfo shortcutInfo = new ShortcutInfo();
                    shortcutInfo.title = widget.context.getResources().getString(R.string.app_launcher_setting_drawer);
                    // RecentClickListener opens launcher settings for this entry by matching the
                    // bare package className together with launcher_setting in the intent's
                    // toString text.
                    shortcutInfo.intent = AppUtil.getIntentURI("com.welrovan.os14.launcher", "launcher_setting");
                    shortcutInfo.setIcon(Utilities.createIconBitmap(widget.context.getResources().getDrawable(R.drawable.os14_setting), widget.context));

                    // className is the bare package name here, unlike the component-based entries.
                    RecentItem item = new RecentItem(shortcutInfo, shortcutInfo.title, "com.welrovan.os14.launcher", shortcutInfo.getIcon(iconCache));
                    if (widget.recentItems.size() < 8) {
                        widget.recentItems.add(item);
                    } else if (widget.overflowItems.size() < 8) {
                        widget.overflowItems.add(item);
                    }

                    totalAdded++;

                    shortcutInfo = new ShortcutInfo();
                    shortcutInfo.title = widget.context.getResources().getString(R.string.menu_theme);
                    // Recognised on tap the same way, through the text theme in the intent's
                    // toString.
                    shortcutInfo.intent = AppUtil.getIntentURI("com.welrovan.os14.launcher", "theme");
                    shortcutInfo.setIcon(Utilities.createIconBitmap(widget.context.getResources().getDrawable(R.drawable.os14_theme), widget.context));

                    item = new RecentItem(shortcutInfo, shortcutInfo.title, "com.welrovan.os14.launcher", shortcutInfo.getIcon(iconCache));
                    if (widget.recentItems.size() < 8) {
                        widget.recentItems.add(item);
                    } else if (widget.overflowItems.size() < 8) {
                        widget.overflowItems.add(item);
                    }
                    totalAdded++;

                    // The gallery, calendar, camera and email intents are found through the
                    // package manager. Each is added only when the helper returns an intent and
                    // addRecentItem resolves it to an activity.
                    final PackageManager pm = widget.getContext().getPackageManager();
                    Intent gallery = AppUtil.getGalleryIntent(pm);
                    String galleryTag = TAG;
                    String galleryLog = "图库" + gallery;
                    if (gallery != null) {
                        totalAdded = addRecentItem(widget, iconCache, gallery, totalAdded);
                    }

                    Intent calender = AppUtil.getCalenderIntent(pm);
                    String calenderTag = TAG;
                    String calenderLog = "日历" + calender;
                    if (calender != null) {
                        totalAdded = addRecentItem(widget, iconCache, calender, totalAdded);
                    }

                    Intent camera = AppUtil.getCameraIntent(pm);
                    String cameraTag = TAG;
                    String cameraLog = "相机" + camera;
                    if (camera != null) {
                        totalAdded = addRecentItem(widget, iconCache, camera, totalAdded);
                    }

                    Intent email = AppUtil.getEmailIntent(pm);
                    String emailTag = TAG;
                    String emailLog = "邮箱" + email;
                    if (email != null) {
                        totalAdded = addRecentItem(widget, iconCache, email, totalAdded);
                    }

                    Intent music = AppUtil.getMusicIntent(pm);
                    String musicTag = TAG;
                    String musicLog = "音乐" + music;
                    totalAdded = addRecentItem(widget, iconCache, music, totalAdded);

                    Intent gplayIntent = AppUtil.getGPIntent();
                    totalAdded = addRecentItem(widget, iconCache, gplayIntent, totalAdded);
                }
            } catch (Exception e) {
            }
            // Returns the running count, also after an exception; in that case the lists keep
            // whatever was added before it.
            return totalAdded;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            SidebarRecentWidget widget = activityRef.get();
            if (widget != null) {
                // A View's postDelayed runs on the UI thread, so the adapters are changed there
                // one second after the load finishes.
                widget.postDelayed(new RecentsUpdateRunnable(this, result, widget), 1000);
            }
        }

        LoadRecentsTask(SidebarRecentWidget sidebarRecentWidget) {
            this.activityRef = new WeakReference<SidebarRecentWidget>(sidebarRecentWidget);
        }
    }

    /**
     * Resolves intent to a launcher activity for the current user and sets that component on the
     * passed intent in place. It places the item in the first list with room. It returns
     * totalAdded plus one when the intent resolved and the same value when it did not.
     */
    static int addRecentItem(SidebarRecentWidget widget, IconCache iconCache, Intent intent, int totalAdded) {
        LauncherActivityInfoCompat pacInfo = LauncherAppsCompat.getInstance(widget.context).resolveActivity(intent, UserHandleCompat.myUserHandle());
        if (pacInfo != null && pacInfo.getComponentName() != null) {
            ShortcutInfo info = new ShortcutInfo();
            intent.setComponent(pacInfo.getComponentName());
            info.intent = intent;
            iconCache.getTitleAndIcon(info, pacInfo.getComponentName(), pacInfo, UserHandleCompat.myUserHandle(), false, false);
            RecentItem item = new RecentItem(info, info.title, pacInfo.getComponentName().toString(), info.getIcon(iconCache));
            if (widget.recentItems.size() < 8) {
                widget.recentItems.add(item);
            } else if (widget.overflowItems.size() < 8) {
                widget.overflowItems.add(item);
            }
            totalAdded++;
        }
        return totalAdded;
    }

    static void startRecentsLoad(SidebarRecentWidget widget) {
        // Cleared before the task starts, so scheduleRefresh does not count a pending load as
        // done.
        widget.loaded = false;
        new LoadRecentsTask(widget).execute();
    }

    /**
     * One cell's data. className is a ComponentName's toString text, or the bare launcher package
     * name for the two built-in entries. RecentClickListener tells the two kinds apart by this
     * value.
     */
    static class RecentItem {
        Bitmap icon;
        ShortcutInfo info;
        String className;
        CharSequence title;

         RecentItem(ShortcutInfo info, CharSequence title, String className, Bitmap icon) {
             this.info = info;
             this.title = title;
             this.className = className;
             this.icon = icon;
        }
    }

    private void scheduleRefresh() {
        // Returns early only when a load has been applied and recentItems is null or non-empty.
        // Otherwise it cancels any pending load and schedules a new one in five seconds, so
        // repeated calls within that window lead to one load.
        if (loaded && (recentItems == null || recentItems.size() > 0)) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                startRecentsLoad(SidebarRecentWidget.this);
            }
        }, 5000);
    }

    public void refresh() {
        // Public entry to the same check-and-schedule logic that runs on attach.
        scheduleRefresh();
    }

    private Context context;

    public SidebarRecentWidget(Context context) {
        super(context, null);
        this.context = context;
        // Night mode is read once here and passed to both adapters and the arrow tint; later
        // changes reach the adapters through setNightMode.
        nightMode3 = SettingData.getNightModeEnable(context);
        loaded = false;
        LayoutInflater.from(this.context).inflate(R.layout.sidebar_recent_layout, this, true);
        this.recentsGrid = (RecyclerView) findViewById(R.id.recent_apps_grid);
        this.expandGrid = (RecyclerView) findViewById(R.id.recent_apps_expand_grid);
        this.arrowView = (AppCompatImageView) findViewById(R.id.arrow);
        this.arrowView.setOnClickListener(this);
        this.recentsGrid.setItemAnimator(new DefaultItemAnimator());
        this.expandGrid.setItemAnimator(new DefaultItemAnimator());
        this.recentsAdapter = new RecentAppsAdapter(this.context, nightMode3);
        this.expandAdapter = new RecentAppsAdapter(this.context, nightMode3);
        this.recentsGrid.setAdapter(this.recentsAdapter);
        this.expandGrid.setAdapter(this.expandAdapter);
        // Both grids use four columns, so each full list of eight items fills two rows.
        this.recentsGrid.setLayoutManager(new GridLayoutManager(context, 4));
        this.expandGrid.setLayoutManager(new GridLayoutManager(context, 4));
        iconView = (ImageView) this.findViewById(R.id.recent_icon);
        titleView = (TextView) this.findViewById(R.id.title);
        titleView.setTextColor(getForegroundColor());
        this.container = (LinearLayout) findViewById(R.id.container);
        // On the IS_OS14_LAUNCHER build the header icon and title are removed, and the container's
        // bottom padding is set to zero.
        if (Utilities.IS_OS14_LAUNCHER) {
            titleView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            this.container.setPadding(this.container.getPaddingLeft(), this.container.getPaddingTop(), this.container.getPaddingRight(), 0);
        }

        Drawable arrow = getResources().getDrawable(R.drawable.item_drop_arrow);
        if (nightMode3) {
            arrowView.setImageDrawable(arrow);
            arrowView.setColorFilter(0xffffffff);
        } else {
            arrowView.setImageDrawable(arrow);
            arrowView.setColorFilter(0xff000000);
        }
        // The drawable takes the blur ratio scaled to 0–255; for example, a ratio of 0.5 gives
        // alpha 127.
        arrow.setAlpha((int) (255 * getBlurEndRatio()));
        titleView.setAlpha(getBlurEndRatio());
    }

    @Override
    public final void setNightMode(boolean b) {
        super.setNightMode(b);
        // These null checks cover calls that arrive before the constructor has created the
        // adapters.
        if (recentsAdapter != null) {
            recentsAdapter.setNightMode(b);
        }
        if (expandAdapter != null) {
            expandAdapter.setNightMode(b);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach may start a new load, subject to the loaded check in scheduleRefresh.
        scheduleRefresh();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
