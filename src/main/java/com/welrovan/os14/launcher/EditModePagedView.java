/*
 * Builds the edit-mode picker of a home-screen launcher: a paged strip that shows built-in tool
 * entries, installed apps, widgets or wallpaper choices, depending on mContentType. The first
 * onMeasure with apps and widgets present computes the grid and page counts, then
 * invalidatePageData leads to syncPages, which creates empty pages, and to syncPageItems, which
 * fills one page at a time. Widget previews are produced by AppsCustomizeAsyncTask jobs held in
 * mRunningTasks, whose thread priority follows the distance to the page being viewed. Taps add
 * items to the workspace page nearest the screen centre, either directly or through a setup screen
 * whose reply broadcast SelectWidgetReceiver turns into the widget. Long presses start drags
 * through the DragController given to setup, and setup must run before taps, drags or the first
 * data measure, since they all use mLauncher.
 */
package com.welrovan.os14.launcher;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.colorpicker.ColorPickerPreference;
import com.welrovan.os14.launcher.data.DrawerSortByFavoriteManager;
import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.launcher.hideapps.App;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.launcher.util.GestureActionUtil;
import com.welrovan.os14.launcher.widget.PendingAddShortcutInfo;
import com.welrovan.os14.launcher.widget.PendingAddWidgetInfo;
import com.welrovan.os14.wallpaper.TransparentWpaperService;
import com.welrovan.os14.wallpaper.WallpaperTheme;
import com.welrovan.os14.widget.clock.ClockSettingActivity;
import com.welrovan.os14.widget.freestyle.FreeStyleSelectStyleActivity;
import com.welrovan.os14.widget.rahmen.RahmenWidgetView;
import com.welrovan.os14.widget.rahmen.SelectRahmenActivity;
import com.welrovan.os14.widget.search.SelectSearchStyleActivity;
import com.welrovan.select.view.BaseRecyclerViewScrubber;

import common.base.data.util.CommonUtil;
import common.stats.core.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The Apps/Customize page that displays all the applications, widgets, and shortcuts.
 */
public class EditModePagedView extends PagedViewWithDraggableItems implements DragSource, View.OnClickListener, View.OnKeyListener, PagedViewIcon.PressedCallback, PagedViewWidget.ShortPressListener, BaseRecyclerViewScrubber.ScrubberCallback {
    /**
     * Width of a page's content area, set in onMeasure as the measured width minus this view's
     * left and right padding; setupPage and setupLayoutPage use it as an AT_MOST measure bound,
     * and the widget and wallpaper cell sizes are derived from it.
     */
    private int mContentHeight;
    /**
     * Height of a page's content area, set in onMeasure as the measured height minus top and
     * bottom padding; it bounds page measurement and is split into rows for widget and wallpaper
     * cells.
     */
    private int mContentWidth;
    /**
     * Receives the drag started for a widget or shortcut preview in beginDragging; assigned only
     * in setup.
     */
    private DragController mDragController;
    boolean mInTransition;
    Launcher mLauncher;
    /**
     * Page counts per content type, recomputed by updatePageCounts; syncPages builds exactly the
     * count for the current mContentType, and getCurrentPageDescription reports it as the total.
     */
    private int mNumAppsPages;
    private int mNumToolsAndAppsPages;
    private int mNumToolsPages;
    private int mNumWallpaperPages;
    private int mNumWidgetPages;
    /**
     * Holds the tapped custom widget while its setup screen is open; onClick sets it, and
     * SelectWidgetReceiver places it and then clears it when the setup screen's broadcast comes
     * back.
     */
    PendingAddKKWidgetInfo mPendingAddKKWidgetInfo;
    /**
     * The icon last reported pressed through iconPressed; kept so its pressed look can be reset
     * when another icon is pressed.
     */
    private PagedViewIcon mPressedIcon;
    WidgetPreviewLoader mWidgetPreviewLoader;
    /**
     * Chooses which list the pages show: syncPages, syncPageItems, getCurrentPageDescription and
     * onMeasure all branch on it, so changing it needs a fresh syncPages to rebuild the pages.
     */
    ContentType mContentType = ContentType.TOOL_AND_APPS;
    /**
     * Index of an item to bring back into view on the first data measure, with -1 meaning none;
     * onMeasure turns it into a page and onPageEndMoving resets it to -1 after the first page
     * settle.
     */
    private int mSaveInstanceStateItemIndex = -1;
    /**
     * Posted by onShortPress for widgets without a configure activity, and removed again in
     * cleanupWidgetPreloading if the press ends before they run.
     */
    private Runnable mInflateWidgetRunnable = null;
    private Runnable mBindWidgetRunnable = null;
    /**
     * Progress of widget preloading that cleanupWidgetPreloading must undo: -1 means nothing to
     * undo, and 0, 1 and 2 select the cleanup case; onShortPress sets 0 when it posts the
     * runnables.
     */
    int mWidgetCleanupState = -1;
    /**
     * App widget id allocated while preloading, or -1; cleanupWidgetPreloading deletes it from the
     * widget host in states 1 and 2 when the widget was not added.
     */
    int mWidgetLoadingId = -1;
    /**
     * The widget whose long press started preloading; beginDragging refuses to drag a
     * PendingAddWidgetInfo while this is null, and cleanupWidgetPreloading always nulls it.
     */
    PendingAddWidgetInfo mCreateWidgetInfo = null;
    /**
     * True from the start of a widget drag until onDropCompleted; while it is set,
     * cleanUpShortPress leaves the preloaded widget alone because the drag still needs it.
     */
    private boolean mDraggingWidget = false;
    /**
     * Deferred widget page work; cancelAllTasks empties both lists together with the running
     * tasks.
     */
    private ArrayList<AsyncTaskPageData> mDeferredSyncWidgetPageItems = new ArrayList<>();
    ArrayList<Runnable> mDeferredPrepareLoadWidgetPreviewsTasks = new ArrayList<>();
    /**
     * Scratch rectangle filled by AppWidgetResizeFrame.getWidgetSizeRanges in
     * getDefaultOptionsForWidget, reused to avoid an allocation per call.
     */
    private Rect mTmpRect = new Rect();

    /** Finds the games among the apps in the background, then makes the game folder with them. */
    private class GameScanTask extends AsyncTask<Void, Void, ArrayList<ComponentName>> {
        /**
         * Shown before the task starts and dismissed in onPostExecute, so the user cannot act
         * until the scan finishes.
         */
        private final ProgressDialog progressDialog;

        GameScanTask(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        @Override
        protected ArrayList<ComponentName> doInBackground(Void... params) {
            // Runs on a pool thread: checks every app's package against the launcher provider and
            // returns the component names of those it reports as games; apps without a component
            // are skipped, and a missing provider yields an empty list.
            LauncherProvider launcherProvider = LauncherAppState.getLauncherProvider();
            ArrayList<ComponentName> cns = new ArrayList<>();
            if (null != launcherProvider) {
                for (AppInfo appInfo : mApps) {
                    if (null == appInfo.componentName) {
                        continue;
                    }
                    String packageName = appInfo.componentName.getPackageName();
                    if (launcherProvider.isGameApp(packageName)) {
                        cns.add(appInfo.componentName);
                    }
                }
            }
            return cns;
        }

        @Override
        protected void onPostExecute(ArrayList<ComponentName> cns) {
            // Runs on the UI thread after the scan; the dialog is dismissed first and the folder
            // is then added with whatever list the scan produced, including an empty one.
            progressDialog.dismiss();
            mLauncher.addGameBoostFolder(cns);
        }
    }

    /**
     * Registered for four actions in setup and unregistered in destory; it completes the custom
     * widget adds that onClick started.
     */
    private BroadcastReceiver selectWidget = new SelectWidgetReceiver();

