package com.welrovan.os14.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.appwidget.AppWidgetProviderInfo;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.palette.graphics.Palette;

import com.welrovan.os14.launcher.blur.BlurWallpaperProvider;
import com.welrovan.os14.slidingmenu.BaseActivity;
import com.welrovan.os14.widget.ShortcutWidgetView;
import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.widget.PendingAddWidgetInfo;
import com.welrovan.os14.launcher.hideapps.App;
import com.welrovan.os14.launcher.notificationbadge.ShowBadgeListenerService;
import com.welrovan.os14.launcher.notificationbadge.badge.BadgeDataProvider;
import com.welrovan.os14.launcher.library.LibraryController;
import com.welrovan.os14.launcher.mode.WidgetsModel;
import com.welrovan.os14.launcher.notificationbadge.StatusBarView;
import com.welrovan.os14.launcher.gesture.AppChooserActivity;
import com.welrovan.os14.launcher.util.BackupUtil;
import com.welrovan.os14.launcher.util.GestureActionUtil;
import com.welrovan.os14.launcher.theme.ThemeUtil;
import com.welrovan.os14.switchwidget.SettingSwitchActivity;
import com.welrovan.os14.notificationtoolbar.OverlayService;
import Utils.PrefsUtils;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.blurfilter.TeachingView;
import com.welrovan.os14.launcher.util.AlphabeticIndexCompat;
import com.welrovan.os14.widget.KKWidgetFactory;
import shared.ui.boost.popup.BoostPopupView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.search.SearchActivity;
import com.example.search.model.AppInfo2;
import com.reveal.widget.RevealBackgroundView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The home-screen activity: it loads the model and shows the desktop's pages with their icons;
 * a tap on an icon starts its app.
 */
