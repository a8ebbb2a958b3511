package com.welrovan.os14.launcher;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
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
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.palette.graphics.Palette;

import com.welrovan.os14.launcher.blur.BlurWallpaperProvider;
import com.welrovan.os14.launcher.hideapps.App;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.List;

/**
 * The home-screen activity: it loads the model and shows the desktop's pages with their icons;
 * a tap on an icon starts its app.
 */
public class Launcher extends Activity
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
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The launcher's root view. */
    FrameLayout mLauncherView;
    /** The running change between the desktop and another screen, if any. */
    AnimatorSet mStateAnimation;
    private DeviceProfile mDeviceProfile;
    private LayoutInflater mInflater;
    private boolean mWorkspaceLoading = true;
    private final ArrayList<CellLayout> mHotseatLayouts = new ArrayList<>();
    /** The first-start tutorial over the desktop, while it shows. */
    public View mTeachView;
    /** The installed apps the model loaded, for the drawer. */
    ArrayList<AppInfo> mDrawerShowApps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        mModel = app.setLauncher(this);
        mIconCache = app.getIconCache();
        mInflater = getLayoutInflater();
        mBlurWallpaperProvider = BlurWallpaperProvider.getInstance(this);

        mDragController = new DragController(this);
        setContentView(R.layout.launcher);
        setupViews();
        setNotificationBar(SettingData.getDesktopHideNotificationBar(this));
        mModel.startLoader(true);
        mHandler.post(new VersionUpdateRunnable(this));
    }

    private void setupViews() {
        mLauncherView = (FrameLayout) findViewById(R.id.launcher);
        mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
        mDragLayer.setup(this);
        mWorkspace = (Workspace) mDragLayer.findViewById(R.id.workspace);
        mWorkspace.setup(this);
        mPageIndicator = (PageIndicator) mDragLayer.findViewById(R.id.page_indicator);
        mWorkspace.setPageIndicator(mPageIndicator);
        mWorkspace.setOnLongClickListener(this);
        mDragController.addDropTarget(mWorkspace);
        DeleteDropTarget deleteTarget = (DeleteDropTarget) mDragLayer.findViewById(R.id.delete_target_text);
        deleteTarget.setLauncher(this);
        mDragController.addDragListener(deleteTarget);
        mDragController.addDropTarget(deleteTarget);
        mOverviewPanel = mDragLayer.findViewById(R.id.overview_panel);
        mOverviewPanel.findViewById(R.id.settings_button).setOnClickListener(new Launcher$53(this));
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

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    public LayoutInflater getInflater() {
        return mInflater;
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
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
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
        if (tag instanceof ShortcutInfo) {
            final Intent intent = ((ShortcutInfo) tag).intent;
            int[] pos = new int[2];
            v.getLocationOnScreen(pos);
            intent.setSourceBounds(new Rect(pos[0], pos[1],
                    pos[0] + v.getWidth(), pos[1] + v.getHeight()));
            startActivitySafely(v, intent, tag);
        }
    }

    /**
     * A long press on an icon of the desktop picks it up to be dragged; on the desktop's empty
     * space it enters the edit mode.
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
            mWorkspace.startDrag(v);
            return true;
        }
        return false;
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
    }

    /** Leaves the edit mode. */
    void exitOverviewMode() {
        mWorkspace.mState = Workspace.State.NORMAL;
        mOverviewPanel.setVisibility(View.GONE);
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

    @Override
    public void startBinding() {
        mWorkspaceLoading = true;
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
            if (!(item instanceof ShortcutInfo)) {
                continue;
            }
            View shortcut = createShortcut(mWorkspace, (ShortcutInfo) item);
            if (item.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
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
    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> apps) {
        mDrawerShowApps = new ArrayList<>(apps);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mModel.stopLoader();
        LauncherAnimUtils.onDestroyActivity();
    }

    @Override
    public void onBackPressed() {
        // The home screen stays: back only leaves the edit mode.
        if (mWorkspace.isInOverviewMode()) {
            exitOverviewMode();
        }
    }
}