    /** Completes the add of a launcher widget when its setup screen reports back. */
    private class SelectWidgetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            // Each action completes the pending custom widget in its own way: the checks differ
            // per action, and the pending info is cleared after use so a repeated broadcast finds
            // nothing to place.
            if (data != null) {
                String action = data.getAction();
                if (TextUtils.equals(action, "com.welrovan.os14..rahmen.ACTION_SELECT_RAHMEN_TO_PHOTO")) {
                    int widgetId = data.getIntExtra("widget_id", -1);
                    boolean isDropWidget = data.getBooleanExtra("is_drop_widget", false);
                    // The reply is honoured only when its widget id equals the provider's next new
                    // item id, which onClick passed to the setup screen, and a widget is still
                    // pending; otherwise the broadcast is ignored.
                    if (widgetId != (int) LauncherAppState.getLauncherProvider().getNextNewItemId() || mPendingAddKKWidgetInfo == null) {
                        return;
                    }
                    int[] position = null;
                    if (isDropWidget) {
                        // A reply from a drop uses the workspace's current target cell; a tap
                        // passes null and createCustomWidget then lets the launcher choose the
                        // cell.
                        position = mLauncher.mWorkspace.mTargetCell;
                    }
                    // Only when the frame widget was actually added does the photo picker open for
                    // the same widget id.
                    if (createCustomWidget(mPendingAddKKWidgetInfo.info, mPendingAddKKWidgetInfo, position)) {
                        RahmenWidgetView.openPicker(mLauncher, widgetId);
                    }
                    // Cleared whatever createCustomWidget returned, so a failed add also ends this
                    // pending request.
                    mPendingAddKKWidgetInfo = null;
                    AnalyticsUtil.logEvent(mLauncher, "Widget", "Add frame widget");
                } else if (TextUtils.equals(action, "com.welrovan.os14..kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE")) {
                    // This action carries the id under the standard app widget id extra and the
                    // drop flag under a different key than the frame action.
                    int widgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    boolean isDropWidget = data.getBooleanExtra("extra_is_drop_widget", false);
                    if (widgetId != (int) LauncherAppState.getLauncherProvider().getNextNewItemId() || mPendingAddKKWidgetInfo == null) {
                        return;
                    }
                    int[] position = null;
                    if (isDropWidget) {
                        position = mLauncher.mWorkspace.mTargetCell;
                    }
                    createCustomWidget(mPendingAddKKWidgetInfo.info, mPendingAddKKWidgetInfo, position);
                    mPendingAddKKWidgetInfo = null;
                    AnalyticsUtil.logEvent(mLauncher, "Widget", "Add free style widget");
                } else if (TextUtils.equals(action, "action_clock_view_update")) {
                    // The clock reply carries no widget id, so only the pending info is checked;
                    // onClick starts the clock setup with a fixed value instead of the next item
                    // id.
                    boolean isDropWidget = data.getBooleanExtra("extra_is_drop_widget", false);
                    if (mPendingAddKKWidgetInfo == null) {
                        return;
                    }
                    int[] position = null;
                    if (isDropWidget) {
                        position = mLauncher.mWorkspace.mTargetCell;
                    }
                    createCustomWidget(mPendingAddKKWidgetInfo.info, mPendingAddKKWidgetInfo, position);
                    mPendingAddKKWidgetInfo = null;
                    AnalyticsUtil.logEvent(mLauncher, "Widget", "Add kk clock widget");
                } else if (TextUtils.equals(action, "action_create_search_widget_view")) {
                    // The id is checked before the pending info here; a matching reply with
                    // nothing pending returns without adding anything.
                    int widgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    boolean isDropWidget = data.getBooleanExtra("is_drop_widget", false);
                    if (widgetId != (int) LauncherAppState.getLauncherProvider().getNextNewItemId()) {
                        return;
                    }
                    int[] position = null;
                    if (isDropWidget) {
                        position = mLauncher.mWorkspace.mTargetCell;
                    }
                    if (mPendingAddKKWidgetInfo != null) {
                        createCustomWidget(mPendingAddKKWidgetInfo.info, mPendingAddKKWidgetInfo, position);
                        mPendingAddKKWidgetInfo = null;
                    }
                }
            }
        }
    }

    /**
     * Preview bitmaps keyed by custom widget id, filled in loadWidgetPreviewsInBackground so each
     * preview is built once and reused when pages are rebuilt.
     */
    private HashMap<Integer, Bitmap> mBitmapCache = new HashMap<>();
    private final LayoutInflater mLayoutInflater;
    private final PackageManager mPackageManager;
    protected IconCache mIconCache;
    private Canvas mCanvas;
    /**
     * Preview tasks still alive; prepareLoadWidgetPreviewsTask adds and prunes them, snapToPage
     * and onSyncWidgetPageItems re-rank their priorities, and cancelAllTasks empties the list.
     */
    ArrayList<AppsCustomizeAsyncTask> mRunningTasks;
    /**
     * Built-in tool entries made in the constructor; they precede the apps on TOOL_AND_APPS pages.
     */
    ArrayList<AppInfo> mTools;
    /**
     * Apps given through setApps; onMeasure waits for this list to be non-empty before building
     * pages.
     */
    ArrayList<AppInfo> mApps;
    /**
     * Mixed widget entries (custom widget infos and provider or resolve infos) shown on WIDGET
     * pages; syncPageItems picks the view setup by each entry's runtime type.
     */
    ArrayList<Object> mWidgets;
    ArrayList<Object> mWallpapers;
    /**
     * The wallpaper grid is 3 columns by 1 row with a 5 px gap, used both between columns and
     * rows.
     */
    private int mWallpaperWidthGap;
    private int mWallpaperCountX;
    private int mWallpaperCountY;
    private int mWidgetHeightGap;
    private int mWidgetWidthGap;
    /**
     * The widget grid is 2 columns by 1 row; page counts and the restore index in onMeasure use
     * these values.
     */
    int mWidgetCountX;
    private int mWidgetCountY;
    /**
     * Measured in onMeasure with the page padding and content bounds.
     */
    PagedViewCellLayout mWidgetSpacingLayout;

    public EditModePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = LayoutInflater.from(context);
        mPackageManager = context.getPackageManager();
        mIconCache = LauncherAppState.getInstance().getIconCache();
        mCanvas = new Canvas();
        mRunningTasks = new ArrayList<>();

        // Built-in tool entries
        mTools = new ArrayList<>();
        mApps = new ArrayList<>();

        // Tool entries exist only when the iOS-style flag is off; each gets a specialTag (256,
        // 261, 259, 257, 258) that onClick matches to pick its action, and the list order here is
        // the order shown.
        if (!Utilities.IS_IOS_LAUNCHER) {
            final AppInfo folderApp = new AppInfo();
            folderApp.title = getResources().getString(R.string.edit_mode_tool_folder);
            folderApp.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_mode_tool_folder);
            folderApp.specialTag = 256;
            mTools.add(folderApp);

            final AppInfo tools = new AppInfo();
            tools.title = getResources().getString(R.string.toolbox_folder);
            tools.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_mode_tool_toolbox);
            tools.specialTag = 261;
            mTools.add(tools);

            final AppInfo mostUseFolder = new AppInfo();
            mostUseFolder.title = getResources().getString(R.string.most_used_folder);
            mostUseFolder.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_mode_tool_most_used);
            mostUseFolder.specialTag = 259;
            mTools.add(mostUseFolder);

            final AppInfo superFolder = new AppInfo();
            superFolder.title = getResources().getString(R.string.edit_mode_tool_super_folder);
            superFolder.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_mode_tool_super_folder);
            superFolder.specialTag = 257;
            mTools.add(superFolder);

            final AppInfo privateFolder = new AppInfo();
            privateFolder.title = getResources().getString(R.string.edit_mode_tool_private_folder);
            privateFolder.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_mode_tool_private_folder);
            privateFolder.specialTag = 258;
            mTools.add(privateFolder);
        }

        // Starts from the host's custom widget infos and appends the built-in custom widgets, each
        // with a fixed id, default span and minimum span; the id later chooses the tap action in
        // onClick and the event name in createCustomWidget.
        mWidgets = new ArrayList<Object>(LauncherKKWidgetHost.getKKWidgetInfo(context, true));
        LauncherAppWidgetInfo frameWidget = new LauncherAppWidgetInfo(8087, 5);
        frameWidget.spanX = 4;
        frameWidget.spanY = 3;
        frameWidget.minSpanX = LauncherKKWidgetHost.MINSPAN_WIDGET.x;
        frameWidget.minSpanY = LauncherKKWidgetHost.MINSPAN_WIDGET.y;

        LauncherAppWidgetInfo switchWidget = CommonUtil.addAndCreateWidgetInfo(mWidgets, frameWidget, 8089, 5);
        switchWidget.spanX = 4;
        switchWidget.spanY = 1;
        switchWidget.minSpanX = LauncherKKWidgetHost.MINSPAN_SWITCH_WIDGET.x;
        switchWidget.minSpanY = LauncherKKWidgetHost.MINSPAN_SWITCH_WIDGET.y;

        LauncherAppWidgetInfo freeStyleWidget = CommonUtil.addAndCreateWidgetInfo(mWidgets, switchWidget, 8091, 5);
        freeStyleWidget.spanX = 4;
        freeStyleWidget.spanY = 4;
        freeStyleWidget.minSpanX = LauncherKKWidgetHost.MINSPAN_WIDGET.x;
        freeStyleWidget.minSpanY = LauncherKKWidgetHost.MINSPAN_WIDGET.y;

        LauncherAppWidgetInfo analogClockWidget = CommonUtil.addAndCreateWidgetInfo(mWidgets, freeStyleWidget, 8090, 5);
        analogClockWidget.spanX = 2;
        analogClockWidget.spanY = 2;
        analogClockWidget.minSpanX = LauncherKKWidgetHost.MINSPAN_WIDGET.x;
        analogClockWidget.minSpanY = LauncherKKWidgetHost.MINSPAN_WIDGET.y;

        LauncherAppWidgetInfo boostWidget = CommonUtil.addAndCreateWidgetInfo(mWidgets, analogClockWidget, 8092, 5);
        boostWidget.spanX = 1;
        boostWidget.spanY = 1;
        boostWidget.minSpanX = LauncherKKWidgetHost.MINSPAN_WIDGET.x;
        boostWidget.minSpanY = LauncherKKWidgetHost.MINSPAN_WIDGET.y;

        LauncherAppWidgetInfo digitalClockWidget = CommonUtil.addAndCreateWidgetInfo(mWidgets, boostWidget, 8093, 5);
        digitalClockWidget.spanX = 4;
        digitalClockWidget.spanY = 1;
        digitalClockWidget.minSpanX = LauncherKKWidgetHost.MINSPAN_DIGITAL_CLOCK_WIDGET.x;
        digitalClockWidget.minSpanY = LauncherKKWidgetHost.MINSPAN_DIGITAL_CLOCK_WIDGET.y;

        LauncherAppWidgetInfo batteryWidget = CommonUtil.addAndCreateWidgetInfo(mWidgets, digitalClockWidget, 8096, 5);
        batteryWidget.spanX = 2;
        batteryWidget.spanY = 2;
        batteryWidget.minSpanX = LauncherKKWidgetHost.MINSPAN_BATTERY.x;
        batteryWidget.minSpanY = LauncherKKWidgetHost.MINSPAN_BATTERY.y;
        // The battery widget is appended to the list directly.
        mWidgets.add(batteryWidget);

        // Inserting at index 0 three times in this order leaves the entries as -1000, -1001, -1002
        // at the very front: after the first insert the list starts [-1002], then [-1001, -1002],
        // then [-1000, -1001, -1002].
        mWidgets.add(0, LauncherKKWidgetHost.getFackAction(-1002));
        mWidgets.add(0, LauncherKKWidgetHost.getFackAction(-1001));
        mWidgets.add(0, LauncherKKWidgetHost.getFackAction(-1000));

        // Wallpaper choices come from WallpaperTheme; syncWallpaperPageItems only renders entries
        // of type WallpaperItem2.
        mWallpapers = new ArrayList<Object>(WallpaperTheme.getItems());
        mWallpaperWidthGap = 5;
        mWallpaperCountX = 3;
        mWallpaperCountY = 1;

        // The device profile's edge margin serves as both the horizontal and vertical gap between
        // widget cells.
        mWidgetHeightGap = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().edgeMarginPx;
        mWidgetWidthGap = mWidgetHeightGap;
        mWidgetCountX = 2;
        mWidgetCountY = 1;

        // Used only as a measuring reference; onMeasure pads and measures it with the page bounds.
        mWidgetSpacingLayout = new PagedViewCellLayout(getContext(), null);

        mFadeInAdjacentScreens = false;

        // Styles 2, 3 and 4 choose TOOL_AND_APPS, or WIDGET when the iOS-style flag is set; any
        // other style leaves the field at its initial TOOL_AND_APPS.
        int editModeStyle = SettingData.getDesktopEditmodeStyle(context);
        if (editModeStyle != 2 && editModeStyle != 4 && editModeStyle != 3) {
            Launcher.isGalaxySTheme();
        } else {
            mContentType = ContentType.TOOL_AND_APPS;
            if (Utilities.IS_IOS_LAUNCHER) {
                mContentType = ContentType.WIDGET;
            }
        }

        // AUTO is raised to YES so accessibility services treat the pager as important, which
        // getCurrentPageDescription relies on.
        if (getImportantForAccessibility() == IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    /**
     * Runs on the task's thread and appends one preview per item to data.generatedImages in item
     * order, so index i of the images matches item i; every item is cast to LauncherAppWidgetInfo.
     */
    void loadWidgetPreviewsInBackground(AppsCustomizeAsyncTask task, AsyncTaskPageData data) {
        if (task != null) {
            android.os.Process.setThreadPriority(task.threadPriority);
        }
        ArrayList<Object> items = data.items;
        ArrayList<Bitmap> images = data.generatedImages;
        int count = items.size();
        for (int i = 0; i < count; i++) {
            if (task != null) {
                // Checked before each item so a task cancelled by paging stops between previews;
                // already generated images stay in the list.
                if (task.isCancelled()) {
                    return;
                }
                // Re-applied per item because snapToPage and onSyncWidgetPageItems can change
                // task.threadPriority while the task runs.
                android.os.Process.setThreadPriority(task.threadPriority);
            }
            LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) items.get(i);
            // Previews are cached per widget id
            Bitmap preview = mBitmapCache.get(info.appWidgetId);
            if (preview == null) {
                preview = mWidgetPreviewLoader.getKKWidgetPreview(mLauncher.getPackageManager(),
                        mLauncher.getPackageName(), LauncherKKWidgetHost.getPreviewImage(info));
                mBitmapCache.put(info.appWidgetId, preview);
            }
            // Cached and newly built previews are both appended, so the image list always grows in
            // step with the item index.
            images.add(preview);
        }
    }

    /**
     * Applies a finished page's previews on the UI thread: child i of the grid page gets image i;
     * pages that are no longer a grid are skipped.
     */
    void onSyncWidgetPageItems(AsyncTaskPageData data) {
        try {
            View content = getPageAt(data.page);
            if (content instanceof PagedViewGridLayout) {
                PagedViewGridLayout layout = (PagedViewGridLayout) content;
                int count = data.items.size();
                Resources res = mLauncher.getResources();
                for (int i = 0; i < count; i++) {
                    // A child may be missing when the page was cleared after the task started;
                    // such slots are skipped.
                    PagedViewWidget widget = (PagedViewWidget) layout.getChildAt(i);
                    if (widget != null) {
                        Bitmap preview = data.generatedImages.get(i);
                        widget.applyPreview(new FastBitmapDrawable(preview), false);
                        widget.setWidgetNameColor(res.getColor(android.R.color.white));
                    }
                }
                enableHwLayersOnVisiblePages();
                // After a page finishes, the remaining tasks are re-ranked against the current
                // page so the nearest pages load first.
                for (AppsCustomizeAsyncTask task : mRunningTasks) {
                    task.threadPriority = getThreadPriorityForPage(task.page);
                }
            }
        } finally {
            // In finally so the page data is released even if applying a preview throws.
            data.cleanup(false);
        }
    }

    /**
     * Starts a background preview load for one widget page after pruning tasks outside the page
     * window around mCurrentPage; tasks kept inside the window get a new priority.
     */
    void prepareLoadWidgetPreviewsTask(int page, ArrayList<Object> widgets, int cellWidth, int cellHeight, int cellCountX) {
        // Cancel tasks of pages that are no longer near the current page
        Iterator<AppsCustomizeAsyncTask> iter = mRunningTasks.iterator();
        while (iter.hasNext()) {
            AppsCustomizeAsyncTask task = iter.next();
            int taskPage = task.page;
            // The window is getAssociatedLowerPageBound..getAssociatedUpperPageBound, for example
            // pages 0 to 4 of ten when the current page is 0.
            if (taskPage >= getAssociatedLowerPageBound(mCurrentPage)
                    && taskPage <= getAssociatedUpperPageBound(mCurrentPage)) {
                task.threadPriority = getThreadPriorityForPage(taskPage);
                continue;
            }
            task.cancel(false);
            iter.remove();
        }
        // Pages farther from the viewed page wait longer: a load priority of 2 gives 400 ms, and 0
        // gives no wait.
        final int sleepMs = Math.max(0, getWidgetPageLoadPriority(page) * 200);
        // The page data carries the sleep time into the background callback and a second callback
        // that delivers the results; both are built from this view.
        AsyncTaskPageData pageData = new AsyncTaskPageData(page, widgets, cellWidth, cellHeight,
                new EditModePagedView$8(this, sleepMs), new EditModePagedView$9(this), mWidgetPreviewLoader);
        AppsCustomizeAsyncTask loadTask = new AppsCustomizeAsyncTask(page, AsyncTaskPageData.Type.LoadWidgetPreviewData);
        loadTask.threadPriority = getThreadPriorityForPage(page);
        // The thread pool executor lets several page loads run at once instead of queuing behind
        // one another.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new AsyncTaskPageData[]{pageData});
        mRunningTasks.add(loadTask);
    }

    /**
     * Undoes widget preloading when the long-pressed widget was not added, then resets all
     * preloading state either way; the switch works on the state recorded when preloading stopped.
     */
    private void cleanupWidgetPreloading(boolean widgetWasAdded) {
        if (!widgetWasAdded) {
            final PendingAddWidgetInfo createWidgetInfo = mCreateWidgetInfo;
            mCreateWidgetInfo = null;

            // Clean up the widget resources
            switch (mWidgetCleanupState) {
                // In state 0 the bind and inflate runnables may still be queued, so both are
                // removed and nothing else exists yet.
                case 0: {
                    removeCallbacks(mBindWidgetRunnable);
                    removeCallbacks(mInflateWidgetRunnable);
                    break;
                }
                // In state 1 an app widget id was allocated; it is returned to the host and the
                // still-queued inflate step is removed.
                case 1: {
                    if (mWidgetLoadingId != -1) {
                        mLauncher.getAppWidgetHost().deleteAppWidgetId(mWidgetLoadingId);
                    }
                    removeCallbacks(mInflateWidgetRunnable);
                    break;
                }
                // In state 2 the bound widget view exists; its id is freed and the view is taken
                // off the drag layer. createWidgetInfo was saved before mCreateWidgetInfo was
                // nulled.
                case 2: {
                    if (mWidgetLoadingId != -1) {
                        mLauncher.getAppWidgetHost().deleteAppWidgetId(mWidgetLoadingId);
                    }
                    final AppWidgetHostView widget = createWidgetInfo.boundWidget;
                    // Remove the widget from the drag layer
                    mLauncher.getDragLayer().removeView(widget);
                    break;
                }
            }
        }

        // Clean up internal state
        mWidgetCleanupState = -1;
        // Reset whether or not the widget was added, so the next long press starts from a clean
        // state; the static short-press target is cleared with it.
        mWidgetLoadingId = -1;
        mCreateWidgetInfo = null;
        PagedViewWidget.sShortpressTarget = null;
    }

    /**
     * Checks that a spanX by spanY block is free on the workspace page nearest the screen centre;
     * the cell arguments only seed the array that findCellForSpan overwrites.
     */
    private boolean completeAddSpace(int cellX, int cellY, int spanX, int spanY) {
        int[] cellXY = {cellX, cellY};
        final Workspace workspace = mLauncher.mWorkspace;
        int screen = workspace.getPageNearestToCenterOfScreen();
        // getPageNearestToCenterOfScreen returning -1 falls back to the page being scrolled to; a
        // negative screen id stops the check.
        long screenId = workspace.getIdForScreen((CellLayout) workspace.getChildAt(screen == -1 ? workspace.getNextPage() : screen));
        if (screenId < 0) {
            return false;
        }
        // Try finding open space on Launcher screen
        final CellLayout layout = mLauncher.getCellLayout(-100, screenId);

        if (layout == null) {
            return false;
        } else if (layout.findCellForSpan(cellXY, spanX, spanY)) {
            return true;
        } else {
            mLauncher.showOutOfSpaceMessage(mLauncher.isHotseatLayout(layout));
            return false;
        }
    }

    /**
     * Adds a custom widget to the centre workspace page using the widget's default span and, when
     * known, the given cell; returns the launcher's result and logs an analytics event for known
     * ids.
     */
    private boolean createCustomWidget(LauncherAppWidgetInfo appInfo, Object object, int[] cellXY) {
        int[] spanXY = new int[]{appInfo.spanX, appInfo.spanY};
        final Workspace workspace = mLauncher.mWorkspace;
        int screen = workspace.getPageNearestToCenterOfScreen();
        long screenId = workspace.getIdForScreen((CellLayout) workspace.getChildAt(screen == -1 ? workspace.getNextPage() : screen));
        if (screenId < 0) {
            return false;
        }
        if (cellXY == null) {
            // {-1, -1} marks that no cell was chosen, as on a tap rather than a drop.
            cellXY = new int[]{-1, -1};
        }
        // The container value -100 is the one used for every workspace add in this class.
        boolean result = mLauncher.addKKWidgetFromDrop((PendingAddKKWidgetInfo) object, -100, screenId, cellXY, spanXY, null);
        String log = null;
        // Each known id maps to an event name, for example 8087 to "KKFrame"; ids not listed, such
        // as the fake actions, are added but not logged.
        switch (appInfo.appWidgetId) {
            case 8080:
                log = "KKCleaner";
                break;
            case 8081:
                log = "KKSearch";
                break;
            case 8083:
                log = "KKWeather";
                break;
            case 8087:
                log = "KKFrame";
                break;
            case 8089:
                log = "KKSwitch";
                break;
            case 8090:
                log = "KKAnalogClock";
                break;
            case 8091:
                log = "KKFreeStyle";
                break;
            case 8092:
                log = "KKBoost";
                break;
            case 8093:
                log = "KKDigitalClock";
                break;
            case 8096:
                log = "Battery";
                break;
        }
        if (log != null) {
            AnalyticsUtil.logEvent(mLauncher, "EditModePageView", "Widget_" + log);
        }
        return result;
    }

    /**
     * Measures a grid page against the content bounds so it has a size before the pager lays it
     * out.
     */
    private void setupLayoutPage(View layout) {
        final int widthSpec = MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.AT_MOST);
        final int heightSpec = MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.AT_MOST);
        layout.setMinimumWidth(mContentWidth);
        layout.measure(widthSpec, heightSpec);
    }

    /**
     * Applies the current grid size and forces a measure; children are hidden during it so only
     * the page's own size is measured, then shown again.
     */
    private void setupPage(AppsCustomizeCellLayout layout) {
        layout.setGridSize(mCellCountX, mCellCountY);

        // Note: We force a measure here to get around the fact that when we do layout calculations,
        // we don't actually attempt to measure the pages yet.
        int childCount = layout.getChildCount();
        for (int j = 0; j < childCount; ++j) {
            layout.getChildAt(j).setVisibility(View.GONE);
        }
        final int widthSpec = MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.AT_MOST);
        final int heightSpec = MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.AT_MOST);
        layout.setMinimumWidth(mContentWidth);
        layout.measure(widthSpec, heightSpec);
        childCount = layout.getChildCount();
        for (int j = 0; j < childCount; ++j) {
            layout.getChildAt(j).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills one cell page from the list slice for that page, placing each item by its index within
     * the page and mirroring columns in right-to-left layouts.
     */
    private void syncAppsPageItems(int page, ArrayList<AppInfo> list) {
        boolean isRtl = isLayoutRtl();
        int numCells = mCellCountX * mCellCountY;
        // With a 4 by 4 grid, page 1 covers indices 16 up to 31, or up to the list end if shorter.
        int startIndex = page * numCells;
        int endIndex = Math.min(startIndex + numCells, list.size());

        if (page > 0) {
            endIndex = Math.min(startIndex + numCells, list.size());
        }
        // Pages are stored in reverse child order, so page 0 is the last child, matching
        // getPageAt.
        AppsCustomizeCellLayout layout = (AppsCustomizeCellLayout) getChildAt(getChildCount() - page - 1);
        layout.removeAllViewsOnPage();
        Resources res = mLauncher.getResources();
        for (int i = startIndex; i < endIndex; ++i) {
            AppInfo info = null;
            // A failed lookup or null entry leaves that cell empty instead of aborting the page.
            try {
                info = list.get(i);
            } catch (Exception e) {
            }
            if (info == null)
                continue;

            PagedViewIcon icon = (PagedViewIcon) mLayoutInflater.inflate(R.layout.apps_customize_application, layout, false);
            icon.applyFromApplicationInfo(info, false, this);
            // a cell shorter than icon and label draws the icon smaller, so the label shows whole
            icon.setIcon(icon.getIcon(), Math.min(icon.getIconSize(), layout.getCellHeight() - icon.getPaddingTop() - icon.getLineHeight()));
            icon.setOnClickListener(this);
            // the tool entries (item type 1) act on a tap, as the widgets page's fake actions: no dragging
            if (info.itemType != 1) {
                icon.setOnLongClickListener(this);
                icon.setOnTouchListener(this);
            }
            icon.setOnKeyListener(this);
            icon.setTextColor(res.getColor(android.R.color.white));
            // With 4 columns, index 5 lands at column 1 row 1; in right-to-left layout the column
            // becomes 4 - 1 - 1 = 2.
            int index = i - startIndex;
            int x = index % mCellCountX;
            int y = index / mCellCountX;
            if (isRtl) {
                x = mCellCountX - x - 1;
            }

            // The list index is passed as the view id so each icon's id is unique across pages.
            layout.addViewToCellLayout(icon, -1, i, new CellLayout.LayoutParams(x, y, 1, 1), false);
        }

        // Refreshes hardware layers since the page's children changed.
        enableHwLayersOnVisiblePages();
    }

    /**
     * While pages are moving, or when forced, layers go on for visible pages; once movement stops,
     * every cell and grid page drops its layer to save memory.
     */
    private void updateChildrenLayersEnabled(boolean force) {
        if (force || mIsPageMoving) {
            enableHwLayersOnVisiblePages();
        } else {
            for (int i = 0; i < getChildCount(); ++i) {
                View layout = getChildAt(i);
                if (layout instanceof CellLayout) {
                    ((CellLayout) layout).enableHardwareLayer(false);
                } else if (layout instanceof PagedViewGridLayout) {
                    ((PagedViewGridLayout) layout).setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        }
    }

    /**
     * Starts a drag from a long-pressed icon or widget after the base class accepts it; returns
     * false to cancel the drag when no usable preview exists.
     */
    @Override
    protected boolean beginDragging(View v) {
        if (!super.beginDragging(v)) {
            return false;
        }

        // App icons drag through the workspace's shared drag path, which builds the drag image
        // from the icon view.
        if (v instanceof PagedViewIcon) {
            mLauncher.mWorkspace.onDragStartedWithItem(v);
            mLauncher.mWorkspace.beginDragShared(v, this);
        } else if (v instanceof PagedViewWidget) {
            // Set before any early return so cleanUpShortPress, called while the drag starts, does
            // not discard the preloaded widget; each abort resets it.
            mDraggingWidget = true;
            // Get the widget preview as the drag representation
            ImageView image = (ImageView) v.findViewById(R.id.widget_preview);
            PendingAddItemInfo createItemInfo = (PendingAddItemInfo) v.getTag();

            // If the ImageView doesn't have a drawable yet, the widget preview hasn't been loaded
            // and we abort the drag.
            if (image.getDrawable() == null) {
                mDraggingWidget = false;
                return false;
            }

            // Compose the drag image
            Bitmap b;
            float scale;
            Point bitmapOffset = null; // Offset the scaled dimension of the view from the cursor

            if (createItemInfo instanceof PendingAddWidgetInfo) {
                // The widget info comes from mCreateWidgetInfo, set by onShortPress, rather than
                // the view tag; without a preceding short press the drag is refused.
                PendingAddWidgetInfo createWidgetInfo = mCreateWidgetInfo;
                if (createWidgetInfo == null)
                    return false;
                int spanX = createWidgetInfo.spanX;
                int spanY = createWidgetInfo.spanY;
                int[] size = mLauncher.mWorkspace.estimateItemSize(spanX, spanY, true);

                FastBitmapDrawable previewDrawable = (FastBitmapDrawable) image.getDrawable();
                // The preview may grow by a quarter but not past the estimated cell size: a 200 px
                // preview becomes 250 px if the span estimate is 300 px, or 240 px if the estimate
                // is 240 px.
                int minWidth = Math.min((int) (previewDrawable.getIntrinsicWidth() * 1.25f), size[0]);
                int minHeight = Math.min((int) (previewDrawable.getIntrinsicHeight() * 1.25f), size[1]);

                int[] expectPreviewSize = new int[1];
                // The loader reports the preview's natural width in expectPreviewSize, which is
                // then capped by the largest preview allowed for the span.
                b = mWidgetPreviewLoader.generateWidgetPreview(createWidgetInfo.info, minWidth, null, expectPreviewSize);
                int maxWidth = Math.min(expectPreviewSize[0], mWidgetPreviewLoader.maxWidthForWidgetPreview(spanX));

                // The drag image is scaled from the generated bitmap to maxWidth; a narrower
                // result is centred under the finger, for example a 300 px preview with maxWidth
                // 240 gets a 30 px horizontal offset.
                scale = maxWidth / (float) b.getWidth();
                if (maxWidth < previewDrawable.getIntrinsicWidth()) {
                    int padding = (previewDrawable.getIntrinsicWidth() - maxWidth) / 2;
                    bitmapOffset = new Point(padding, 0);
                }
                createItemInfo = createWidgetInfo;
            } else if (!(createItemInfo instanceof PendingAddKKWidgetInfo)) {
                // Shortcuts drag their full-resolution activity icon, drawn into a new bitmap of
                // the icon's own size.
                PendingAddShortcutInfo createShortcutInfo = (PendingAddShortcutInfo) v.getTag();
                Drawable icon = mIconCache.getFullResIcon(createShortcutInfo.activityInfo);
                b = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);

                mCanvas.setBitmap(b);
                mCanvas.save();
                WidgetPreviewLoader.renderDrawableToBitmap(icon, b, 0, 0,
                        icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                mCanvas.restore();
                mCanvas.setBitmap(null);
                // Shortcuts always occupy one cell and are dragged at scale 1.
                createItemInfo.spanY = 1;
                createItemInfo.spanX = 1;
                scale = 1f;
            } else {
                int spanX = createItemInfo.spanX;
                int spanY = createItemInfo.spanY;
                int[] size = mLauncher.mWorkspace.estimateItemSize(spanX, spanY, true);

                FastBitmapDrawable previewDrawable = (FastBitmapDrawable) image.getDrawable();
                int minWidth = Math.min((int) (previewDrawable.getIntrinsicWidth() * 1.25f), size[0]);
                int minHeight = Math.min((int) (previewDrawable.getIntrinsicHeight() * 1.25f), size[1]);
                // KK widgets are not dragged from here
                return false;
            }

            // Alpha clipping is skipped only for provider widgets whose previewImage is 0.
            boolean clipAlpha = !(createItemInfo instanceof PendingAddWidgetInfo)
                    || ((PendingAddWidgetInfo) createItemInfo).previewImage != 0;

            Bitmap preview = Bitmap.createScaledBitmap(b, b.getWidth(), b.getHeight(), false);
            // Start the drag
            mLauncher.lockScreenOrientation();
            mLauncher.mWorkspace.onDragStartedWithItem(createItemInfo, preview, clipAlpha);
            // The drag view starts from the preview ImageView with this view as the drag source,
            // so onDropCompleted is called back here.
            mDragController.startDrag(image, b, this, createItemInfo, 1, bitmapOffset, scale);
            preview.recycle();
            b.recycle();
        }
        return true;
    }

    /**
     * Pages are added in order but read in reverse, so page index 0 is the last child;
     * syncAppsPageItems, syncPageItems and indexToPage use the same mapping.
     */
    @Override
    public View getPageAt(int index) {
        return getChildAt(getChildCount() - index - 1);
    }

    /**
     * Icons with item type 1 run their tool action by specialTag, other icons add their app to the
     * centre workspace page, and widget cells run their tag's action and then play a short bounce.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof PagedViewIcon) {
            AppInfo appInfo = (AppInfo) v.getTag();
            // Item type 1 marks the tool entries that the constructor built; syncAppsPageItems
            // also gives them no long press or drag.
            if (appInfo.itemType == 1) {

                // The folder tool passes the hidden apps' package names, each followed by a
                // semicolon, so "a.b" and "c.d" become "a.b;c.d;"; the chooser reports back with
                // request code 35.
                if (appInfo.specialTag == 256) {
                    ArrayList<App> hideApps = SettingData.getHideApps(mLauncher);
                    StringBuilder selItems = new StringBuilder();
                    for (int i = 0; i < hideApps.size(); i++) {
                        selItems.append(hideApps.get(i).getPackageName());
                        selItems.append(";");
                    }

                    ABCChoseAppsActivity.startActivityForComponentNameResult(mLauncher, new ArrayList<ComponentName>(), selItems.toString(), mLauncher.getString(R.string.choose_folder_apps), 35);
                    AnalyticsUtil.logEvent(mLauncher, "EditModePageView", "Apps_Folder");
                } else if (appInfo.specialTag == 257) {
                    // The super folder first shows an intro dialog while the preference flag is
                    // false; in that case no folder is started by this tap.
                    boolean addSuperFolder = true;
                    boolean intro = PreferenceManager.getDefaultSharedPreferences(mLauncher).getBoolean("KEY_EVER_INTRO_SUPER_FOLDER", false);
                    if (!intro) {
                        addSuperFolder = false;
                        final MaterialDialog dialog = new MaterialDialog(mLauncher);
                        dialog.setTitle(R.string.edit_mode_tool_super_folder);
                        dialog.setMessage(R.string.super_folder_intro);
                        dialog.setNegativeButton(R.string.dialog_ok, new EditModePagedView$6(this, dialog));
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancel(false);
                    }

                    if (addSuperFolder) {
                        LauncherSetting.GAOnPrimeFeatureEnable("EditModePagedView", "AddSuperFolder", mLauncher);

                        ArrayList<App> hideApps = SettingData.getHideApps(mLauncher);
                        StringBuilder selItems = new StringBuilder();
                        for (int i = 0; i < hideApps.size(); i++) {
                            selItems.append(hideApps.get(i).getPackageName());
                            selItems.append(";");
                        }

                        // Same package list as the folder tool, reported back with request code
                        // 36.
                        ABCChoseAppsActivity.startActivityForComponentNameResult(mLauncher, new ArrayList<ComponentName>(), selItems.toString(), mLauncher.getString(R.string.choose_folder_apps), 36);
                    }
                    AnalyticsUtil.logEvent(mLauncher, "EditModePageView", "Apps_Superfolder");
                } else if (appInfo.specialTag == 258) {
                    // When private folders are disabled only a notice is shown; when enabled, an
                    // existing folder of item type -4 blocks a second one.
                    if (SettingData.getCommonEnablePrivateFolder(mLauncher)) {
                        boolean bHasFolder = false;
                        Iterator<FolderInfo> it = LauncherModel.sBgFolders.values().iterator();
                        while (it.hasNext()) {
                            FolderInfo folderInfo = it.next();
                            if (folderInfo.itemType == -4) {
                                bHasFolder = true;
                                break;
                            }
                        }
                        if (bHasFolder) {
                            final MaterialDialog dialog = new MaterialDialog(mLauncher);
                            dialog.setTitle(R.string.dialog_notice_title);
                            dialog.setMessage(R.string.private_folder_exists);
                            dialog.setPositiveButton(R.string.dialog_ok, null);
                            dialog.show();
                        } else {
                            // The chooser starts from the saved private folder apps and reports
                            // back with request code 69.
                            ABCChoseAppsActivity.startActivityForJsonResult(mLauncher, SettingData.getPrivateFolderAppsJson(mLauncher), mLauncher.getString(R.string.private_folder_choose_apps), 69);
                        }
                    } else {
                        final MaterialDialog dialog = new MaterialDialog(mLauncher);
                        dialog.setTitle(R.string.dialog_notice_title);
                        dialog.setMessage(R.string.private_folder_disabled);
                        dialog.setPositiveButton(R.string.ok, null);
                        dialog.show();
                    }
                    AnalyticsUtil.logEvent(mLauncher, "EditModePageView", "Apps_PrivateFolder");
                } else if (appInfo.specialTag == 260) {
                    // Game boost shows its intro first while its preference flag is false, then
                    // refuses if the saved key already lists folder ids.
                    boolean addGameBoostFolder = true;
                    boolean intro = PreferenceManager.getDefaultSharedPreferences(mLauncher).getBoolean("KEY_EVER_INTRO_GAMEBOOST_FOLDER", false);
                    if (!intro) {
                        addGameBoostFolder = false;
                        final MaterialDialog dialog = new MaterialDialog(mLauncher);
                        dialog.setTitle(R.string.dialog_notice_title);
                        dialog.setMessage(R.string.game_boost_folder_intro);
                        dialog.setNegativeButton(R.string.dialog_ok, new EditModePagedView$5(this, dialog));
                        dialog.show();
                        dialog.setCancel(false);
                        dialog.setCanceledOnTouchOutside(false);
                    }
                    if (addGameBoostFolder) {
                        String gbApps = SettingData.getFolderGameBoostKey(mLauncher);
                        long[] ids;
                        // The key's first and last characters are dropped and the rest split on
                        // ";:", so "[12;:34]" yields ids 12 and 34; an empty key yields no ids and
                        // starts a game scan.
                        if (gbApps.length() > 0) {
                            String[] sp = gbApps.substring(1, gbApps.length() - 1).split(";:");
                            ids = new long[sp.length];
                            for (int i = 0; i < sp.length; ++i) {
                                ids[i] = Long.valueOf(sp[i]);
                            }
                        } else {
                            ids = new long[0];
                        }
                        if (ids.length > 0) {
                            final MaterialDialog dialog = new MaterialDialog(mLauncher);
                            dialog.setTitle(R.string.dialog_notice_title);
                            dialog.setMessage(R.string.game_boost_folder_exists);
                            dialog.setPositiveButton(R.string.dialog_ok, null);
                            dialog.show();
                        } else {
                            // The dialog cannot be cancelled; GameScanTask dismisses it and adds
                            // the folder once the scan returns.
                            final ProgressDialog progressDialog = new ProgressDialog(mLauncher, R.style.GameScanProgressDialog);
                            progressDialog.setMessage(getResources().getString(R.string.game_boost_scanning));
                            progressDialog.show();
                            progressDialog.setCancelable(false);
                            AsyncTask<Void, Void, ArrayList<ComponentName>> task = new GameScanTask(progressDialog);
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
                        }
                    }
                    AnalyticsUtil.logEvent(mLauncher, "EditModePageView", "Apps_GameBoostFolder");
                } else if (appInfo.specialTag == 259) {
                    // Only one most-used folder may exist; otherwise a folder is created in the
                    // first vacant 1 by 1 cell of the centre page and filled from the favorite
                    // list.
                    boolean haveMostuse = false;
                    Iterator<FolderInfo> it = LauncherModel.sBgFolders.values().iterator();
                    while (it.hasNext()) {
                        FolderInfo folderInfo = it.next();
                        if (folderInfo.isMostusefolder) {
                            haveMostuse = true;
                            break;
                        }
                    }
                    if (haveMostuse) {
                        final MaterialDialog dialog = new MaterialDialog(mLauncher);
                        dialog.setTitle(R.string.dialog_notice_title);
                        dialog.setMessage(R.string.most_used_folder_exists);
                        dialog.setPositiveButton(R.string.dialog_ok, null);
                        dialog.show();
                    } else {
                        List<String> favorites = DrawerSortByFavoriteManager.getInstance(mLauncher).getSortFavoriteList();

                        Workspace workspace = mLauncher.mWorkspace;
                        int screen = workspace.getPageNearestToCenterOfScreen();
                        if (screen == -1) {
                            screen = workspace.getNextPage();
                        }
                        CellLayout layout = (CellLayout) workspace.getChildAt(screen);
                        long screenId = workspace.getIdForScreen(layout);
                        if (screenId < 0) {
                            return;
                        }

                        int[] xy = new int[2];
                        if (layout.getVacantCell(xy, 1, 1)) {
                            int x = xy[0];
                            int y = xy[1];
                            FolderIcon folderIcon = mLauncher.addMostUseFolder(layout, -100, screenId, x, y);
                            ArrayList<App> hideApps = SettingData.getHideAndPFolderApps(mLauncher);
                            // Favorites are added from last to first, skipping empty entries and
                            // any app found among the hidden or private-folder apps.
                            for (int i = favorites.size() - 1; i >= 0; --i) {
                                if (!favorites.get(i).isEmpty()) {
                                    String cnString = favorites.get(i);
                                    ComponentName cn = ComponentName.unflattenFromString(cnString);
                                    ShortcutInfo shortcutInfo = new ShortcutInfo(cn, mIconCache);
                                    boolean canAdd = true;
                                    for (App ai : hideApps) {
                                        if (ai.equal(shortcutInfo)) {
                                            canAdd = false;
                                        }
                                    }
                                    if (canAdd) {
                                        folderIcon.addItem(shortcutInfo);
                                    }
                                }
                            }
                            // Fall back to workspace shortcuts when no favorite could be added
                            if (folderIcon.getFolderInfo().contents.size() == 0) {
                                // Fallback when no favorite was added: shortcuts from container
                                // -101 that are not in the all-apps rank and carry an intent
                                // component are added in workspace-item order.
                                for (int i = 0; i < LauncherModel.sBgWorkspaceItems.size(); ++i) {
                                    ItemInfo item = LauncherModel.sBgWorkspaceItems.get(i);
                                    if (item instanceof ShortcutInfo) {
                                        if (item.container == -101) {
                                            if (!mLauncher.isAllAppsShortcutRank((ShortcutInfo) item)) {
                                                if (null != item.getIntent()) {
                                                    if (null != item.getIntent().getComponent()) {
                                                        ShortcutInfo shortcutInfo = new ShortcutInfo(item.getIntent().getComponent(), mIconCache);
                                                        folderIcon.addItem(shortcutInfo);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // No vacant cell on the centre page means no folder is created.
                            mLauncher.showOutOfSpaceMessage(false);
                        }
                    }
                } else if (appInfo.specialTag == 261) {
                    // The toolbox folder gets thirteen fixed shortcuts, each an icon, a title and
                    // an intent URI keyed by a word inside the launcher's own package, added in
                    // the order built here.
                    Resources res = mLauncher.getResources();
                    ArrayList<ShortcutInfo> shortcutInfos = new ArrayList<>();
                    ShortcutInfo shortcutInfo;

                    shortcutInfo = new ShortcutInfo();
                    shortcutInfo.setIcon(Utilities.createIconBitmap(res.getDrawable(R.drawable.ic_tool_box_battery), mLauncher));
                    shortcutInfo.title = res.getString(R.string.tool_box_battery);
                    shortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "battery");
                    shortcutInfos.add(shortcutInfo);

                    shortcutInfo = new ShortcutInfo();
                    shortcutInfo.setIcon(Utilities.createIconBitmap(res.getDrawable(R.drawable.ic_tool_box_hide_apps), mLauncher));
                    shortcutInfo.title = res.getString(R.string.tool_box_hide_apps);
                    shortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "hide_app");
                    shortcutInfos.add(shortcutInfo);

                    shortcutInfo = new ShortcutInfo();
                    shortcutInfo.setIcon(Utilities.createIconBitmap(res.getDrawable(R.drawable.ic_tool_box_app_manage), mLauncher));
                    shortcutInfo.title = res.getString(R.string.tool_box_app_manage);
                    shortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "apps_manager");
                    shortcutInfos.add(shortcutInfo);

                    shortcutInfo = new ShortcutInfo();
                    shortcutInfo.setIcon(Utilities.createIconBitmap(res.getDrawable(R.drawable.ic_tool_box_data_usage), mLauncher));
                    shortcutInfo.title = res.getString(R.string.tool_box_data_usage);
                    shortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "usage_data");
                    shortcutInfos.add(shortcutInfo);

                    shortcutInfo = new ShortcutInfo();
                    shortcutInfo.setIcon(Utilities.createIconBitmap(res.getDrawable(R.drawable.ic_tool_box_t9_search), mLauncher));
                    shortcutInfo.title = res.getString(R.string.tool_box_t9_search);
                    shortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "t9_search");
                    shortcutInfos.add(shortcutInfo);

                    //  Desktop Edit mode
                    shortcutInfo = new ShortcutInfo();
                    shortcutInfo.setIcon(Utilities.createIconBitmap(res.getDrawable(R.drawable.ic_tool_box_edit_mode), mLauncher));
                    shortcutInfo.title = res.getString(R.string.tool_box_edit_mode);
                    shortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "launcher_edit_mode");
                    shortcutInfos.add(shortcutInfo);

                    shortcutInfo = new ShortcutInfo();
                    shortcutInfo.setIcon(Utilities.createIconBitmap(res.getDrawable(R.drawable.ic_tool_box_gestures), mLauncher));
                    shortcutInfo.title = res.getString(R.string.tool_box_gestures);
                    shortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "gestures");
                    shortcutInfos.add(shortcutInfo);

                    shortcutInfo = new ShortcutInfo();
                    shortcutInfo.setIcon(Utilities.createIconBitmap(res.getDrawable(R.drawable.ic_tool_box_switches), mLauncher));
                    shortcutInfo.title = res.getString(R.string.tool_box_switches);
                    shortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "setting_switch");
                    shortcutInfos.add(shortcutInfo);

                    shortcutInfo = new ShortcutInfo();
                    shortcutInfo.setIcon(Utilities.createIconBitmap(res.getDrawable(R.drawable.ic_tool_box_desktop_lock), mLauncher));
                    shortcutInfo.title = res.getString(R.string.tool_box_desktop_lock);
                    shortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "desktop_lock_switch");
                    shortcutInfos.add(shortcutInfo);

                    shortcutInfo = new ShortcutInfo();
                    shortcutInfo.setIcon(Utilities.createIconBitmap(res.getDrawable(R.drawable.ic_tool_box_feedback), mLauncher));
                    shortcutInfo.title = res.getString(R.string.tool_box_feedback);
                    shortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "feedback");
                    shortcutInfos.add(shortcutInfo);

                    shortcutInfo = new ShortcutInfo();
                    shortcutInfo.setIcon(Utilities.createIconBitmap(res.getDrawable(R.drawable.ic_tool_box_eye_protection), mLauncher));
                    shortcutInfo.title = res.getString(R.string.tool_box_eye_protection);
                    shortcutInfo.intent  = AppUtil.getIntentURI(mLauncher.getPackageName(), "desktop_eye_protection");
                    shortcutInfos.add(shortcutInfo);

                    shortcutInfo = new ShortcutInfo();
                    shortcutInfo.setIcon(Utilities.createIconBitmap(res.getDrawable(R.drawable.ic_tool_box_classify), mLauncher));
                    shortcutInfo.title = res.getString(R.string.tool_box_classify);
                    shortcutInfo.intent  = AppUtil.getIntentURI(mLauncher.getPackageName(), "classify_folder");
                    shortcutInfos.add(shortcutInfo);

                    shortcutInfo = new ShortcutInfo();
                    shortcutInfo.setIcon(Utilities.createIconBitmap(res.getDrawable(R.drawable.ic_tool_box_mirror), mLauncher));
                    shortcutInfo.title = res.getString(R.string.tool_box_mirror);
                    shortcutInfo.intent  = AppUtil.getIntentURI(mLauncher.getPackageName(), "mirror");
                    shortcutInfos.add(shortcutInfo);

                    mLauncher.addToolboxFolder(shortcutInfos);
                }
            } else {
                // A regular app is added in the first vacant 1 by 1 cell of the page nearest the
                // screen centre, or the out-of-space message is shown.
                Intent intent = appInfo.intent;
                Workspace workspace = mLauncher.mWorkspace;
                int screen = workspace.getPageNearestToCenterOfScreen();
                if (screen == -1) {
                    screen = workspace.getNextPage();
                }
                CellLayout layout = (CellLayout) workspace.getChildAt(screen);
                long screenId = workspace.getIdForScreen(layout);
                if (screenId < 0) {
                    return;
                }

                int[] xy = new int[2];
                if (layout.getVacantCell(xy, 1, 1)) {
                    int x = xy[0];
                    int y = xy[1];
                    mLauncher.completeAddApplication(intent, -100, screenId, x, y);
                } else {
                    mLauncher.showOutOfSpaceMessage(false);
                }
            }
        } else if (v instanceof PagedViewWidget) {
            // The action is chosen by the tag's type and custom widget id, and its analytics name
            // is logged only when a branch set one.
            Object tag = v.getTag();
            String log = null;
            // Any exception from an action is swallowed so the bounce animation below still plays.
            try {
                if (tag instanceof PendingAddKKWidgetInfo) {
                    LauncherAppWidgetInfo appInfo = ((PendingAddKKWidgetInfo) tag).info;
                    // The three fake actions at the front of the widget list open the system
                    // widget picker, the action picker or the launcher's shortcut action list.
                    if (appInfo.appWidgetId == -1000) {
                        mLauncher.showWidgetsView(true, true);
                        log = "Widget_SystemWidget";
                    } else if (appInfo.appWidgetId == -1001) {
                        mLauncher.pickActionInLowSdk();
                        log = "Widget_SystemAction";
                    } else if (appInfo.appWidgetId == -1002) {
                        GestureActionUtil.showKKAction(mLauncher, mLauncher.mWorkspace, -100);
                        log = "Widget_KKShortcut";
                    } else if (appInfo.appWidgetId == 8087) {
                        // The frame widget is remembered as pending, space is checked for its
                        // span, and the frame selector is started with the next new item id, which
                        // SelectWidgetReceiver later expects back.
                        mPendingAddKKWidgetInfo = (PendingAddKKWidgetInfo) tag;
                        if (completeAddSpace(mPendingAddKKWidgetInfo.spanX, mPendingAddKKWidgetInfo.spanY, mPendingAddKKWidgetInfo.spanX, mPendingAddKKWidgetInfo.spanY)) {
                            long appWidgetId = LauncherAppState.getLauncherProvider().getNextNewItemId();
                            SelectRahmenActivity.start(mLauncher, (int) appWidgetId, false, false);
                        }
                    } else if (appInfo.appWidgetId == 8089) {
                        // The switch widget needs no setup screen and is added at once.
                        if (createCustomWidget(((PendingAddKKWidgetInfo) tag).info, tag, null)) {
                            log = "Widget_KKSwitchWidget";
                        }
                    } else if (appInfo.appWidgetId == 8091) {
                        mPendingAddKKWidgetInfo = (PendingAddKKWidgetInfo) tag;
                        if (completeAddSpace(mPendingAddKKWidgetInfo.spanX, mPendingAddKKWidgetInfo.spanY, mPendingAddKKWidgetInfo.spanX, mPendingAddKKWidgetInfo.spanY)) {
                            long appWidgetId = LauncherAppState.getLauncherProvider().getNextNewItemId();
                            FreeStyleSelectStyleActivity.start(mLauncher, (int) appWidgetId, false, false);
                        }
                    } else if (appInfo.appWidgetId == 8090) {
                        // The clock setup is started with 101 rather than an item id; its reply
                        // action is not id-checked in SelectWidgetReceiver.
                        mPendingAddKKWidgetInfo = (PendingAddKKWidgetInfo) tag;
                        if (completeAddSpace(mPendingAddKKWidgetInfo.spanX, mPendingAddKKWidgetInfo.spanY, mPendingAddKKWidgetInfo.spanX, mPendingAddKKWidgetInfo.spanY)) {
                            ClockSettingActivity.start(mLauncher, 101, false, false);
                        }
                    } else if (appInfo.appWidgetId == 8092) {
                        // After the boost widget is added, a broadcast asks boost widgets to
                        // refresh.
                        if (createCustomWidget(((PendingAddKKWidgetInfo) tag).info, tag, null)) {
                            Intent updateIntent = new Intent("com.welrovan.os14.launcher.ACTION_KK_BOOST_CLEAR_UPDATA");
                            mLauncher.sendBroadcast(updateIntent);
                            log = "Widget_KKBoost";
                        }
                    } else if (appInfo.appWidgetId == 8081) {
                        // The search widget's style screen receives the next new item id and a
                        // false drop flag; the reply completes the add in SelectWidgetReceiver.
                        mPendingAddKKWidgetInfo = (PendingAddKKWidgetInfo) tag;
                        if (completeAddSpace(mPendingAddKKWidgetInfo.spanX, mPendingAddKKWidgetInfo.spanY, mPendingAddKKWidgetInfo.spanX, mPendingAddKKWidgetInfo.spanY)) {
                            Intent searchWidgetIntent = new Intent(mLauncher, SelectSearchStyleActivity.class);
                            int widgetId = (int) LauncherAppState.getLauncherProvider().getNextNewItemId();
                            searchWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                            searchWidgetIntent.putExtra("is_drop_widget", false);
                            mLauncher.startActivity(searchWidgetIntent);
                        }
                    } else {
                        // Custom widgets with any other id are added immediately without setup.
                        createCustomWidget(appInfo, tag, null);
                    }
                } else if (tag instanceof WallpaperTheme.WallpaperItem2) {
                    WallpaperTheme.WallpaperItem2 item = (WallpaperTheme.WallpaperItem2) tag;
                    // Wallpaper entries branch on their type code; types not listed do nothing and
                    // log nothing.
                    switch (item.type) {
                        case 48:
                            mLauncher.startWallpaper();
                            log = "Wallpaper_SystemGird";
                            break;
                        case 49:
                            Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
                            mLauncher.startActivity(Intent.createChooser(intent, mLauncher.getString(R.string.set_wallpaper_with)));
                            log = "Wallpaper_SystemList";
                            break;
                        case 50:
                            // The picker starts at the saved color wallpaper color with hex and
                            // alpha input enabled; the change listener applies the chosen color.
                            ColorPickerPreference colorPickerPreference = new ColorPickerPreference(mLauncher);
                            colorPickerPreference.setKey("pref_desktop_kk_color_wallpaper");
                            colorPickerPreference.setHexValueEnabled(true);
                            colorPickerPreference.setAlphaSliderEnabled(true);
                            colorPickerPreference.onColorChanged(SettingData.getDesktopKKColorWallpaper(mLauncher));
                            colorPickerPreference.showDialog();
                            colorPickerPreference.setOnPreferenceChangeListener(new EditModePagedView$7(this));
                            log = "Wallpaper_KKColor";
                            break;
                        case 54:
                            AppUtil.startLiveWallpaper(mLauncher, TransparentWpaperService.class);
                            log = "Wallpaper_TransLive";
                            break;
                    }
                }

                if (log != null) {
                    AnalyticsUtil.logEvent(mLauncher, "EditModePageView", log);
                }
            } catch (Exception e) {
            }

            // The preview drops by the dimension value in 125 ms and returns to 0 in 100 ms,
            // played in sequence with an accelerating interpolator.
            float cr = getResources().getDimensionPixelSize(R.dimen.edit_mode_widget_bounce);
            ImageView image = (ImageView) v.findViewById(R.id.widget_preview);

            AnimatorSet bouncerAnim = LauncherAnimUtils.createAnimatorSet();
            ValueAnimator tyAnim = LauncherAnimUtils.ofFloat(image, "translationY", cr);
            tyAnim.setDuration(125);
            ValueAnimator tyAnim2 = LauncherAnimUtils.ofFloat(image, "translationY", 0f);
            tyAnim2.setDuration(100);

            bouncerAnim.play(tyAnim).before(tyAnim2);
            bouncerAnim.setInterpolator(new AccelerateInterpolator());

            bouncerAnim.start();
        }
    }

    /**
     * Finishes a drag that started here: leaves spring-loaded mode unless the workspace or delete
     * target handled a successful drop, unlocks orientation, and releases preloaded widget
     * resources when nothing was added.
     */
    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete, boolean success) {
        // Return early and wait for onFlingToDeleteCompleted if this was the result of a fling
        if (isFlingToDelete) {
            return;
        }

        // A failed drop, or one handled by neither the workspace nor the delete target, exits
        // spring-loaded mode.
        if (!success || (target != mLauncher.mWorkspace && !(target instanceof DeleteDropTarget))) {
            // Exit spring loaded mode if we have not successfully dropped or have not handled the
            // drop in Workspace
            mLauncher.exitSpringLoadedDragMode();
        }
        mLauncher.unlockScreenOrientation(false);
        // Display an error message if the drag failed due to there not being enough space on the
        // target layout we were dropping on.
        if (!success) {
            boolean showOutOfSpaceMessage = false;
            // The out-of-space message appears only when the failed drop was on the workspace and
            // the current page has no room for the item's spans.
            if (target instanceof Workspace) {
                int currentScreen = mLauncher.getCurrentWorkspaceScreen();
                Workspace workspace = (Workspace) target;
                CellLayout cellLayout = (CellLayout) workspace.getChildAt(currentScreen);
                ItemInfo itemInfo = (ItemInfo) d.dragInfo;
                if (cellLayout != null) {
                    cellLayout.calculateSpans(itemInfo);
                    showOutOfSpaceMessage = !cellLayout.findCellForSpan(null, itemInfo.spanX, itemInfo.spanY);
                }
            }
            if (showOutOfSpaceMessage) {
                mLauncher.showOutOfSpaceMessage(false);
            }

            // On failure the drag view is cleaned up immediately instead of after the drop
            // animation.
            d.deferDragViewCleanupPostAnimation = false;
        }
        // A successful drop keeps the widget id and view that the drop now owns; a failure frees
        // them.
        cleanupWidgetPreloading(success);
        mDraggingWidget = false;
    }

    /**
     * Builds the data-dependent layout once, on the first measure after both apps and widgets are
     * present; later measures only run the base class measure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // mIsDataReady makes this block run once; until then setApps just requests layout.
        if (!mIsDataReady && !mApps.isEmpty() && !mWidgets.isEmpty()) {
            mIsDataReady = true;
            setMeasuredDimension(width, height);
            if (mWidgetPreviewLoader == null) {
                mWidgetPreviewLoader = new WidgetPreviewLoader(mLauncher, LauncherAppState.getInstance().getIconCache());
            }

            mWidgetSpacingLayout.setPadding(mPageLayoutPaddingLeft, mPageLayoutPaddingTop, mPageLayoutPaddingRight,
                    mPageLayoutPaddingBottom);
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            float ratio = ((float) dm.heightPixels / (float) dm.widthPixels);
            // Screens taller than 1.78 times their width keep the current row count; a 1920 by
            // 1080 screen gives 1.777 and gets 3 app rows.
            if (ratio < 1.78f) {
                EditModeTabHost.APPS_ROW_NUMS = 3;
            }

            // App pages use 4 columns; wallpaper content uses a 3 by 2 cell grid instead.
            mCellCountX = 4;
            mCellCountY = EditModeTabHost.APPS_ROW_NUMS;
            if (mContentType == ContentType.WALLPAPER) {
                mCellCountX = 3;
                mCellCountY = 2;
            }
            // Page counts depend on the cell grid just set, so they must be recomputed before
            // pages are built.
            updatePageCounts();
            mContentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            mContentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

            final int widthSpec = MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.AT_MOST);
            final int heightSpec = MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.AT_MOST);
            mWidgetSpacingLayout.measure(widthSpec, heightSpec);

            // Restore some state if we have to
            int itemIndex = mSaveInstanceStateItemIndex;
            int restorePage;
            // A negative index restores page 0; an index within mApps uses the app grid, any later
            // index counts into the widgets.
            if (itemIndex < 0) {
                restorePage = 0;
            } else {
                int numItemsPerPage;
                // With 40 apps and a 4 by 4 grid, index 20 restores page 1; index 45 becomes
                // widget index 5, which at 2 widgets per page restores page 2.
                if (itemIndex < mApps.size()) {
                    numItemsPerPage = mCellCountX * mCellCountY;
                } else {
                    numItemsPerPage = mWidgetCountX * mWidgetCountY;
                    itemIndex -= mApps.size();
                }
                restorePage = itemIndex / numItemsPerPage;
            }
            // Rebuilds all pages and shows the restored page; the base class then measures them.
            invalidatePageData(Math.max(0, restorePage), false);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * After paging stops, hardware layers or drawing caches are turned off again, depending on
     * hardware acceleration.
     */
    @Override
    protected void onPageEndMoving() {
        if (isHardwareAccelerated()) {
            updateChildrenLayersEnabled(false);
        } else {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View layout = getChildAt(i);
                if (layout instanceof CellLayout) {
                    ((CellLayout) layout).setChildrenDrawnWithCacheEnabled(false);

                    if (!isHardwareAccelerated()) {
                        ((CellLayout) layout).setChildrenDrawingCacheEnabled(false);
                    }
                } else if (layout instanceof PagedViewGridLayout) {
                    ((PagedViewGridLayout) layout).setChildrenDrawnWithCacheEnabled(false);

                    if (!isHardwareAccelerated())
                        ((PagedViewGridLayout) layout).setChildrenDrawingCacheEnabled(false);
                }
            }
        }
        // Forces every child to draw on the next frame, and ends the restore index so later
        // measures do not jump back to it.
        mForceDrawAllChildrenNextFrame = true;
        mSaveInstanceStateItemIndex = -1;
    }

    /**
     * Starts preloading a provider widget on long press so it is ready when a drag begins; any
     * earlier preload is first discarded.
     */
    @Override
    public void onShortPress(View v) {
        if (mCreateWidgetInfo != null) {
            // This shouldn't happen -- if the button wasn't in keep-pressed state,
            // then a new long press shouldn't happen on another button until the
            // previous one is cleared.
            cleanupWidgetPreloading(false);
        }

        // Determine if we are creating an app widget or a shortcut
        PendingAddItemInfo createInfo = (PendingAddItemInfo) v.getTag();
        // Only provider widgets preload; shortcuts and custom widgets do nothing here.
        if (createInfo instanceof PendingAddWidgetInfo) {
            final PendingAddWidgetInfo createWidgetInfo = (PendingAddWidgetInfo) createInfo;
            mCreateWidgetInfo = createWidgetInfo;
            final AppWidgetProviderInfo info = createWidgetInfo.info;

            // Size options come from the widget's span; a widget with a configure activity only
            // keeps them for later binding.
            final Bundle options = getDefaultOptionsForWidget(createWidgetInfo);
            // Widgets that need configuration are bound later
            if (info.configure != null) {
                createWidgetInfo.bindOptions = options;
            } else {
                // State 0 tells cleanupWidgetPreloading to remove both runnables; they are posted
                // in order, so binding runs before inflating.
                mWidgetCleanupState = 0;
                mBindWidgetRunnable = new EditModePagedView$1(this, options, createWidgetInfo);
                post(mBindWidgetRunnable);

                mInflateWidgetRunnable = new EditModePagedView$2(this, info, createWidgetInfo);
                post(mInflateWidgetRunnable);
            }
        }
    }

    /**
     * Replaces the app list and recomputes page counts; a null list is ignored.
     */
    public void setApps(ArrayList<AppInfo> list) {
        if (null == list) {
            return;
        }
        if (mApps != null) {
            mApps.clear();
            mApps.addAll(list);
        } else {
            mApps = new ArrayList<>(list);
        }
        updatePageCounts();
        // Before the first data measure a layout request is enough, since onMeasure builds the
        // pages; afterwards running tasks are cancelled and all pages rebuilt.
        if (!mIsDataReady) {
            requestLayout();
        } else {
            cancelAllTasks();
            invalidatePageData();
        }
    }

    /**
     * Every page indicator on this view uses the normal indicator type.
     */
    @Override
    protected void setPageIndicator(boolean indicator) {
        super.setPageIndicator(indicator);
        if (mPageIndicator != null) {
            mPageIndicator.setmIndicatorType(PageIndicator.TYPE_NORMAL);
        }
    }

    /**
     * Snaps and then re-ranks the preview tasks: those ahead in the direction of travel keep their
     * distance-based priority, all others drop to 19, the lowest Android thread priority.
     */
    @Override
    protected void snapToPage(int whichPage, int duration, int delay) {
        snapToPage(whichPage, duration, delay, false);
        if (mRunningTasks == null) return;
        for (AppsCustomizeAsyncTask task : mRunningTasks) {
            int nextPage = mNextPage;
            int currentPage = mCurrentPage;
            int pageIndex = task.page;
            // Moving from page 2 to 3, a task for page 4 keeps its computed priority while a task
            // for page 1 gets 19.
            task.threadPriority = pageIndex >= currentPage && nextPage > currentPage ? getThreadPriorityForPage(pageIndex) : pageIndex <= currentPage && nextPage < currentPage ?
                    getThreadPriorityForPage(pageIndex) : 19;
        }
    }

    /**
     * Fills page `page` for the current content type; tool, app and combined pages go through
     * syncAppsPageItems, widget pages are built here and load previews after layout, and wallpaper
     * pages go to syncWallpaperPageItems.
     */
    @Override
    public void syncPageItems(final int page, final boolean immediate) {
        ArrayList<AppInfo> list;
        if (mContentType == ContentType.TOOL) {
            list = mTools;
            syncAppsPageItems(page, list);
        } else if (mContentType == ContentType.WIDGET) {
            int nWidgetsPerPage = mWidgetCountX * mWidgetCountY;

            final ArrayList<Object> items = new ArrayList<Object>();
            int contentWidth = mContentWidth - mPageLayoutPaddingLeft - mPageLayoutPaddingRight;
            // Cells share the padded content width minus the gaps: 1000 px with a 20 px gap and 2
            // columns gives 490 px per cell.
            final int cellWidth = (contentWidth - (mWidgetCountX - 1) * mWidgetWidthGap) / mWidgetCountX;
            int padding = getResources().getDimensionPixelSize(R.dimen.edit_mode_widget_page_padding);
            // One and a half times the widget page padding is removed from the height, matching
            // the top padding plus half padding at the bottom set in syncPages.
            int contentHeight = (int) (mContentHeight - padding * 1.5f) - mPageLayoutPaddingTop - mPageLayoutPaddingBottom;
            final int cellHeight = (contentHeight - (mWidgetCountY - 1) * mWidgetHeightGap) / mWidgetCountY;

            // Page p shows the widget entries from p times the per-page count, with 2 per page
            // page 3 starts at entry 6.
            int offset = page * nWidgetsPerPage;
            for (int i = offset; i < Math.min(offset + nWidgetsPerPage, mWidgets.size()); ++i) {
                items.add(mWidgets.get(i));
            }
            View view = getChildAt(getChildCount() - page - 1);
            // A child that is not a grid page is left alone, for example after the content type
            // changed without a page rebuild.
            if (!(view instanceof PagedViewGridLayout)) {
                return;
            }
            final PagedViewGridLayout layout = (PagedViewGridLayout) view;
            // The grid gets as many columns as the page's cell count.
            layout.setColumnCount(layout.getCellCountX());

            for (int i = 0; i < items.size(); ++i) {
                Object rawInfo = items.get(i);
                PagedViewWidget widget = (PagedViewWidget) mLayoutInflater.inflate(R.layout.apps_customize_widget, layout, false);
                final ImageView preview = (ImageView) widget.findViewById(R.id.widget_preview);
                preview.setBackgroundResource(R.drawable.edit_mode_widget_preview_bg);
                boolean isFakeAction = true;
                // Provider widgets take their spans from the launcher and get a short-press
                // listener for preloading.
                if (rawInfo instanceof AppWidgetProviderInfo) {
                    AppWidgetProviderInfo info = (AppWidgetProviderInfo) rawInfo;
                    PendingAddWidgetInfo createItemInfo = new PendingAddWidgetInfo(mLauncher, (LauncherAppWidgetProviderInfo) rawInfo);
                    int[] spanXY = Launcher.getSpanForWidget(mLauncher, info);
                    createItemInfo.spanX = spanXY[0];
                    createItemInfo.spanY = spanXY[1];
                    int[] minSpanXY = Launcher.getMinSpanForWidget(mLauncher, info);
                    createItemInfo.minSpanX = minSpanXY[0];
                    createItemInfo.minSpanY = minSpanXY[1];

                    widget.applyFromAppWidgetProviderInfo(info, -1, spanXY, mWidgetPreviewLoader);
                    widget.setTag(createItemInfo);
                    widget.mShortPressListener = this;
                    isFakeAction = false;
                } else if (rawInfo instanceof ResolveInfo) {
                    // Resolve infos become 1 by 1 shortcut items for their activity.
                    ResolveInfo info = (ResolveInfo) rawInfo;
                    PendingAddShortcutInfo createItemInfo = new PendingAddShortcutInfo(info.activityInfo);
                    createItemInfo.itemType = 1;
                    createItemInfo.componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);

                    widget.applyFromResolveInfo(mPackageManager, info, mWidgetPreviewLoader);
                    widget.setTag(createItemInfo);
                    isFakeAction = false;
                } else if (rawInfo instanceof LauncherAppWidgetInfo) {
                    // Custom widgets copy their spans into a pending item of type 5; the three
                    // fake action ids get no short-press listener.
                    LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) rawInfo;
                    PendingAddItemInfo createItemInfo = new PendingAddKKWidgetInfo(info, null, null);
                    createItemInfo.itemType = 5;
                    createItemInfo.spanX = info.spanX;
                    createItemInfo.spanY = info.spanY;
                    createItemInfo.minSpanX = info.minSpanX;
                    createItemInfo.minSpanY = info.minSpanY;

                    widget.applyFromLauncherAppWidgetInfo(info, mWidgetPreviewLoader);
                    widget.setTag(createItemInfo);

                    // fake actions don't get short press or dragging
                    if (info.appWidgetId != -1000
                            && info.appWidgetId != -1001
                            && info.appWidgetId != -1002) {
                        widget.mShortPressListener = this;
                        isFakeAction = false;
                    }
                } else {
                    // Entries of other types keep full listeners.
                    isFakeAction = false;
                }
                widget.setOnClickListener(this);
                // Fake actions only respond to taps; all other cells can also be long pressed and
                // dragged.
                if (!isFakeAction) {
                    widget.setOnLongClickListener(this);
                    widget.setOnTouchListener(this);
                }
                widget.setOnKeyListener(this);

                // Cells fill row by row; with 2 columns index 3 sits at row 1, column 1.
                int row = i / mWidgetCountX;
                int col = i % mWidgetCountX;

                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(row, GridLayout.TOP), GridLayout.spec(col, GridLayout.TOP));
                lp.width = cellWidth;
                lp.height = cellHeight;
                lp.setGravity(Gravity.CENTER);
                // Right columns get a right margin and the first column a left margin of 1.1 gaps,
                // for example 22 px for a 20 px gap.
                if (col > 0) {
                    lp.rightMargin = mWidgetWidthGap;
                } else {
                    lp.leftMargin = (int) (mWidgetWidthGap * 1.1f);
                }
                if (row > 0) {
                    lp.topMargin = mWidgetHeightGap;
                }
                layout.addView(widget, lp);
            }
            // Preview loading is deferred to the layout listener so it runs once the page has real
            // cell sizes.
            layout.setOnLayoutListener(new EditModePagedView$10(this, cellWidth, cellHeight, layout, immediate, page, items));
        } else if (mContentType == ContentType.APP) {
            list = mApps;
            syncAppsPageItems(page, list);
        } else if (mContentType == ContentType.TOOL_AND_APPS) {
            // The combined list puts all tools before the apps, so apps begin after the last tool
            // index.
            list = new ArrayList<>();
            list.addAll(mTools);
            list.addAll(mApps);
            syncAppsPageItems(page, list);
        } else {
            syncWallpaperPageItems(page);
        }
    }

    /**
     * Fills one wallpaper grid page with up to 3 entries laid out row by row from the left.
     */
    public void syncWallpaperPageItems(int page) {
        int nItemsPerPage = mWallpaperCountX * mWallpaperCountY;

        ArrayList<Object> items = new ArrayList<Object>();
        // Three columns share the padded width minus two 5 px gaps, so 1000 px gives 330 px per
        // cell; with one row the height uses no gap.
        final int width = (mContentWidth - mPageLayoutPaddingLeft - mPageLayoutPaddingRight - (mWallpaperCountX - 1) * mWallpaperWidthGap) / mWallpaperCountX;
        final int height = (mContentHeight - mPageLayoutPaddingTop - mPageLayoutPaddingBottom - (mWallpaperCountY - 1) * mWallpaperWidthGap) / mWallpaperCountY;

        int offset = page * nItemsPerPage;
        // The last page may hold fewer entries than a full page.
        int itemCount = Math.min(offset + nItemsPerPage, mWallpapers.size());
        for (int i = offset; i < itemCount; ++i) {
            items.add(mWallpapers.get(i));
        }
        int nPages = getChildCount();
        // Same reverse child order as getPageAt; the child is assumed to be a grid page.
        PagedViewGridLayout layout = (PagedViewGridLayout) getChildAt(nPages - page - 1);
        layout.setColumnCount(layout.getCellCountX());
        Resources res = mLauncher.getResources();
        final int textColor = res.getColor(android.R.color.white);

        for (int i = 0; i < items.size(); ++i) {
            Object rawInfo = items.get(i);
            PagedViewWidget widget = (PagedViewWidget) mLayoutInflater.inflate(R.layout.apps_customize_wallpaper, layout, false);
            if (rawInfo instanceof WallpaperTheme.WallpaperItem2) {
                WallpaperTheme.WallpaperItem2 info = (WallpaperTheme.WallpaperItem2) rawInfo;
                // Each entry's icon resource is decoded on the UI thread and shown as its preview
                // with its title in white.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), info.iconRes);
                FastBitmapDrawable iconDrawable = new FastBitmapDrawable(bitmap);
                widget.applyPreview(iconDrawable, false);
                TextView title = (TextView) widget.findViewById(R.id.widget_name);
                if (title != null) {
                    title.setText(info.titleRes);
                }
                widget.setWidgetNameColor(textColor);
                widget.setTag(info);
            }
            widget.setOnClickListener(this);
            widget.setOnKeyListener(this);

            int row = i / mWallpaperCountX;
            int col = i % mWallpaperCountX;

            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(row, GridLayout.TOP), GridLayout.spec(col, GridLayout.TOP));
            lp.width = width;
            lp.height = height;
            // Wallpaper cells align to the top-start; gaps are added left of later columns and
            // above later rows.
            lp.setGravity(Gravity.TOP | Gravity.START);
            if (col > 0) {
                lp.leftMargin = mWallpaperWidthGap;
            }
            if (row > 0) {
                lp.topMargin = mWallpaperWidthGap;
            }
            layout.addView(widget, lp);
        }
    }

    /**
     * Cancels every preview task and marks its page dirty so its content is rebuilt when the page
     * is shown again; grid pages are emptied because their previews will never arrive.
     */
    private void cancelAllTasks() {
        // Clean up all the async tasks
        Iterator<AppsCustomizeAsyncTask> iter = mRunningTasks.iterator();
        while (iter.hasNext()) {
            AppsCustomizeAsyncTask task = iter.next();
            task.cancel(false);
            iter.remove();

            // We don't have any page content since we haven't loaded them yet, so just make sure
            // that we invalidate them if we go back to them later
            mDirtyPageContent.set(task.page, true);

            // Update the widget layout
            View content = getPageAt(task.page);
            if (content instanceof PagedViewGridLayout) {
                ((PagedViewGridLayout) content).removeAllViewsOnPage();
            }
        }
        // Deferred page syncs and preview loads belong to the cancelled work, so they are dropped
        // with it.
        mDeferredSyncWidgetPageItems.clear();
        mDeferredPrepareLoadWidgetPreviewsTasks.clear();
    }

    /**
     * Gives hardware layers to the visible pages plus one neighbour when only a single page shows,
     * and removes layers everywhere else.
     */
    private void enableHwLayersOnVisiblePages() {
        final int childCount = getChildCount();
        getVisiblePages(mTempVisiblePagesRange);
        int leftScreen = mTempVisiblePagesRange[0];
        int rightScreen = mTempVisiblePagesRange[1];

        // When only one page is visible, also prepare a neighbouring page
        int flashScreen;
        // If only page 2 of 5 is visible, page 3 joins the range; on the last page the previous
        // page joins instead, and with a single page there is no extra page.
        if (leftScreen == rightScreen) {
            if (rightScreen < childCount - 1) {
                rightScreen++;
                flashScreen = rightScreen;
            } else if (leftScreen > 0) {
                leftScreen--;
                flashScreen = leftScreen;
            } else {
                flashScreen = -1;
            }
        } else {
            flashScreen = leftScreen + 1;
        }

        // Disable layers in the children which are outside of the visible range
        for (int i = 0; i < childCount; ++i) {
            View layout = getPageAt(i);
            // Pages outside the range, and pages the pager would not draw except the extra
            // neighbour, lose their layers first.
            if (leftScreen > i || i > rightScreen || (i != flashScreen && !shouldDrawChild(layout))) {
                layout.setLayerType(LAYER_TYPE_NONE, null);
            }
        }

        // Enable layers for only the visible children
        for (int i = 0; i < childCount; ++i) {
            View layout = getPageAt(i);
            if (leftScreen <= i && i <= rightScreen) {
                // A layer is set only when not already hardware, avoiding a needless layer
                // rebuild.
                if ((i == flashScreen || shouldDrawChild(layout)) && layout.getLayerType() != LAYER_TYPE_HARDWARE) {
                    layout.setLayerType(LAYER_TYPE_HARDWARE, null);
                }
            }
        }
    }

    /**
     * Pages with load priority 0 or less run at priority 1, just below the default; all others at
     * 19, the lowest.
     */
    private int getThreadPriorityForPage(int page) {
        int pageDiff = getWidgetPageLoadPriority(page);
        return pageDiff <= 0 ? 1 : 19;
    }

    /**
     * Priority grows with the distance from the target page, the next page while snapping or else
     * the current one.
     */
    private int getWidgetPageLoadPriority(int toPage) {
        // We use the distance away from the current page as an indicator of priority
        int lowestPage = mCurrentPage;
        if (mNextPage > -1) {
            lowestPage = mNextPage;
        }

        int lowestDistance = Integer.MAX_VALUE;
        for (AppsCustomizeAsyncTask task : mRunningTasks) {
            lowestDistance = Math.abs(task.page - lowestPage);
        }
        // The result is never negative; with no running tasks lowestDistance stays at
        // Integer.MAX_VALUE, so every page gets 0.
        int distance = Math.abs(toPage - lowestPage);
        return distance - Math.min(distance, lowestDistance);
    }

    /**
     * Shows a notice that the private folder cannot be removed; static so callers need only a
     * context.
     */
    public static void showPFolderUnRemoveNotifyDialog(Context context) {
        MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(R.string.dialog_notice_title);
        dialog.setMessage(R.string.private_folder_not_removable);
        dialog.setPositiveButton(R.string.dialog_ok, null);
        dialog.show();
    }

    /**
     * Each count rounds up: 5 tools and 30 apps on a 4 by 4 grid give ceil(35 / 16) = 3 combined
     * pages.
     */
    private void updatePageCounts() {
        mNumWidgetPages = (int) Math.ceil((float) mWidgets.size() / (mWidgetCountX * mWidgetCountY));
        mNumToolsPages = (int) Math.ceil((float) mTools.size() / (mCellCountX * mCellCountY));
        mNumAppsPages = (int) Math.ceil((float) mApps.size() / (mCellCountX * mCellCountY));
        mNumWallpaperPages = (int) Math.ceil((float) mWallpapers.size() / (mWallpaperCountX * mWallpaperCountY));

        int toolCount = mTools.size();
        mNumToolsAndAppsPages = (int) Math.ceil((float) (toolCount + mApps.size()) / (mCellCountX * mCellCountY));
    }

    /**
     * Called when a short press ends; the preload is discarded unless it became a drag, in which
     * case onDropCompleted cleans up.
     */
    @Override
    public void cleanUpShortPress(View v) {
        if (!mDraggingWidget) {
            cleanupWidgetPreloading(false);
        }
    }

    /**
     * Cancels tasks and empties every page; only grid pages are marked dirty for rebuild.
     */
    public void clearAllWidgetPages() {
        cancelAllTasks();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View layout = getPageAt(i);
            if (layout instanceof PagedViewGridLayout) {
                ((PagedViewGridLayout) layout).removeAllViewsOnPage();
                mDirtyPageContent.set(i, true);
            } else if (layout instanceof AppsCustomizeCellLayout) {
                ((AppsCustomizeCellLayout) layout).removeAllViewsOnPage();
            }
        }
    }

    /**
     * Unregisters the receiver from setup; the exception that unregisterReceiver raises for a
     * receiver not registered is swallowed.
     */
    public void destory() {
        try {
            mLauncher.unregisterReceiver(selectWidget);
        } catch (Exception e) {
        }
    }

    /**
     * Turns on drawing caches for the pages between the two indices, in either order, clamped to
     * existing children: (3, 1) covers 1 to 3 and (-1, 1) covers 0 to 1.
     */
    void enableChildrenCache(int fromPage, int toPage) {
        if (fromPage > toPage) {
            final int temp = fromPage;
            fromPage = toPage;
            toPage = temp;
        }

        final int childCount = getChildCount();

        fromPage = Math.max(fromPage, 0);
        toPage = Math.min(toPage, childCount - 1);

        for (int i = fromPage; i <= toPage; i++) {
            final View layout = getChildAt(i);
            if (layout instanceof CellLayout) {
                final CellLayout cl = (CellLayout) layout;
                cl.setChildrenDrawnWithCacheEnabled(true);
                cl.setChildrenDrawingCacheEnabled(true);
            } else if (layout instanceof PagedViewGridLayout) {
                PagedViewGridLayout prl = (PagedViewGridLayout) layout;
                prl.setChildrenDrawnWithCacheEnabled(true);
                prl.setChildrenDrawingCacheEnabled(true);
            }
        }
    }

    /**
     * A new cell page bound to the launcher and this pager.
     */
    AppsCustomizeCellLayout getAppsCustomizeCellLayout() {
        return new AppsCustomizeCellLayout(mLauncher, this, null);
    }

    /**
     * The first page of a window of up to 5 pages around `page`: with 10 pages, page 0 gives 0 and
     * page 9 gives 5.
     */
    @Override
    protected int getAssociatedLowerPageBound(int page) {
        final int count = getChildCount();
        final int windowSize = Math.min(count, 5);
        int windowMinIndex = Math.max(Math.min(page - 2, count - windowSize), 0);
        return windowMinIndex;
    }

    /**
     * The last page of the same window: with 10 pages, page 0 gives 4 and page 9 gives 9, so each
     * window holds 5 pages.
     */
    @Override
    protected int getAssociatedUpperPageBound(int page) {
        final int count = getChildCount();
        final int windowSize = Math.min(count, 5);
        int windowMaxIndex = Math.min(Math.max(page + 2, windowSize - 1), count - 1);
        return windowMaxIndex;
    }

    /* Accessibility */
    @Override
    protected String getCurrentPageDescription() {
        // Reports the page being snapped to if any, so accessibility announces the destination
        // rather than the old page.
        int page = (mNextPage != -1) ? mNextPage : mCurrentPage;
        int stringId = R.string.tools_page_description;
        int count;

        if (mContentType == ContentType.TOOL) {
            count = mNumToolsPages;
        } else if (mContentType == ContentType.APP) {
            count = mNumAppsPages;
        } else if (mContentType == ContentType.TOOL_AND_APPS) {
            count = mNumToolsAndAppsPages;
        } else if (mContentType == ContentType.WIDGET) {
            stringId = R.string.widgets_page_description;
            count = mNumWidgetPages;
        } else if (mContentType == ContentType.WALLPAPER) {
            stringId = R.string.wallpapers_page_description;
            count = mNumWallpaperPages;
        } else {
            throw new RuntimeException("Invalid ContentType");
        }

        // The page number is 1-based: page 0 of 3 pages formats with 1 and 3.
        return String.format(getContext().getString(stringId), page + 1, count);
    }

    /**
     * Builds the app widget size options bundle from the span's size range with the default widget
     * padding removed.
     */
    Bundle getDefaultOptionsForWidget(PendingAddWidgetInfo info) {
        AppWidgetResizeFrame.getWidgetSizeRanges(mLauncher, info.spanX, info.spanY, mTmpRect);
        Rect padding = AppWidgetHostView.getDefaultPaddingForWidget(mLauncher, info.componentName, null);

        float density = getResources().getDisplayMetrics().density;
        // Padding is converted from pixels to dp before subtracting: 16 px of horizontal padding
        // at density 2 removes 8 dp.
        int xPaddingDips = (int) ((padding.left + padding.right) / density);
        int yPaddingDips = (int) ((padding.top + padding.bottom) / density);

        Bundle options = new Bundle();
        // The keys are the platform's app widget option names for minimum and maximum width and
        // height.
        options.putInt("appWidgetMinWidth", mTmpRect.left - xPaddingDips);
        options.putInt("appWidgetMinHeight", mTmpRect.top - yPaddingDips);
        options.putInt("appWidgetMaxWidth", mTmpRect.right - xPaddingDips);
        options.putInt("appWidgetMaxHeight", mTmpRect.bottom - yPaddingDips);
        return options;
    }

    public int getPageContentWidth() {
        return mContentWidth;
    }

    /**
     * Only one icon keeps its pressed look; the previous one is reset when another is pressed.
     */
    @Override
    public void iconPressed(PagedViewIcon icon) {
        if (mPressedIcon != null) {
            mPressedIcon.resetDrawableState();
        }
        mPressedIcon = icon;
    }

    /**
     * Same reverse mapping as getPageAt, so an index and a page convert both ways.
     */
    @Override
    protected int indexToPage(int index) {
        return getChildCount() - index - 1;
    }

    /**
     * Pages are not centred vertically in this pager.
     */
    @Override
    protected void init() {
        super.init();
        mCenterPagesVertically = false;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        super.onChildViewAdded(parent, child);
    }

    /**
     * Background preview tasks would otherwise keep updating pages of a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stop all background tasks once we detach from the window
        cancelAllTasks();
    }

    /**
     * Padding is the device edge margin at the sides and twice that above and below, for example
     * 16, 32, 16, 32 px; onMeasure subtracts it from the content size.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int edgeMargin = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().edgeMarginPx;

        setPadding(edgeMargin, edgeMargin * 2, edgeMargin, edgeMargin * 2);
    }

    @Override
    public void onFlingToDeleteCompleted() {
        // Do nothing
    }

    /**
     * Key navigation between icons and widgets uses the shared focus helper.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return FocusHelper.handleAppsCustomizeKeyEvent(v, keyCode, event);
    }

    /**
     * Without hardware acceleration layer updates are forced for the visible pages; with it,
     * caches are enabled from the current page to the target page, or one page either side when no
     * target is set.
     */
    @Override
    protected void onPageBeginMoving() {
        if (!isHardwareAccelerated()) {
            updateChildrenLayersEnabled(true);
        } else {
            if (mNextPage != -1) {
                enableChildrenCache(mCurrentPage, mNextPage);
            } else {
                enableChildrenCache(mCurrentPage - 1, mCurrentPage + 1);
            }
        }
    }

    /**
     * Overscroll uses the pager's accelerated effect.
     */
    @Override
    protected void overScroll(float amount) {
        acceleratedOverScroll(amount);
    }

    @Override
    protected void screenScrolled(int screenCenter) {
    }

    /**
     * Must run before taps, drags or the first data measure, which use mLauncher and
     * mDragController; it registers the widget receiver for the four setup-reply actions.
     */
    public void setup(Launcher activity, DragController dragController) {
        mLauncher = activity;
        mDragController = dragController;
        activity.registerReceiver(selectWidget, new IntentFilter("com.welrovan.os14..rahmen.ACTION_SELECT_RAHMEN_TO_PHOTO"));
        CommonUtil.registerReceiver("com.welrovan.os14..kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE", mLauncher, selectWidget);
        CommonUtil.registerReceiver("action_clock_view_update", mLauncher, selectWidget);
        CommonUtil.registerReceiver("action_create_search_widget_view", mLauncher, selectWidget);
    }

    /**
     * Uses a 750 ms duration with the immediate flag set.
     */
    @Override
    public void snapToPageImmediately(int whichPage) {
        snapToPage(whichPage, 750, true);
    }

    /**
     * Fling-to-delete is not offered for items dragged from here.
     */
    @Override
    public boolean supportsFlingToDelete() {
        return false;
    }

    /**
     * Rebuilds the empty page views for the current content type, one per counted page, after
     * cancelling tasks; syncPageItems fills them later.
     */
    @Override
    public void syncPages() {
        disablePagedViewAnimations();
        removeAllViews();
        cancelAllTasks();

        Context context = getContext();
        if (mContentType == ContentType.TOOL) {
            for (int i = 0; i < mNumToolsPages; ++i) {
                AppsCustomizeCellLayout layout = getAppsCustomizeCellLayout();
                setupPage(layout);
                addView(layout, new PagedView.LayoutParams(PagedView.LayoutParams.MATCH_PARENT, PagedView.LayoutParams.MATCH_PARENT));
            }
        } else if (mContentType == ContentType.APP) {
            for (int i = 0; i < mNumAppsPages; ++i) {
                AppsCustomizeCellLayout layout = getAppsCustomizeCellLayout();
                setupPage(layout);
                addView(layout, new PagedView.LayoutParams(PagedView.LayoutParams.MATCH_PARENT, PagedView.LayoutParams.MATCH_PARENT));
            }
        } else if (mContentType == ContentType.TOOL_AND_APPS) {
            for (int i = 0; i < mNumToolsAndAppsPages; ++i) {
                AppsCustomizeCellLayout layout = getAppsCustomizeCellLayout();
                setupPage(layout);
                addView(layout, new PagedView.LayoutParams(PagedView.LayoutParams.MATCH_PARENT, PagedView.LayoutParams.MATCH_PARENT));
            }
        } else if (mContentType == ContentType.WIDGET) {
            for (int i = 0; i < mNumWidgetPages; ++i) {
                PagedViewGridLayout layout = new PagedViewGridLayout(context, mWidgetCountX, mWidgetCountY, null);
                // Widget pages get the page padding on top and half of it at the bottom, which
                // syncPageItems subtracts when sizing cells.
                int padding = getResources().getDimensionPixelSize(R.dimen.edit_mode_widget_page_padding);
                layout.setPadding(0, padding, 0, padding / 2);
                setupLayoutPage(layout);
                addView(layout, new PagedView.LayoutParams(PagedView.LayoutParams.MATCH_PARENT, PagedView.LayoutParams.MATCH_PARENT));
            }
        } else if (mContentType == ContentType.WALLPAPER) {
            for (int i = 0; i < mNumWallpaperPages; ++i) {
                PagedViewGridLayout layout = new PagedViewGridLayout(context, mWallpaperCountX, mWallpaperCountY, null);
                setupLayoutPage(layout);
                addView(layout, new PagedView.LayoutParams(PagedView.LayoutParams.MATCH_PARENT, PagedView.LayoutParams.MATCH_PARENT));
            }
        } else {
            // Any content type without a page layout stops here.
            throw new RuntimeException("Invalid ContentType");
        }

        // Animations were disabled so removing and re-adding pages does not animate.
        enablePagedViewAnimations();
    }

    /**
     * The kinds of content the pager can show; TOOL_AND_APPS shows the tools followed by the apps
     * on the same pages.
     */
    public enum ContentType {
        TOOL,
        WIDGET,
        APP,
        WALLPAPER,
        TOOL_AND_APPS
    }
}