public class Launcher extends BaseActivity
        implements LauncherModel.Callbacks, View.OnClickListener, View.OnLongClickListener {
    static final String TAG = "Launcher";

    /** The screens the launcher shows: the desktop, or the app drawer. */
    enum State {
        NONE, WORKSPACE, APPS_CUSTOMIZE, APPS_CUSTOMIZE_SPRING_LOADED
    }

    /** Delay in ms before an edit-mode button's action runs, after its press animation. */
    public static final int SCALE_ANIMATION_DELAYED = 200;
    public static final String KEY_FISRT_SHOW_ADD_ICON_TIP = "key_first_show_add_icon_tip";
    /** Packages of the app-cloning tools whose shortcuts get the "parallel space" action. */
    public static final String[] PARALLEL_SPACE_PKGS = {
            "com.lbe.parallel.intl", "com.parallel.space.lite", "com.excelliance.multiaccounts"
    };

    /** The drawer is pulled up from the bottom instead of opened by a button. */
    public static boolean ALL_APPS_PULL_UP = true;
    public static boolean DRAWER_NIGHT_MODE = false;
    public static boolean isGuesturesDock = false;
    public static boolean isGuesturesMakeCover = false;
    public static boolean isEnableAllowSwipeLeft = false;
    public static boolean isSmallPhone = false;
    public static boolean isCircle = false;
    public static boolean isGuestMode = false;
    public static boolean isShowTeachingView = false;

    State mState = State.WORKSPACE;

    /** Whether the launcher shows its own copies of the notifications' icons in its status bar. */
    public boolean isShowNotification = false;
    /** What the notification shade was last opened for (1008: the older expand call). */
    public int mNotificationBarStatue;
    /** The edit mode's current tool page. */
    int mCurOverviewEditMode;
    /** Whether the last "align icons" moved the icons to the left and top. */
    boolean[] leftUp = new boolean[1];
    boolean isDownLauncherView;
    int moveY;
    /** The edit mode's tips: aligning the icons, and making a folder. */
    View mOverviewDragPageTip;
    View mOverviewCreateFolderTip;
    /** The sidebar's guide, shown once the welcome screen is passed (null when there is none). */
    View mSidebarGuide;
    /** The dock icon's gesture dialog that waits for an app picked for a swipe, or null. */
    public DockGesturesInfo dockGesturesInfo;
    /** The edit mode's bottom panel of tools, apps, widgets and wallpapers, when it is shown. */
    EditModePagedView mEditModePagedView;
    /** The band at the top that the status bar (and a display cutout) takes. */
    View statusBarFrameLayout;
    View statusBar;
    private final BadgeDataProvider mBadgeDataProvider = new BadgeDataProvider();
    /** The folder that the apps picked in the chooser join. */
    private FolderInfo mAddAppsFolder;
    static final int REQUEST_ADD_APPS_TO_FOLDER = 35;
    private final BroadcastReceiver mBadgeReceiver = new BadgeReceiver();
    private final BroadcastReceiver mControlCenterServiceReceiver = new ControlCenterServiceReceiver();
    private final BroadcastReceiver mThemeReceiver = new ThemeReceiver();
    private final BroadcastReceiver mSearchAppReceiver = new SearchAppReceiver();

    /** Starts the notification and control centre overlays once the apps are loaded (LauncherApplication.setAllApps). */
    private class ControlCenterServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            startService(new Intent(context, OverlayService.class));
        }
    }

    /** An icon theme was applied (the store's ACTION_APPLY_THEME): the icons are made again from it. */
    private class ThemeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mModel.resetLoadedState(true, true);
            mIconCache.flush();
            mModel.startLoader(true);
        }
    }

    /**
     * The search screen's app menu: ACTION_SEND_TO_DESKTOP puts the app on the desktop's first free
     * cell, ACTION_PISITIONING shows where its icon is. The extra is ComponentName.toString().
     */
    private class SearchAppReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getStringExtra("componentName");
            if (name == null || name.indexOf('{') < 0 || name.lastIndexOf('}') <= name.indexOf('{')) {
                return;
            }
            ComponentName component = ComponentName.unflattenFromString(
                    name.substring(name.indexOf('{') + 1, name.lastIndexOf('}')));
            if (component == null) {
                return;
            }
            if (intent.getAction().endsWith(".ACTION_SEND_TO_DESKTOP")) {
                if (isDrawerApp(component)) {
                    mWorkspace.addToFirstFreeCell(new Intent().setComponent(component));
                }
            } else {
                if (getSlidingMenu().isMenuShowing()) {
                    getSlidingMenu().showContent();
                }
                mWorkspace.showIconOf(component);
            }
        }

        /** Whether the component is one of the loaded apps that the search screen lists. */
        private boolean isDrawerApp(ComponentName component) {
            for (AppInfo app : mDrawerShowApps) {
                if (component.equals(app.componentName)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Puts a package's new notification count on its icons, in folders too. */
    private class BadgeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mHandler.post(new Launcher$69(Launcher.this,
                    intent.getStringExtra(ShowBadgeListenerService.EXTRA_PACKAGE) + ";badge",
                    intent.getIntExtra(ShowBadgeListenerService.EXTRA_COUNT, 0)));
        }
    }

    public Workspace mWorkspace;
    DragLayer mDragLayer;
    DragController mDragController;
    /** The edit mode's bar of buttons over the desktop's bottom. */
    View mOverviewPanel;
    PageIndicator mPageIndicator;
    LauncherModel mModel;
    IconCache mIconCache;
    SharedPreferences mSharedPrefs;
    public BlurWallpaperProvider mBlurWallpaperProvider;
    /** The desktop widget that asked for the last permission. */
    public View mPermissionReqBaseView;
    /** The boost widget's result shown over the desktop. */
    public BoostPopupView mPopupBoostView;
    public final Handler mHandler = new Handler(Looper.getMainLooper(), this::handleStatusBarMessage);
    /** The launcher's root view. */
    FrameLayout mLauncherView;
    /** The running change between the desktop and another screen, if any. */
    AnimatorSet mStateAnimation;
    private DeviceProfile mDeviceProfile;
    private LayoutInflater mInflater;
    private AlphabeticIndexCompat mIndex;
    private boolean mWorkspaceLoading = true;
    private final ArrayList<CellLayout> mHotseatLayouts = new ArrayList<>();
    /** The first-start tutorial over the desktop, while it shows. */
    public View mTeachView;
    /** The installed apps the model loaded, for the drawer. */
    ArrayList<AppInfo> mDrawerShowApps = new ArrayList<>();
    /** Whether the locked desktop's dialog is open, so a second one is not shown. */
    public boolean isAlreadyOpenLockDialog;
    /** The app drawer's screen, made the first time it opens. */
    View mAppsCustomizeTabHost;
    AppsCustomizePagedView mAppsCustomizeContent;
    /** Pulls the App Library in from beyond the desktop's last page. */
    LibraryController mLibraryController;
    OSAppLibraryLayout mAppLibraryLayout;
    private final Stats mStats = new Stats(this);
    private float mDownY;
    private float mDownX;
    /** Whether a second finger went down during the desktop touch (a two-finger swipe). */
    private boolean mTwoFingers;
    /** Double taps and pinches on the desktop (DesktopGestureListener runs their actions). */
    private GestureDetector mDoubleTap;
    private ScaleGestureDetector mPinch;
    /** The two fingers' angle when the second went down, for a turn. */
    private double mDownAngle;
    /** Whether a pinch or a turn ran in this touch, so it runs no other two-finger gesture. */
    boolean mTwoFingerGestureRan;

    /** The sliding "Today" page (BaseActivity) sits left of the desktop. */
    public Launcher() {
        super(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState.setApplicationContext(getApplicationContext());
        LauncherAppState app = LauncherAppState.getInstance();

        Point smallestSize = new Point();
        Point largestSize = new Point();
        Point realSize = new Point();
        getWindowManager().getDefaultDisplay().getCurrentSizeRange(smallestSize, largestSize);
        getWindowManager().getDefaultDisplay().getRealSize(realSize);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mDeviceProfile = app.initDynamicGrid(this, true,
                Math.min(smallestSize.x, smallestSize.y), Math.min(largestSize.x, largestSize.y),
                realSize.x, realSize.y, dm.widthPixels, dm.heightPixels).getDeviceProfile();

        mSharedPrefs = getSharedPreferences("com.welrovan.os14.launcher.prefs", Context.MODE_PRIVATE);
        isGuesturesDock = SettingData.getDockIsGuesturesDock(this);
        mModel = app.setLauncher(this);
        mIconCache = app.getIconCache();
        mInflater = getLayoutInflater();
        mBlurWallpaperProvider = BlurWallpaperProvider.getInstance(this);

        mDragController = new DragController(this);
        DesktopGestureListener gestures = new DesktopGestureListener(this);
        mDoubleTap = new GestureDetector(this, gestures);
        mPinch = new ScaleGestureDetector(this, gestures);
        mPinch.setQuickScaleEnabled(false);
        isShowNotification = SettingData.prefs(this).getBoolean("pref_desktop_show_notification", false);
        setContentView(R.layout.launcher);
        setupViews();
        setNotificationBar(SettingData.getDesktopHideNotificationBar(this));
        if (SettingData.getDesktopStatusDarkIcon(this)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        mModel.startLoader(true);
        mHandler.post(new VersionUpdateRunnable(this));
        mLauncherView.post(new Launcher$8(this));
        registerReceiver(mBadgeReceiver, new IntentFilter(ShowBadgeListenerService.ACTION_BADGE_CHANGED));
        registerReceiver(mControlCenterServiceReceiver, new IntentFilter(getPackageName() + ".open_control_center_service"));
        registerReceiver(mThemeReceiver, new IntentFilter(getPackageName() + ".ACTION_APPLY_THEME"));
        IntentFilter searchFilter = new IntentFilter(getPackageName() + ".ACTION_SEND_TO_DESKTOP");
        searchFilter.addAction(getPackageName() + ".ACTION_PISITIONING");
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mSearchAppReceiver, searchFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mSearchAppReceiver, searchFilter);
        }
    }

    private void setupViews() {
        mLauncherView = (FrameLayout) findViewById(R.id.launcher);
        mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
        mDragLayer.setup(this);
        mWorkspace = (Workspace) mDragLayer.findViewById(R.id.workspace);
        mWorkspace.setup(this);
        mPageIndicator = (PageIndicator) mDragLayer.findViewById(R.id.page_indicator);
        mWorkspace.setPageIndicator(mPageIndicator);
        mWorkspace.setOnLongClickListener(new Launcher$54(this));
        mPageIndicator.setOnLongClickListener(new Launcher$57(this));
        statusBar = findViewById(R.id.status_clock);
        statusBarFrameLayout = statusBar;
        mDragController.addDropTarget(mWorkspace);
        mDragController.setDragScoller(mWorkspace);
        DeleteDropTarget deleteTarget = (DeleteDropTarget) mDragLayer.findViewById(R.id.delete_target_text);
        deleteTarget.setLauncher(this);
        mDragController.addDragListener(deleteTarget);
        mDragController.addDropTarget(deleteTarget);
        mOverviewPanel = mDragLayer.findViewById(R.id.overview_panel);
        mOverviewPanel.findViewById(R.id.settings_button).setOnClickListener(new Launcher$50(this));
        mOverviewPanel.findViewById(R.id.settings_button).setOnLongClickListener(new Launcher$51(this));
        mOverviewPanel.findViewById(R.id.widget_button).setOnClickListener(new Launcher$48(this));
        mOverviewPanel.findViewById(R.id.wallpaper_button).setOnClickListener(new Launcher$49(this));
        mOverviewPanel.findViewById(R.id.diy_desktop_button).setOnClickListener(new Launcher$52(this));
        mOverviewDragPageTip = mOverviewPanel.findViewById(R.id.align_icons_button);
        mOverviewDragPageTip.setOnClickListener(new AlignIconsClickListener(this));
        mOverviewCreateFolderTip = mOverviewPanel.findViewById(R.id.create_folder_button);
        mOverviewCreateFolderTip.setOnClickListener(new CreateFolderClickListener(this));
        mOverviewPanel.findViewById(R.id.tidy_button).setOnClickListener(v -> showTidyDialog());
        mOverviewPanel.findViewById(R.id.tip_button).setOnClickListener(new TipClickListener(this));
        mEditModePagedView = (EditModePagedView) mDragLayer.findViewById(R.id.edit_mode_paged_view);
        mEditModePagedView.setup(this, mDragController);
        mSearchDropTargetBar = (SearchDropTargetBar) mDragLayer.findViewById(R.id.drop_target_bar);
        setupHotseat();
    }

    /** Notes the apps the user starts, for the drawer's order by use. */
    public Stats getStats() {
        return mStats;
    }

    /** Opens the App Library over the desktop. */
    public void openAppLibrary() {
        if (mLibraryController != null) {
            mLibraryController.openAppLibrary();
        }
    }

    public DragController getDragController() {
        return mDragController;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    public DeviceProfile getDeviceProfile() {
        return mDeviceProfile;
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    /** The letter groups of app names, in the user's language. */
    public AlphabeticIndexCompat getAlphabeticIndexCompat() {
        if (mIndex == null) {
            mIndex = new AlphabeticIndexCompat(this);
        }
        return mIndex;
    }

    public SharedPreferences getSharedPrefs() {
        return mSharedPrefs;
    }

    /** The dock's pages. */
    List<CellLayout> getHotseatLayouts() {
        return mHotseatLayouts;
    }

    boolean isHotseatLayout(View layout) {
        return layout instanceof CellLayout && mHotseatLayouts.contains(layout);
    }

    /** The page of the desktop (or of the dock) that holds the container's items. */
    CellLayout getCellLayout(long container, long screenId) {
        if (container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
            return mHotseatLayouts.isEmpty() ? null : mHotseatLayouts.get(0);
        }
        return mWorkspace.getScreenWithId(screenId);
    }

    /** The desktop page shown now. */
    public int getCurrentWorkspaceScreen() {
        return mWorkspace != null ? mWorkspace.getCurrentPage() : 0;
    }

    public boolean isWorkspaceLoading() {
        return mWorkspaceLoading;
    }

    public boolean isDraggingEnabled() {
        return !mModel.isLoadingWorkspace();
    }

    public boolean isAllAppsVisible() {
        return mState == State.APPS_CUSTOMIZE;
    }

    public void showOutOfSpaceMessage(boolean isHotseatFull) {
        Toast.makeText(this, getString(R.string.out_of_space), Toast.LENGTH_SHORT).show();
    }

    public void lockScreenOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }

    public void unlockScreenOrientation(boolean immediate) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /** Makes the icon view of a desktop or dock item. */
    View createShortcut(ViewGroup parent, ShortcutInfo info) {
        BubbleTextView favorite = new BubbleTextView(this);
        favorite.applyFromShortcutInfo(info, mIconCache);
        favorite.setDrawablePadding(mDeviceProfile);
        favorite.setOnClickListener(this);
        favorite.setOnKeyListener(info.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT
                ? new HotseatIconKeyEventListener() : new IconKeyEventListener());
        return favorite;
    }

    /** Starts the voice search. */
    public void startVoice() {
        Intent intent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
        startActivitySafely(null, intent, "voice");
    }

    /** The icon's most common colour, for tinting what goes with it. */
    public static int getIconColor(Launcher launcher, Bitmap icon) {
        return Palette.from(icon).generate().getDominantColor(android.graphics.Color.WHITE);
    }

    /** The cells a widget takes at its usual size. */
    public static int[] getSpanForWidget(Context context, AppWidgetProviderInfo info) {
        return getSpanForSize(info.minWidth, info.minHeight);
    }

    /** The cells a widget takes at least. */
    public static int[] getMinSpanForWidget(Context context, AppWidgetProviderInfo info) {
        return getSpanForSize(info.minResizeWidth > 0 ? info.minResizeWidth : info.minWidth,
                info.minResizeHeight > 0 ? info.minResizeHeight : info.minHeight);
    }

    /** The cells that cover the size in pixels, at least 1 and at most the grid. */
    private static int[] getSpanForSize(int width, int height) {
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        int spanX = (int) Math.ceil(width / (float) Math.max(1, grid.availableWidthPx / (int) grid.numColumns));
        int spanY = (int) Math.ceil(height / (float) Math.max(1, grid.cellHeightPx));
        return new int[] {Math.max(1, Math.min(spanX, (int) grid.numColumns)),
                Math.max(1, Math.min(spanY, (int) grid.numRows))};
    }

    /** Hides the status bar (the desktop then uses the whole screen) or shows it. */
    public void setNotificationBar(boolean isHide) {
        if (isHide) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Shows the status bar, so that the notification shade can open over it. */
    public void showNotificationBar() {
        setNotificationBar(false);
    }

    /** Drops the hidden apps and those of the private folder from the list. */
    public static void hideAndPfolderAppIfNeeds(Context context, List<AppInfo> apps) {
        ArrayList<App> hidden = SettingData.getHideAndPFolderApps(context);
        for (int i = apps.size() - 1; i >= 0; i--) {
            for (App app : hidden) {
                if (app.equal(apps.get(i))) {
                    apps.remove(i);
                    break;
                }
            }
        }
    }

    /** Whether the app is hidden behind the app lock, so a gesture must not start it. */
    public static boolean isAppLock(Context context, ComponentName component) {
        if (component == null || !SettingData.getCommonLockHiddenApp(context)) {
            return false;
        }
        for (App app : SettingData.getHideApps(context)) {
            if (component.flattenToString().equals(app.getComponentName())) {
                return true;
            }
        }
        return false;
    }

    /** The blurred wallpaper at the screen's size under a veil of the colour, for overlays. */
    public Bitmap getLauncherBlur(int color) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, dm.widthPixels), Math.max(1, dm.heightPixels),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Bitmap blurred = mBlurWallpaperProvider.isLiveWallpaper() ? null
                : mBlurWallpaperProvider.getBlurredWallpaper(4);
        if (blurred != null) {
            canvas.drawBitmap(blurred, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        }
        canvas.drawColor(color);
        return bitmap;
    }

    /** A tap on an icon starts its app. */
    @Override
    public void onClick(View v) {
        if (v.getWindowToken() == null || mWorkspaceLoading) {
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo && ((ShortcutInfo) tag).intent.hasExtra(ShortcutActivity.EXTRA_GESTURE_ACTION)) {
            GestureActionUtil.startGestureAction(9, this,
                    ((ShortcutInfo) tag).intent.getIntExtra(ShortcutActivity.EXTRA_GESTURE_ACTION, 0), null, null, null);
        } else if (tag instanceof ShortcutInfo && startToolboxAction(((ShortcutInfo) tag).intent)) {
            return;
        } else if (tag instanceof ShortcutInfo) {
            final Intent intent = ((ShortcutInfo) tag).intent;
            int[] pos = new int[2];
            v.getLocationOnScreen(pos);
            intent.setSourceBounds(new Rect(pos[0], pos[1],
                    pos[0] + v.getWidth(), pos[1] + v.getHeight()));
            if (startActivitySafely(v, intent, tag)) {
                // A started app is no longer new.
                mStats.recordLaunch(intent, (ShortcutInfo) tag);
                if (v instanceof BubbleTextView) {
                    ((BubbleTextView) v).applyNewInstallTag(intent.getComponent(), ((ShortcutInfo) tag).firstInstallTime);
                }
            }
        } else if (tag instanceof FolderInfo && v instanceof FolderIcon) {
            handleFolderClick((FolderIcon) v, false);
        }
    }

    /**
     * Runs the launcher's own action that an edit mode toolbox shortcut (package://host) names;
     * false for any other intent.
     */
    boolean startToolboxAction(Intent intent) {
        if (intent.getData() == null || !getPackageName().equals(intent.getData().getScheme())
                || intent.getData().getHost() == null) {
            return false;
        }
        switch (intent.getData().getHost()) {
            case "launcher_edit_mode":
                closeFolder();
                showOverviewMode();
                return true;
            case "gestures":
                GesturesActivity.startActivity(this);
                return true;
            case "setting_switch":
                // the switches of the desktop's switch widget (WifiWidget's id)
                startActivity(new Intent(this, SettingSwitchActivity.class).putExtra("WidgetId", 15));
                return true;
            case "desktop_lock_switch":
                boolean lock = !SettingData.getDesktopLockDesktop(this);
                SettingData.setDesktopLockDesktop(this, lock);
                SettingData.setDesktopUnLockDesktop(this, false);
                Toast.makeText(this, lock ? R.string.desktop_locked_message : R.string.desktop_unlocked_message,
                        Toast.LENGTH_SHORT).show();
                return true;
            case "feedback":
                PrefsUtils.openFeedback(this, getPackageName(), ThemeUtil.getColorPrimary(this));
                return true;
            case "classify_folder":
                closeFolder();
                tidyAppsByClassify(this);
                return true;
            case "battery":
                com.battery.battery.BatteryActivity.start(this);
                return true;
            case "theme":
                com.welrovan.theme.store.KKStoreTabHostActivity.start(this, null, 0, false);
                return true;
            case "hide_app":
                // the hidden apps, behind the unlock pattern when they are locked
                GestureActionUtil.startGestureAction(9, this, 13, null, null, null);
                return true;
            case "apps_manager":
                startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                return true;
            case "usage_data":
                startActivity(new Intent(android.provider.Settings.ACTION_DATA_USAGE_SETTINGS));
                return true;
            case "t9_search":
                showQuickSearch();
                return true;
            default:
                return false;
        }
    }

    /**
     * A tap on a folder opens it, or closes it when open; a folder made a cover starts its first
     * app instead, unless a swipe asks to open it.
     */
    public void handleFolderClick(FolderIcon folderIcon, boolean isSwipe) {
        final FolderInfo info = folderIcon.getFolderInfo();
        if (!isSwipe && !info.isMakefolder && !info.contents.isEmpty()) {
            startActivitySafely(folderIcon, new Intent(info.contents.get(0).intent), info.contents.get(0));
            return;
        }
        Folder openFolder = getOpenFolder();
        closeFolder();
        if (openFolder == null || openFolder.getInfo() != info) {
            openFolder(folderIcon);
        }
    }

    /** Shows the folder over the desktop. */
    void openFolder(FolderIcon folderIcon) {
        Folder folder = folderIcon.getFolder();
        folder.getInfo().opened = true;
        if (folder.getParent() == null) {
            DragLayer.LayoutParams lp = new DragLayer.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = android.view.Gravity.CENTER;
            mDragLayer.addView(folder, lp);
        }
        folder.animateOpen();
    }

    /** Closes the open folder, keeping a name being typed. */
    public void closeFolder() {
        Folder folder = getOpenFolder();
        if (folder != null) {
            if (folder.isEditingName()) {
                folder.doneEditingFolderName(true);
            }
            folder.getInfo().opened = false;
            mDragLayer.removeView(folder);
        }
    }

    /** The folder open over the desktop, or null. */
    public Folder getOpenFolder() {
        for (int i = 0; i < mDragLayer.getChildCount(); i++) {
            if (mDragLayer.getChildAt(i) instanceof Folder) {
                return (Folder) mDragLayer.getChildAt(i);
            }
        }
        return null;
    }

    /** Makes an empty folder at the cell and writes it. */
    FolderIcon addFolder(CellLayout layout, long container, long screenId, int cellX, int cellY) {
        final FolderInfo folderInfo = new FolderInfo();
        folderInfo.title = getText(R.string.folder_name);
        LauncherModel.addItemToDatabase(this, folderInfo, container, screenId, cellX, cellY, false);
        LauncherModel.sBgFolders.put(folderInfo.id, folderInfo);
        FolderIcon newFolder = FolderIcon.fromXml(R.layout.folder_icon, this, layout, folderInfo, mIconCache);
        mWorkspace.addInScreen(newFolder, container, screenId, cellX, cellY, 1, 1);
        return newFolder;
    }

    /**
     * A long press on an icon of the desktop or the dock picks it up to be dragged (and opens its
     * menu in iOS mode); on the desktop's empty space it enters the edit mode.
     */
    @Override
    public boolean onLongClick(View v) {
        if (!isDraggingEnabled() || mDragController.isDragging()) {
            return false;
        }
        if (v instanceof CellLayout || v instanceof Workspace) {
            showOverviewMode();
            return true;
        }
        if (v.getTag() instanceof ItemInfo && v.getParent() instanceof ShortcutAndWidgetContainer) {
            closeFolder();
            // iOS mode: an icon's menu opens over it; the drag under it goes on when the finger moves
            if (Utilities.IS_IOS_LAUNCHER
                    && (v.getTag() instanceof ShortcutInfo || v.getTag() instanceof FolderInfo)) {
                mWorkspace.showQuickAction(v);
            }
            // a locked desktop (the settings' "Lock the desktop") keeps its icons in place
            if (SettingData.getDesktopLockDesktop(this) && !SettingData.getDesktopUnLockDesktop(this)) {
                if (!Utilities.IS_IOS_LAUNCHER) {
                    BackupUtil.showDesktopLockDialog(this, isAlreadyOpenLockDialog);
                }
                return true;
            }
            mWorkspace.startDrag(v);
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // mPermissionReqBaseView: the card that asked; 3002 is the calendar's.
        if (requestCode == 3002 && mPermissionReqBaseView instanceof ShortcutWidgetView) {
            ((ShortcutWidgetView) mPermissionReqBaseView).refresh();
            mPermissionReqBaseView = null;
        }
    }

    /**
     * Shows the tutorial once it was asked for (the settings' "Show the tutorial" row); the sidebar
     * handle hides while the home screen is in front; the desktop and dock follow the hidden apps.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sendBroadcast(new Intent("com.welrovan.os14.launcher.toucher.ACTION_HANDLE_HIDE"));
        if (mTeachView == null && SettingData.getIsShowTeachingView(this)) {
            SettingData.setIsShowTeachingView(this, false);
            showTeachingView();
        }
        if (mBoundHideAppsJson != null && !mBoundHideAppsJson.equals(SettingData.getHideAppsJson(this))) {
            // the hidden apps changed: the desktop binds again, and Workspace$26 leaves them out
            mModel.resetLoadedState(false, true);
            mModel.startLoader(true);
        }
    }

    /**
     * The notification toolbar's "All apps" slot (LauncherService) brings the home screen with the drawer open;
     * Home pressed on the home screen leaves the edit mode, the drawer, the Today page, an open folder or the App Library and shows the first page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("EXTRA_IS_START_ALL_APPS", false)) {
            showAllApps(true, true);
        } else if (Intent.ACTION_MAIN.equals(intent.getAction())
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
            if (mWorkspace.isInOverviewMode()) {
                exitOverviewMode();
            }
            if (isAllAppsVisible()) {
                showWorkspace(true);
            }
            if (getSlidingMenu().isMenuShowing()) {
                getSlidingMenu().showContent();
            }
            closeFolder();
            closeAppLibrary();
            mWorkspace.moveToDefaultScreen(true);
        }
    }

    /** The hidden apps' list the desktop was last bound with (Workspace$26), or null before. */
    private String mBoundHideAppsJson;

    /** The home screen leaves the front: the sidebar handle shows again. */
    @Override
    protected void onPause() {
        super.onPause();
        sendBroadcast(new Intent("com.welrovan.os14.launcher.toucher.ACTION_HANDLE_SHOW"));
    }

    /** Lays the tutorial over the home screen and starts its steps. */
    void showTeachingView() {
        TeachingView teachingView = (TeachingView) mInflater.inflate(R.layout.teaching_view, mLauncherView, false);
        mLauncherView.addView(teachingView);
        mTeachView = teachingView;
        isShowTeachingView = true;
        teachingView.findViews();
        teachingView.bindClickListeners();
        teachingView.start();
    }

    /** Takes the first-start tutorial (mTeachView) off the screen. */
    public void removeTeachingView() {
        if (mTeachView != null && mTeachView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mTeachView.getParent()).removeView(mTeachView);
        }
        mTeachView = null;
        isShowTeachingView = false;
    }

    /** Enters the edit mode: its bar of buttons shows. */
    void showOverviewMode() {
        mWorkspace.mState = Workspace.State.OVERVIEW;
        mOverviewPanel.setVisibility(View.VISIBLE);
        mEditModePagedView.setVisibility(View.VISIBLE);
        // the pages shrink towards their top, enough for their last row to show above the panel
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mEditModePagedView.getLayoutParams();
        mWorkspace.setPivotX(mWorkspace.getWidth() / 2f);
        mWorkspace.setPivotY(0);
        animateWorkspaceScale(mWorkspace, mOverviewPanel, Math.min(OVERVIEW_SCALE,
                (float) (mDragLayer.getHeight() - lp.height - lp.bottomMargin) / mWorkspace.getHeight()));
    }

    /** Leaves the edit mode. */
    void exitOverviewMode() {
        mWorkspace.mState = Workspace.State.NORMAL;
        mOverviewPanel.setVisibility(View.GONE);
        mEditModePagedView.setVisibility(View.GONE);
        animateWorkspaceScale(mOverviewPanel, mWorkspace, 1f);
    }

    /** The desktop's pages shrink to this in the edit mode. */
    private static final float OVERVIEW_SCALE = 0.9f;

    /**
     * Shrinks (or grows back) the desktop's pages, whose backgrounds show in the edit mode, where the
     * dock hides; both views hear when the change starts and ends.
     */
    private void animateWorkspaceScale(View fromView, View toView, float scale) {
        if (mStateAnimation != null) {
            mStateAnimation.cancel();
        }
        AnimatorSet anim = LauncherAnimUtils.createAnimatorSet();
        anim.playTogether(ObjectAnimator.ofFloat(mWorkspace, View.SCALE_X, scale),
                ObjectAnimator.ofFloat(mWorkspace, View.SCALE_Y, scale));
        anim.setDuration(200);
        anim.addListener(new Launcher$82(this, fromView, toView));
        anim.addListener(new Workspace$16(mWorkspace, scale != 1f, mHotseat));
        mWorkspace.addBackgroundAlphaAnimations(anim, scale != 1f ? 1f : 0f);
        mStateAnimation = anim;
        mWorkspace.post(new Launcher$83(this, anim, fromView, toView));
    }

    /** The desktop counts as switching state from the change's start to its end. */
    void dispatchOnLauncherTransitionStart(View v, boolean animated, boolean toWorkspace) {
        if (v instanceof Workspace) {
            ((Workspace) v).mIsSwitchingState = true;
        }
    }

    void dispatchOnLauncherTransitionEnd(View v, boolean animated, boolean toWorkspace) {
        if (v instanceof Workspace) {
            ((Workspace) v).mIsSwitchingState = false;
        }
    }

    static void onTransitionDone(Launcher launcher) {
        launcher.mStateAnimation = null;
    }

    /** Starts the activity; an app that is gone gets a message instead. */
    public boolean startActivitySafely(View v, Intent intent, Object tag) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Unable to launch. tag=" + tag + " intent=" + intent, e);
            return false;
        }
    }

    /** Opens the launcher's settings screen. */
    public void startSettings() {
        LauncherSetting.startLauncherSetting(this);
    }

    /**
     * Adds one of the launcher's own widgets chosen in the edit mode: it is written at the cell,
     * or at the first free one when the cell is {-1, -1}, and its view is made for its kind.
     */
    public boolean addKKWidgetFromDrop(PendingAddKKWidgetInfo pending, long container, long screenId,
            int[] cell, int[] span, Runnable onComplete) {
        CellLayout layout = getCellLayout(container, screenId);
        if (layout == null) {
            return false;
        }
        int[] target = cell != null && cell[0] >= 0 ? cell : new int[2];
        if (target != cell && !layout.findCellForSpan(target, span[0], span[1])) {
            showOutOfSpaceMessage(isHotseatLayout(layout));
            return false;
        }
        LauncherAppWidgetInfo item = new LauncherAppWidgetInfo(pending.info.appWidgetId,
                LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_APPWIDGET);
        item.spanX = span[0];
        item.spanY = span[1];
        item.minSpanX = pending.info.minSpanX;
        item.minSpanY = pending.info.minSpanY;
        LauncherModel.addItemToDatabase(this, item, container, screenId, target[0], target[1], false);
        bindAppWidget(item);
        if (onComplete != null) {
            onComplete.run();
        }
        return true;
    }

    /** Puts the view of one of the launcher's own widgets on its page. */
    void bindAppWidget(LauncherAppWidgetInfo item) {
        View view = KKWidgetFactory.createView(this, item);
        if (view == null) {
            return;
        }
        view.setTag(item);
        view.setOnLongClickListener(this);
        mWorkspace.addInScreen(view, item.container, item.screenId, item.cellX, item.cellY, item.spanX, item.spanY);
    }

    @Override
    public void startBinding() {
        mWorkspaceLoading = true;
        // a folder left open would show the items bound before (an app removed meanwhile, too)
        closeFolder();
        mWorkspace.removeAllWorkspaceScreens();
        for (CellLayout dock : mHotseatLayouts) {
            dock.removeAllViewsInLayout();
        }
    }

    @Override
    public void bindScreens(ArrayList<Long> orderedScreenIds) {
        for (long screenId : orderedScreenIds) {
            mWorkspace.insertNewWorkspaceScreen(screenId);
        }
    }

    @Override
    public void bindItems(ArrayList<ItemInfo> shortcuts, int start, int end, boolean forceAnimateIcons) {
        for (int i = start; i < end; i++) {
            final ItemInfo item = shortcuts.get(i);
            if (item instanceof LauncherAppWidgetInfo) {
                bindAppWidget((LauncherAppWidgetInfo) item);
                continue;
            }
            View shortcut;
            if (item instanceof ShortcutInfo) {
                shortcut = createShortcut(mWorkspace, (ShortcutInfo) item);
            } else if (item instanceof FolderInfo) {
                shortcut = FolderIcon.fromXml(R.layout.folder_icon, this, mWorkspace, (FolderInfo) item, mIconCache);
            } else {
                continue;
            }
            if (item.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                shortcut.setOnLongClickListener(this);
                CellLayout dock = getCellLayout(item.container, item.screenId);
                if (dock != null) {
                    dock.addViewToCellLayout(shortcut, -1, (int) item.id,
                            new CellLayout.LayoutParams(item.cellX, item.cellY, 1, 1), true);
                }
            } else {
                mWorkspace.addInScreen(shortcut, item.container, item.screenId, item.cellX,
                        item.cellY, 1, 1);
            }
        }
        mWorkspace.requestLayout();
    }

    @Override
    public void finishBindingItems(boolean upgradePath) {
        mWorkspaceLoading = false;
        if (mWorkspace.getCurrentPage() >= mWorkspace.getPageCount()) {
            mWorkspace.setCurrentPage(0);
        }
        mWorkspace.updatePageIndicator();
        mWorkspace.post(new Workspace$26(mWorkspace));
        mBoundHideAppsJson = SettingData.getHideAppsJson(this);
        // The iOS model keeps the dock hidden (Hotseat) till its apps are bound.
        mHotseat.setVisibility(View.VISIBLE);
        // The badge service sends again the counts it holds, for the icons just bound.
        sendBroadcast(new Intent(ShowBadgeListenerService.ACTION_REGISTER).setPackage(getPackageName()));
    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> apps) {
        mDrawerShowApps = new ArrayList<>(apps);
        ArrayList<AppInfo2> searchApps = new ArrayList<>();
        for (AppInfo app : apps) {
            searchApps.add(toSearchApp(app));
        }
        ((LauncherApplication) getApplication()).setAllApps(searchApps);
        mEditModePagedView.setApps(apps);
        if (isAllAppsVisible()) {
            // an app installed or removed while the drawer is open (its menu's uninstall) shows there at once
            mAppsCustomizeContent.setApps(mDrawerShowApps);
        }
        if (mAppLibraryLayout == null) {
            // The library reads the model's folders when it is made (a refresh asked while its
            // first build runs is dropped), so it is made once the apps are loaded.
            mLibraryController = new LibraryController(this);
            mAppLibraryLayout = new OSAppLibraryLayout(this);
            mLibraryController.init(mAppLibraryLayout, null);
        } else {
            mAppLibraryLayout.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBadgeReceiver);
        unregisterReceiver(mControlCenterServiceReceiver);
        unregisterReceiver(mThemeReceiver);
        unregisterReceiver(mSearchAppReceiver);
        mEditModePagedView.destory();
        mModel.stopLoader();
        LauncherAnimUtils.onDestroyActivity();
    }

    /** Opens the app drawer over the desktop. */
    public void showAllApps(boolean animated, boolean resetPage) {
        if (mAppsCustomizeTabHost == null) {
            mAppsCustomizeTabHost = ((ViewStub) findViewById(R.id.apps_customize_stub)).inflate();
            mAppsCustomizeContent = ((AppsCustomizeTabHost) mAppsCustomizeTabHost).getAppsCustomizePane();
        }
        if (mStateAnimation != null) {
            mStateAnimation.cancel();
        }
        mAppsCustomizeTabHost.setVisibility(View.VISIBLE);
        mAppsCustomizeTabHost.setAlpha(animated ? 0f : 1f);
        mState = State.APPS_CUSTOMIZE;
        if (animated) {
            AppsCustomizeTabHost tabHost = (AppsCustomizeTabHost) mAppsCustomizeTabHost;
            startDrawerAnimation(tabHost, 1f).addListener(new Launcher$85(this, mWorkspace, tabHost,
                    tabHost.getBackground(), (RevealBackgroundView) tabHost.findViewById(R.id.apps_customize_reveal),
                    null, mAppsCustomizeContent, mAppsCustomizeContent));
        }
    }

    /** Closes the app drawer: the desktop shows. */
    public void showWorkspace(boolean animated) {
        if (mStateAnimation != null) {
            mStateAnimation.cancel();
        }
        if (mAppsCustomizeTabHost != null && animated && mAppsCustomizeTabHost.getVisibility() == View.VISIBLE) {
            startDrawerAnimation((AppsCustomizeTabHost) mAppsCustomizeTabHost, 0f).addListener(
                    new TransitionEndListener(this, mAppsCustomizeTabHost, true, mWorkspace, null, Workspace.State.NORMAL));
        } else if (mAppsCustomizeTabHost != null) {
            mAppsCustomizeTabHost.setVisibility(View.GONE);
        }
        mState = State.WORKSPACE;
    }

    /** Fades the drawer to the alpha; each step goes to the desktop and the drawer; it starts once posted. */
    private AnimatorSet startDrawerAnimation(AppsCustomizeTabHost tabHost, float alpha) {
        ObjectAnimator fade = ObjectAnimator.ofFloat(tabHost, View.ALPHA, alpha);
        fade.addUpdateListener(new Launcher$87(this, mWorkspace, tabHost));
        AnimatorSet anim = LauncherAnimUtils.createAnimatorSet();
        anim.play(fade);
        anim.setDuration(250);
        mStateAnimation = anim;
        mHandler.post(new Launcher$86(this, anim));
        return anim;
    }

    /** Shows where the app is on the desktop: the drawer closes, the desktop turns to its icon. */
    public void positioningApp(String key, boolean animate, ComponentName component) {
        showWorkspace(animate);
        List<View> views = mWorkspace.getViewForIntent(new Intent().setComponent(component));
        if (!views.isEmpty() && views.get(0).getParent() != null) {
            int page = mWorkspace.indexOfChild((View) views.get(0).getParent().getParent());
            if (page >= 0) {
                mWorkspace.snapToPage(page);
            }
            views.get(0).requestFocus();
        }
    }

    /**
     * A swipe up or down over the desktop, with one finger or two, runs the action the gesture
     * settings give it (up: the app drawer, down: the notifications, unless changed); a pull on the
     * status bar is its own. So do a double tap, a pinch in or out and a two-finger turn of more
     * than 45 degrees (clockwise: 13, anticlockwise: 12).
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTwoFingers = false;
            mTwoFingerGestureRan = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            mTwoFingers = true;
            mDownAngle = angle(ev);
        }
        if (ALL_APPS_PULL_UP
                && mState == State.WORKSPACE && !mWorkspaceLoading && !mDragController.isDragging()
                && (statusBar == null || mDownY > statusBar.getBottom())
                && !mWorkspace.isInOverviewMode() && getOpenFolder() == null && !getSlidingMenu().isMenuShowing()
                && (mAppLibraryLayout == null || mAppLibraryLayout.getVisibility() != View.VISIBLE)) {
            mDoubleTap.onTouchEvent(ev);
            mPinch.onTouchEvent(ev);
            float dy = mDownY - ev.getY();
            if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP && ev.getPointerCount() == 2 && !mTwoFingerGestureRan) {
                double turn = (angle(ev) - mDownAngle + 540) % 360 - 180;
                if (Math.abs(turn) > 45) {
                    mTwoFingerGestureRan = true;
                    GestureActionUtil.startGestureAction(turn > 0 ? 13 : 12, this, null);
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP && !mTwoFingerGestureRan
                    && Math.abs(dy) > mLauncherView.getHeight() / 6f && Math.abs(dy) > 2 * Math.abs(ev.getX() - mDownX)) {
                GestureActionUtil.startGestureAction(dy > 0 ? (mTwoFingers ? 10 : 3) : (mTwoFingers ? 11 : 4), this, null);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The direction from the first finger to the second, in degrees (clockwise on the screen). */
    private static double angle(MotionEvent ev) {
        return Math.toDegrees(Math.atan2(ev.getY(1) - ev.getY(0), ev.getX(1) - ev.getX(0)));
    }

    @Override
    public void onBackPressed() {
        if (isAllAppsVisible()) {
            showWorkspace(true);
            return;
        }
        // The home screen stays: back only leaves the edit mode, a folder or the App Library.
        if (mWorkspace.isInOverviewMode()) {
            exitOverviewMode();
        }
        // the App Library goes back to the desktop once no folder of it is open
        if (getOpenFolder() == null) {
            closeAppLibrary();
        }
        closeFolder();
    }

    /** The App Library, where it shows, goes back to the desktop. */
    private void closeAppLibrary() {
        if (mAppLibraryLayout != null && mAppLibraryLayout.getVisibility() == View.VISIBLE) {
            AnimatorSet anim = LauncherAnimUtils.createAnimatorSet();
            mLibraryController.animateToWorkspace(anim, 150);
            anim.start();
        }
    }

    public BadgeDataProvider getBadgeDataProvider() {
        return mBadgeDataProvider;
    }

    /** A long press on the desktop's empty space (or its page dots) enters the edit mode. */
    static void onLongPressEmptySpace(Launcher launcher) {
        if (!launcher.mWorkspace.isInOverviewMode() && launcher.isDraggingEnabled()
                && !launcher.mDragController.isDragging()) {
            launcher.showOverviewMode();
        }
    }

    /** The edit mode with its panel on the widgets page. */
    public void showWidgetsView(boolean animated, boolean resetPageToZero) {
        mCurOverviewEditMode = 1;
        showOverviewMode();
        mEditModePagedView.mContentType = EditModePagedView.ContentType.WIDGET;
        mEditModePagedView.invalidatePageData(0, false);
    }

    /** The edit mode with its add and edit panel. */
    void overviewModeWithAddEdit() {
        mCurOverviewEditMode = 0;
        showOverviewMode();
        mEditModePagedView.mContentType = EditModePagedView.ContentType.TOOL_AND_APPS;
        mEditModePagedView.invalidatePageData(0, false);
    }

    /** Opens the wallpaper picker of the system. */
    void startWallpaper() {
        startActivitySafely(null, Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                getString(R.string.wallpaper_chooser_title)), "wallpaper");
    }

    /** A long press on the dock's search bar asks whether to take it away. */
    void showRemoveSearchBarDialog() {
        com.welrovan.os14.launcher.dialog.MaterialDialog dialog = new com.welrovan.os14.launcher.dialog.MaterialDialog(this);
        dialog.setTitle(R.string.remove_search_bar_title);
        dialog.setMessage(R.string.remove_search_bar_message);
        dialog.setPositiveButton(R.string.remove_search_bar_remove, new Launcher$59(this, dialog));
        dialog.setNegativeButton(android.R.string.cancel, new Launcher$60(this, dialog));
        dialog.show();
    }

    /** Takes the dock's search bar away and lays the desktop out again, as the model loads it. */
    void resetSearcherBarAndResetWorkspace() {
        mHotseat.removeSearchBar();
        mModel.resetLoadedState(false, true);
        mModel.startLoader(true);
    }

    /** Lets the user pick an app's shortcut for the desktop (the system's shortcut list). */
    void pickActionInLowSdk() {
        Intent pick = new Intent(Intent.ACTION_PICK_ACTIVITY);
        pick.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
        try {
            startActivityForResult(pick, 7);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /** Leaves the drag's spring-loaded desktop: back to the normal state, then runs the runnable. */
    void exitSpringLoadedDragModeDelayed(boolean successfulDrop, boolean extendedDelay, Runnable onCompleteRunnable) {
        mHandler.postDelayed(() -> {
            exitSpringLoadedDragMode();
            if (onCompleteRunnable != null) {
                onCompleteRunnable.run();
            }
        }, extendedDelay ? 600 : 300);
    }

    void exitSpringLoadedDragMode() {
        if (mWorkspace.mState == Workspace.State.SPRING_LOADED) {
            // Back to the edit mode when the drag came from its panel.
            mWorkspace.mState = mOverviewPanel.getVisibility() == View.VISIBLE
                    ? Workspace.State.OVERVIEW : Workspace.State.NORMAL;
        }
    }

    /** Lets the user tick the apps the folder holds; onActivityResult puts them in. */
    void requestAddAppsToFolder(FolderInfo info) {
        mAddAppsFolder = info;
        ArrayList<ComponentName> inFolder = new ArrayList<>();
        for (ShortcutInfo item : info.contents) {
            if (item.intent != null && item.intent.getComponent() != null) {
                inFolder.add(item.intent.getComponent());
            }
        }
        ABCChoseAppsActivity.startActivityForComponentNameResult(this, inFolder,
                String.valueOf(info.title), REQUEST_ADD_APPS_TO_FOLDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onItemMenuResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_ADD_APPS_TO_FOLDER || requestCode == 36) && resultCode == RESULT_OK && data != null) {
            ArrayList<ComponentName> picked = data.getParcelableArrayListExtra(ABCChoseAppsActivity.INTENT_KEY_APPS);
            if (mAddAppsFolder != null) {
                setFolderApps(mAddAppsFolder, picked == null ? new ArrayList<>() : picked);
            } else {
                // the tools page's folder (35) or super folder (36) entry: a new folder of the picked apps
                addAppsFolder(getText(requestCode == 36 ? R.string.edit_mode_tool_super_folder : R.string.folder_name),
                        LauncherSettings.Favorites.ITEM_TYPE_FOLDER, picked);
            }
            mAddAppsFolder = null;
        } else if (requestCode == REQUEST_ADD_APPS_TO_FOLDER) {
            mAddAppsFolder = null;
        } else if (requestCode == 69 && resultCode == RESULT_OK && data != null) {
            // the tools page's private folder (item type -4): its apps, which the drawer leaves out
            String json = data.getStringExtra(ABCChoseAppsActivity.INTENT_KEY_APPS);
            ArrayList<ComponentName> apps = new ArrayList<>();
            for (App app : new com.google.gson.Gson().fromJson(json, App[].class)) {
                apps.add(ComponentName.unflattenFromString(app.getComponentName()));
            }
            if (addAppsFolder(getText(R.string.edit_mode_tool_private_folder), -4, apps) != null) {
                SettingData.setPrivateFolderAppsJson(this, json);
            }
        } else if (requestCode == 72 && resultCode == RESULT_OK && data != null) {
            // the App Library's hidden apps entry: onResume binds the desktop without them
            SettingData.setHideAppsJson(this, data.getStringExtra(ABCChoseAppsActivity.INTENT_KEY_APPS), false);
        } else if (requestCode == 1001) {
            // back from the hidden apps, which GestureActionUtil's action 13 opened over a hidden desktop
            mDragLayer.setVisibility(View.VISIBLE);
        } else if (requestCode == REQUEST_PICK_SHORTCUT && resultCode == RESULT_OK && data != null) {
            // The picked app's shortcut maker runs next; its shortcut goes to the first free cell.
            CellLayout layout = mWorkspace.getCurrentDropLayout();
            int[] cell = new int[2];
            if (layout == null || !layout.findCellForSpan(cell, 1, 1)) {
                showOutOfSpaceMessage(false);
                return;
            }
            mPendingAdd = new long[] {LauncherSettings.Favorites.CONTAINER_DESKTOP, mWorkspace.getIdForScreen(layout),
                    cell[0], cell[1]};
            startActivityForResult(data, REQUEST_CREATE_SHORTCUT);
        } else if (requestCode == REQUEST_CREATE_SHORTCUT && resultCode == RESULT_OK && data != null
                && mPendingAdd != null) {
            completeAddShortcut(data, mPendingAdd);
            mPendingAdd = null;
        } else if ((requestCode == REQUEST_BIND_APPWIDGET || requestCode == REQUEST_CREATE_APPWIDGET)
                && mPendingAdd != null) {
            int appWidgetId = (int) mPendingAdd[4];
            if (resultCode != RESULT_OK) {
                getAppWidgetHost().deleteAppWidgetId(appWidgetId);
            } else {
                android.appwidget.AppWidgetProviderInfo provider = android.appwidget.AppWidgetManager
                        .getInstance(this).getAppWidgetInfo(appWidgetId);
                if (requestCode == REQUEST_BIND_APPWIDGET && provider != null && provider.configure != null) {
                    configureOrAddWidget(appWidgetId, provider);
                    return;
                }
                completeAddAppWidget(appWidgetId, provider);
            }
            mPendingAdd = null;
        }
    }

    static final int REQUEST_PICK_SHORTCUT = 7;
    static final int REQUEST_CREATE_SHORTCUT = 1;
    static final int REQUEST_CREATE_APPWIDGET = 5;
    static final int REQUEST_BIND_APPWIDGET = 11;

    /** The open edit dialog of an icon or folder (EditItemInfo), or null. */
    EditItemInfo mEditItemInfo;

    /** Forgets the edit dialog once it closed. */
    void destoryIconEditor() {
        mEditItemInfo = null;
    }

    /**
     * Hands the icon editor its new picture (14 picked, 15 cropped, 16 from an icon pack), and the
     * dock icon's gesture dialog the chosen action or app (3 swipe up, 4 swipe down), which it
     * shows again with the choice.
     */
    private void onItemMenuResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (mEditItemInfo != null && requestCode == 14) {
            mEditItemInfo.changeIconResultFirst(data.getData());
        } else if (mEditItemInfo != null && requestCode == 15) {
            mEditItemInfo.changeIconResultSecond(data.getData());
        } else if (mEditItemInfo != null && requestCode == 16) {
            mEditItemInfo.changeIconResult(data.getByteArrayExtra("package_icon"));
        } else if (dockGesturesInfo != null && (requestCode == 3 || requestCode == 4)) {
            // an unknown action shows as none, as the dialog reads one
            int action = Math.max(0, GestureActionUtil.switchGuestureStringToInt(
                    data.getStringExtra(AppChooserActivity.EXTRA_ACTION)));
            ComponentName cn = data.getParcelableExtra(AppChooserActivity.EXTRA_COMPONENT);
            // the app as the dialog and the dock's swipe read it: package;class;label
            String app = "null_string";
            for (AppInfo info : mDrawerShowApps) {
                if (info.componentName.equals(cn)) {
                    app = cn.getPackageName() + ";" + cn.getClassName() + ";" + info.title;
                }
            }
            if (requestCode == 3) {
                dockGesturesInfo.upSpinnerSwitch = action;
                dockGesturesInfo.upLauncherApp = app;
            } else {
                dockGesturesInfo.downSpinnerSwitch = action;
                dockGesturesInfo.downLauncherApp = app;
            }
            dockGesturesInfo.mAlertDialog.dismiss();
            dockGesturesInfo.setRestartDockUporDonw();
            dockGesturesInfo.showDockGesturesDialog();
        }
    }

    /** Where the item being made goes: container, screen, cell x and y (and the widget id). */
    private long[] mPendingAdd;

    /** A shortcut maker of the edit panel was dropped at the cell: it runs, and its shortcut goes there. */
    void processShortcutFromDrop(ComponentName componentName, long container, long screenId, int[] cell, int[] loc) {
        mPendingAdd = new long[] {container, screenId, cell[0], cell[1]};
        Intent createShortcut = new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(componentName);
        try {
            startActivityForResult(createShortcut, REQUEST_CREATE_SHORTCUT);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /** Puts the shortcut an app made (its intent, name and picture) at the place and writes it. */
    private void completeAddShortcut(Intent data, long[] at) {
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (intent == null) {
            return;
        }
        ShortcutInfo item = new ShortcutInfo();
        item.itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
        item.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        item.intent = intent;
        Bitmap icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        item.setIcon(icon != null ? Utilities.createIconBitmap(new android.graphics.drawable.BitmapDrawable(getResources(), icon), this)
                : mIconCache.getDefaultIcon(UserHandleCompat.myUserHandle()));
        LauncherModel.addItemToDatabase(this, item, at[0], at[1], (int) at[2], (int) at[3], false);
        mWorkspace.addInScreen(createShortcut(mWorkspace, item), at[0], at[1], (int) at[2], (int) at[3], 1, 1);
    }

    /**
     * A system widget of the edit panel was dropped at the cell: it gets an id, the user allows
     * the binding when the system asks, it is set up when it has a setup screen, then it goes there.
     */
    void addAppWidgetFromDrop(PendingAddWidgetInfo info, long container, long screenId, int[] cell, int[] span, int[] loc) {
        int appWidgetId = getAppWidgetHost().allocateAppWidgetId();
        mPendingAdd = new long[] {container, screenId, cell[0], cell[1], appWidgetId};
        android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(this);
        if (manager.bindAppWidgetIdIfAllowed(appWidgetId, info.componentName, info.bindOptions)) {
            configureOrAddWidget(appWidgetId, manager.getAppWidgetInfo(appWidgetId));
        } else {
            Intent bind = new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_BIND);
            bind.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            bind.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.componentName);
            startActivityForResult(bind, REQUEST_BIND_APPWIDGET);
        }
    }

    private void configureOrAddWidget(int appWidgetId, android.appwidget.AppWidgetProviderInfo provider) {
        if (provider != null && provider.configure != null) {
            Intent configure = new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            configure.setComponent(provider.configure);
            configure.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivityForResult(configure, REQUEST_CREATE_APPWIDGET);
        } else {
            completeAddAppWidget(appWidgetId, provider);
            mPendingAdd = null;
        }
    }

    /** Writes the bound system widget at the pending place and shows its view there. */
    private void completeAddAppWidget(int appWidgetId, android.appwidget.AppWidgetProviderInfo provider) {
        if (provider == null) {
            return;
        }
        int[] span = getSpanForWidget(this, provider);
        LauncherAppWidgetInfo item = new LauncherAppWidgetInfo(appWidgetId, provider.provider);
        item.spanX = span[0];
        item.spanY = span[1];
        long[] at = mPendingAdd;
        LauncherModel.addItemToDatabase(this, item, at[0], at[1], (int) at[2], (int) at[3], false);
        item.hostView = getAppWidgetHost().createView(this, appWidgetId, provider);
        item.hostView.setAppWidget(appWidgetId, provider);
        item.hostView.setTag(item);
        mWorkspace.addInScreen(item.hostView, at[0], at[1], (int) at[2], (int) at[3], span[0], span[1]);
    }

    /** The folder then holds the picked apps: the unticked leave it, the new ones join at its end. */
    private void setFolderApps(FolderInfo info, ArrayList<ComponentName> picked) {
        for (ShortcutInfo item : new ArrayList<>(info.contents)) {
            ComponentName cn = item.intent != null ? item.intent.getComponent() : null;
            if (cn == null || !picked.remove(cn)) {
                info.remove(item, false);
                LauncherModel.deleteItemFromDatabase(this, item);
            }
        }
        for (ComponentName cn : picked) {
            for (AppInfo app : mDrawerShowApps) {
                if (cn.equals(app.componentName)) {
                    ShortcutInfo item = app.makeShortcut();
                    info.add(item);
                    LauncherModel.addOrMoveItemInDatabase(this, item, info.id, 0, item.cellX, item.cellY);
                    break;
                }
            }
        }
    }

    /** Asks how to tidy the desktop's icons. */
    void showTidyDialog() {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.tidy_desktop)
                .items(new CharSequence[] {getString(R.string.tidy_manually), getString(R.string.tidy_unused),
                        getString(R.string.tidy_classify), getString(R.string.tidy_a_z)})
                .itemsCallbackSingleChoice(3, new SelectionAcceptListener(this))
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .callback(new TidyOptionsCallback(this))
                .show();
    }

    /** The desktop's app icons, from the first page's first cell to the last page's last. */
    private ArrayList<View> getDesktopAppIcons() {
        ArrayList<View> icons = new ArrayList<>();
        for (int i = 0; i < mWorkspace.getChildCount(); i++) {
            for (View v : ((CellLayout) mWorkspace.getChildAt(i)).getAllChildInReadingOrder()) {
                if (v.getTag() instanceof ShortcutInfo) {
                    icons.add(v);
                }
            }
        }
        return icons;
    }

    /** Puts each view at the first free cell from the first page on (a page is added when all are full). */
    void placeInFreeCells(List<View> views) {
        int[] cell = new int[2];
        int page = 0;
        for (View v : views) {
            while (page < mWorkspace.getChildCount()
                    && !((CellLayout) mWorkspace.getChildAt(page)).findCellForSpan(cell, 1, 1)) {
                page++;
            }
            if (page == mWorkspace.getChildCount()) {
                mWorkspace.insertNewWorkspaceScreen(LauncherAppState.getLauncherProvider().generateNewScreenId());
                mModel.updateWorkspaceScreenOrder(this, new ArrayList<>(mWorkspace.getScreenOrder()));
                cell[0] = 0;
                cell[1] = 0;
            }
            long screenId = mWorkspace.getScreenIdForPageIndex(page);
            mWorkspace.addInScreen(v, LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId, cell[0], cell[1], 1, 1);
            LauncherModel.moveItemInDatabase(this, (ItemInfo) v.getTag(),
                    LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId, cell[0], cell[1]);
        }
    }

    /** Takes the views off their pages. */
    private static void removeFromPages(List<View> views) {
        for (View v : views) {
            ((CellLayout) v.getParent().getParent()).removeView(v);
        }
    }

    /** Lays the desktop's app icons out by name, from the first free cell of the first page on. */
    static void tidyAppsAZ(Launcher launcher) {
        ArrayList<View> icons = launcher.getDesktopAppIcons();
        final java.util.Comparator<ItemInfo> byName = LauncherModel.getAppNameComparator();
        Collections.sort(icons, (a, b) -> byName.compare((ItemInfo) a.getTag(), (ItemInfo) b.getTag()));
        removeFromPages(icons);
        launcher.placeInFreeCells(icons);
    }

    /**
     * Puts the desktop's apps of each kind (games, social, maps...) into one folder for that kind;
     * a kind's folder made before takes its new apps. Apps of no known kind stay.
     */
    static void tidyAppsByClassify(Launcher launcher) {
        PackageManager pm = launcher.getPackageManager();
        HashMap<Integer, ArrayList<View>> byKind = new HashMap<>();
        for (View v : launcher.getDesktopAppIcons()) {
            ShortcutInfo info = (ShortcutInfo) v.getTag();
            if (info.intent == null || info.intent.getComponent() == null) {
                continue;
            }
            int kind;
            try {
                kind = pm.getApplicationInfo(info.intent.getComponent().getPackageName(), 0).category;
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            if (kind != ApplicationInfo.CATEGORY_UNDEFINED) {
                if (!byKind.containsKey(kind)) {
                    byKind.put(kind, new ArrayList<>());
                }
                byKind.get(kind).add(v);
            }
        }
        for (Integer kind : byKind.keySet()) {
            ArrayList<View> icons = byKind.get(kind);
            String key = "classify_" + kind;
            FolderInfo folder = LauncherModel.sBgFolders.get(FolderInfo.getClassifyFolder(launcher, key));
            if (folder == null && icons.size() < 2) {
                continue;
            }
            removeFromPages(icons);
            if (folder == null) {
                CharSequence title = ApplicationInfo.getCategoryTitle(launcher, kind);
                folder = launcher.addFolderInFreeCell(title != null ? title : launcher.getText(R.string.folder_name));
                FolderInfo.addClassifyFolderId(launcher, key, folder.id);
            }
            for (View v : icons) {
                ShortcutInfo item = (ShortcutInfo) v.getTag();
                folder.add(item);
                LauncherModel.addOrMoveItemInDatabase(launcher, item, folder.id, 0, item.cellX, item.cellY);
            }
        }
    }

    /** Makes a folder of the title at the first free desktop cell. */
    private FolderInfo addFolderInFreeCell(CharSequence title) {
        int[] cell = new int[2];
        for (int page = 0; page < mWorkspace.getChildCount(); page++) {
            CellLayout layout = (CellLayout) mWorkspace.getChildAt(page);
            if (layout.findCellForSpan(cell, 1, 1)) {
                return retitle(addFolder(layout, LauncherSettings.Favorites.CONTAINER_DESKTOP,
                        mWorkspace.getScreenIdForPageIndex(page), cell[0], cell[1]), title);
            }
        }
        long screenId = LauncherAppState.getLauncherProvider().generateNewScreenId();
        mWorkspace.insertNewWorkspaceScreen(screenId);
        mModel.updateWorkspaceScreenOrder(this, new ArrayList<>(mWorkspace.getScreenOrder()));
        return retitle(addFolder(mWorkspace.getScreenWithId(screenId), LauncherSettings.Favorites.CONTAINER_DESKTOP,
                screenId, 0, 0), title);
    }

    /** Names the new folder and writes its name. */
    private FolderInfo retitle(FolderIcon icon, CharSequence title) {
        FolderInfo info = icon.getFolderInfo();
        info.title = title;
        for (FolderInfo.FolderListener listener : info.listeners) {
            listener.onTitleChanged(title);
        }
        LauncherModel.updateItemInDatabase(this, info);
        return info;
    }

    /** Without the usage access, tidying the unused apps can't know them: a dialog offers its setting instead. */
    static boolean shouldSkipTidyUnused(Launcher launcher) {
        AppOpsManager appOps = (AppOpsManager) launcher.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), launcher.getPackageName());
        if (mode == AppOpsManager.MODE_ALLOWED) {
            return false;
        }
        setStorageManageDialog(launcher, new MaterialDialog.Builder(launcher)
                .content(R.string.usage_access_request)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .callback(new StorageDialogCallback(launcher))
                .show());
        return true;
    }

    /** Puts the desktop's apps not used for 15 days into one folder; says so when there are none. */
    void tidyUnusedApps(boolean showToast) {
        UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        java.util.Map<String, UsageStats> used = usm.queryAndAggregateUsageStats(now - 15L * 24 * 3600 * 1000, now);
        ArrayList<View> unused = new ArrayList<>();
        for (View v : getDesktopAppIcons()) {
            ShortcutInfo info = (ShortcutInfo) v.getTag();
            if (info.intent != null && info.intent.getComponent() != null) {
                UsageStats stats = used.get(info.intent.getComponent().getPackageName());
                if (stats == null || stats.getTotalTimeInForeground() == 0) {
                    unused.add(v);
                }
            }
        }
        if (unused.isEmpty()) {
            if (showToast) {
                Toast.makeText(this, R.string.tidy_no_unused, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        removeFromPages(unused);
        FolderInfo folder = addFolderInFreeCell(getText(R.string.tidy_unused_folder));
        for (View v : unused) {
            ShortcutInfo item = (ShortcutInfo) v.getTag();
            folder.add(item);
            LauncherModel.addOrMoveItemInDatabase(this, item, folder.id, 0, item.cellX, item.cellY);
        }
    }

    /** Takes the blurred backdrop shown behind an open folder's long-press menu away. */
    public void removeBlurFolder() {
        removeBlurViews();
    }

    /** Takes the blurred backdrop shown behind a desktop item's long-press menu away. */
    public void removeBlurWorkspace() {
        removeBlurViews();
    }

    private void removeBlurViews() {
        for (int i = mDragLayer.getChildCount() - 1; i >= 0; i--) {
            if (mDragLayer.getChildAt(i) instanceof com.welrovan.os14.launcher.blur.LauncherRootBlurView) {
                mDragLayer.removeViewAt(i);
            }
        }
    }

    /** The id the launcher's widget host has with the system. */
    static final int APPWIDGET_HOST_ID = 1024;
    private android.appwidget.AppWidgetHost mAppWidgetHost;

    /** The host of the system widgets the user puts on the desktop. */
    public android.appwidget.AppWidgetHost getAppWidgetHost() {
        if (mAppWidgetHost == null) {
            mAppWidgetHost = new android.appwidget.AppWidgetHost(this, APPWIDGET_HOST_ID);
        }
        return mAppWidgetHost;
    }

    /** Whether the theme applied is one of the Galaxy S themes. */
    public static boolean isGalaxySTheme() {
        String theme = SettingData.getThemePackageName(LauncherAppState.getInstance().getContext());
        return "com.welrovan.os14.launcher.s8".equals(theme) || "com.welrovan.os14.launcher.s8.unity".equals(theme);
    }

    /** Whether the dock item sits where the dock's all-apps button is (none while the drawer is pulled up). */
    boolean isAllAppsShortcutRank(ShortcutInfo info) {
        return !ALL_APPS_PULL_UP && info.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT
                && info.cellX == mDeviceProfile.numHotseatIcons / 2;
    }

    /** Puts an icon of the app the intent starts at the cell and writes it. */
    void completeAddApplication(Intent intent, long container, long screenId, int cellX, int cellY) {
        ComponentName cn = intent.getComponent();
        ShortcutInfo item = null;
        for (AppInfo app : mDrawerShowApps) {
            if (app.componentName.equals(cn)) {
                item = app.makeShortcut();
                break;
            }
        }
        if (item == null) {
            item = new ShortcutInfo(cn, mIconCache);
        }
        LauncherModel.addItemToDatabase(this, item, container, screenId, cellX, cellY, false);
        mWorkspace.addInScreen(createShortcut(mWorkspace, item), container, screenId, cellX, cellY, 1, 1);
    }

    /** Makes the "most used" folder at the cell; it fills itself with the most used apps when opened. */
    FolderIcon addMostUseFolder(CellLayout layout, long container, long screenId, int cellX, int cellY) {
        FolderIcon icon = addFolder(layout, container, screenId, cellX, cellY);
        FolderInfo info = icon.getFolderInfo();
        info.isMostusefolder = true;
        retitle(icon, getText(R.string.most_used_folder));
        addFolderKey("pref_folder_most_use_key", SettingData.getFolderMostUseKey(this), info.id);
        return icon;
    }

    /**
     * Makes a folder of the item type holding the apps at the current page's first vacant cell, as
     * the tools page places its folders; with no vacant cell, the out-of-space message and null.
     */
    private FolderInfo addAppsFolder(CharSequence title, int itemType, ArrayList<ComponentName> apps) {
        int screen = mWorkspace.getPageNearestToCenterOfScreen();
        CellLayout layout = (CellLayout) mWorkspace.getChildAt(screen == -1 ? mWorkspace.getNextPage() : screen);
        int[] xy = new int[2];
        if (!layout.getVacantCell(xy, 1, 1)) {
            showOutOfSpaceMessage(false);
            return null;
        }
        FolderIcon icon = addFolder(layout, LauncherSettings.Favorites.CONTAINER_DESKTOP,
                mWorkspace.getIdForScreen(layout), xy[0], xy[1]);
        icon.getFolderInfo().itemType = itemType;
        FolderInfo info = retitle(icon, title);
        for (ComponentName cn : apps) {
            ShortcutInfo item = new ShortcutInfo(cn, mIconCache);
            info.add(item);
            LauncherModel.addOrMoveItemInDatabase(this, item, info.id, 0, item.cellX, item.cellY);
        }
        return info;
    }

    /** Makes the toolbox folder with the launcher's tools at the first free cell. */
    void addToolboxFolder(ArrayList<ShortcutInfo> tools) {
        FolderInfo info = addFolderInFreeCell(getText(R.string.toolbox_folder));
        info.isToolboxfolder = true;
        FolderInfo.addToolboxFolderKey(this, info.id);
        for (ShortcutInfo item : tools) {
            info.add(item);
            LauncherModel.addOrMoveItemInDatabase(this, item, info.id, 0, item.cellX, item.cellY);
        }
    }

    /** Makes the game folder with the games found at the first free cell. */
    void addGameBoostFolder(ArrayList<ComponentName> games) {
        FolderInfo info = addFolderInFreeCell(getText(R.string.game_boost_folder));
        addFolderKey("pref_folder_game_boost_key", SettingData.getFolderGameBoostKey(this), info.id);
        for (ComponentName cn : games) {
            ShortcutInfo item = new ShortcutInfo(cn, mIconCache);
            info.add(item);
            LauncherModel.addOrMoveItemInDatabase(this, item, info.id, 0, item.cellX, item.cellY);
        }
    }

    /** Adds ":id;" to the folder ids kept under the key. */
    private void addFolderKey(String key, String ids, long id) {
        if (!ids.contains(":" + id + ";")) {
            common.prefs.store.PrefsStore.getInstance(this).putString(
                    common.prefs.store.PrefsStore.getPrefsName(this), key, ids + ":" + id + ";");
        }
    }

    // ---- The dock, the search page's recent apps, and what the gesture actions and dialogs call ----
    /** The dock at the desktop's bottom; its one page is the CellLayout of screen id 1000. */
    Hotseat mHotseat;
    SearchDropTargetBar mSearchDropTargetBar;
    /** The storage cleaner's usage-access dialog, while it shows. */
    private MaterialDialog mStorageManageDialog;
    /** The dialog that asks for the storage permission, while it shows. */
    private MaterialDialog mRequestPermissionDialog;
    /** The system widgets the loader last read. */
    WidgetsModel mWidgetsModel;

    public Hotseat getHotseat() {
        return mHotseat;
    }

    /** Gives the dock its page: one row of numHotseatIcons cells, where the dock's items are bound. */
    private void setupHotseat() {
        mHotseat = (Hotseat) mDragLayer.findViewById(R.id.hotseat);
        CellLayout dock = new CellLayout(this);
        dock.setGridSize(mDeviceProfile.numHotseatIcons, 1);
        dock.setIsHotseat(true);
        dock.mHotseatScreenId = 1000;
        mHotseat.addView(dock, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mHotseatLayouts.add(dock);
        mHotseat.setup(this);
        mHotseat.setOnLongClickListener(new Launcher$55(this));
    }

    /** Gives the search page the apps started last (up to 8), newest first. */
    public void setRecentAppsToSearchPage() {
        ArrayList<AppInfo2> recent = new ArrayList<>();
        for (String name : com.welrovan.os14.launcher.data.DrawerSortByFavoriteManager.getInstance(this)
                .getRecentsFavoriteList(8)) {
            for (AppInfo app : mDrawerShowApps) {
                if (name.equals(app.componentName.flattenToString())) {
                    recent.add(toSearchApp(app));
                    break;
                }
            }
        }
        if (getApplication() instanceof LauncherApplication) {
            ((LauncherApplication) getApplication()).setRecentApps(recent);
        }
    }

    /** An app as the search page lists it. */
    private AppInfo2 toSearchApp(AppInfo app) {
        AppInfo2 item = new AppInfo2();
        item.label = app.title;
        item.intent = app.intent;
        item.packageName = app.componentName.getPackageName();
        item.icon = new android.graphics.drawable.BitmapDrawable(getResources(), app.iconBitmap);
        return item;
    }

    /** The desktop's search: the page that the search style setting names. */
    public void showQuickSearch() {
        String page = SettingData.prefs(this).getString("pref_desktop_search_page", "native_search_page");
        if ("enhanced_search_page".equals(page)) {
            setRecentAppsToSearchPage();
            SearchActivity.launch(this, false, false);
        } else if ("google_search_page".equals(page)) {
            startSearch(null, false, null, true);
        } else {
            startActivity(new Intent(this, com.welrovan.os14.search.SearchViewActionBar.class));
        }
    }

    /** The dock's search bar opens the desktop's search. */
    @Override
    public boolean onSearchRequested() {
        showQuickSearch();
        return true;
    }

    /** Opens the edit mode's widgets page, where the app's widgets are among the others. */
    public void openWidgetView(ComponentName component) {
        showWidgetsView(true, true);
    }

    /**
     * The status bar's message 3001: a posted notification's icon copy to add (arg1 -1, the
     * bitmap in obj), or the copy at index arg1 to take off.
     */
    private boolean handleStatusBarMessage(Message msg) {
        if (msg.what != 3001 || !(statusBar instanceof StatusBarView)) {
            return false;
        }
        if (msg.arg1 == -1) {
            ((StatusBarView) statusBar).addNotificationCloneBitmap((Bitmap) msg.obj);
        } else {
            ((StatusBarView) statusBar).removeNotificationCloneBitmap(msg.arg1);
        }
        return true;
    }

    /** Takes the notifications' icon copies off the launcher's status bar (the shade shows them now). */
    public void clearStatusBarCloneNotification() {
        if (statusBar instanceof StatusBarView) {
            ((StatusBarView) statusBar).clearNotificationClones();
        }
    }

    /** Keeps the page's first free cell as the place of the shortcut being picked next (none: a message). */
    public void preparePendingAddInfo(int container, long screenId) {
        CellLayout layout = getCellLayout(container, screenId);
        int[] cell = new int[2];
        if (layout == null || !layout.findCellForSpan(cell, 1, 1)) {
            mPendingAdd = null;
            showOutOfSpaceMessage(false);
            return;
        }
        mPendingAdd = new long[] {container, screenId, cell[0], cell[1]};
    }

    /** Asks for the storage permission; DefaultLauncherDialogCallback asks again when it is refused. */
    void showDefaultLauncherDialog(Launcher launcher) {
        mRequestPermissionDialog = new MaterialDialog.Builder(launcher)
                .content(R.string.request_permission)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .callback(new DefaultLauncherDialogCallback(launcher))
                .show();
    }

    void dismissRequestPermissionView() {
        if (mRequestPermissionDialog != null) {
            mRequestPermissionDialog.dismiss();
            mRequestPermissionDialog = null;
        }
    }

    static void setStorageManageDialog(Launcher launcher, MaterialDialog dialog) {
        launcher.mStorageManageDialog = dialog;
    }

    /** Back on the desktop after a change of screens. */
    static void onNormalStateEntered(Launcher launcher) {
        launcher.mState = State.WORKSPACE;
        launcher.mStateAnimation = null;
    }

    /** No view of this launcher follows a change of screens step by step. */
    void dispatchOnLauncherTransitionStep(View v, float t) {
    }

    @Override
    public void bindWidgetsModel(WidgetsModel model) {
        mWidgetsModel = model;
    }

    /** Drops the apps that sit in the drawer's folders (the drawer shows them in their folder). */
    public static void folderAppIfNeeds(Context context, List<AppInfo> apps) {
        for (FolderInfo folder : LauncherModel.sAppsFolders.values()) {
            for (ShortcutInfo item : folder.contents) {
                ComponentName cn = item.intent != null ? item.intent.getComponent() : null;
                for (int i = apps.size() - 1; i >= 0; i--) {
                    if (apps.get(i).componentName.equals(cn)) {
                        apps.remove(i);
                    }
                }
            }
        }
    }
}
