package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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

    Workspace mWorkspace;
    DragLayer mDragLayer;
    PageIndicator mPageIndicator;
    LauncherModel mModel;
    IconCache mIconCache;
    SharedPreferences mSharedPrefs;
    final Handler mHandler = new Handler(Looper.getMainLooper());
    private DeviceProfile mDeviceProfile;
    private LayoutInflater mInflater;
    private boolean mWorkspaceLoading = true;
    private final ArrayList<CellLayout> mHotseatLayouts = new ArrayList<>();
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

        setContentView(R.layout.launcher);
        setupViews();
        mModel.startLoader(true);
    }

    private void setupViews() {
        mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
        mDragLayer.setup(this);
        mWorkspace = (Workspace) mDragLayer.findViewById(R.id.workspace);
        mWorkspace.setup(this);
        mPageIndicator = (PageIndicator) mDragLayer.findViewById(R.id.page_indicator);
        mWorkspace.setPageIndicator(mPageIndicator);
        mWorkspace.setOnLongClickListener(this);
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
        return favorite;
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
            intent.setSourceBounds(new android.graphics.Rect(pos[0], pos[1],
                    pos[0] + v.getWidth(), pos[1] + v.getHeight()));
            startActivitySafely(v, intent, tag);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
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
        // The home screen stays: back does nothing here.
    }
}
