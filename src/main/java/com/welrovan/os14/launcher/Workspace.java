package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.hideapps.App;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.widget.QuickAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import common.stats.core.util.AnalyticsUtil;

/**
 * The desktop: its pages (one CellLayout each, by screen id) side by side, which the user swipes
 * between; it places the bound items on their pages.
 */
public class Workspace extends PagedView implements DropTarget, DragSource, DragScroller {
    /** The desktop's states: normal, while dragging, shrunk, and the edit (overview) mode. */
    public enum State {
        NORMAL, SPRING_LOADED, SMALL, OVERVIEW
    }

    /** The axis a translation runs along. */
    public enum Direction {
        X, Y
    }

    /** Answers for each item whether the walk over the items may stop. */
    public interface ItemOperator {
        boolean evaluate(ItemInfo info, View view);
    }

    /** Whether swipe gestures on the desktop are on. */
    static boolean mSwipeGestureOn = true;

    Launcher mLauncher;
    private IconCache mIconCache;
    State mState = State.NORMAL;
    boolean mIsSwitchingState = false;
    /** The long-press menu shown over the desktop, or null. */
    public QuickAction mQuickAction;

    final HashMap<Long, CellLayout> mWorkspaceScreens = new HashMap<>();
    final ArrayList<Long> mScreenOrder = new ArrayList<>();

    int[] mTargetCell = new int[2];
    /** The cell of the item being dragged from the desktop, or null. */
    CellLayout.CellInfo mDragInfo;
    float[] mOldBackgroundAlphas;
    float[] mNewBackgroundAlphas;

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mIsDataReady = true;
        setMotionEventSplittingEnabled(true);
    }

    void setup(Launcher launcher) {
        mLauncher = launcher;
        mIconCache = LauncherAppState.getInstance().getIconCache();
    }

    public State getState() {
        return mState;
    }

    public boolean isSmall() {
        return mState == State.SMALL || mState == State.SPRING_LOADED || mState == State.OVERVIEW;
    }

    public boolean isInOverviewMode() {
        return mState == State.OVERVIEW;
    }

    /** Enters the edit mode, as a long press on the desktop does. */
    public void enterOverviewMode(boolean animated) {
        mLauncher.showOverviewMode();
    }

    /** Leaves the edit mode; the current page stays (snapPage -1). */
    public void exitOverviewMode(int snapPage, boolean animated) {
        mLauncher.exitOverviewMode();
    }

    /** Shows the first page. */
    public void moveToDefaultScreen(boolean animate) {
        if (animate) {
            snapToPage(0);
        } else {
            setCurrentPage(0);
        }
    }

    /** Moves the pages and their indicator up or down and fades them (the app library's slide). */
    public void setWorkspaceYTranslationAndAlpha(float translation, float alpha) {
        setTranslationY(translation);
        setAlpha(alpha);
        if (mPageIndicator != null) {
            mPageIndicator.setTranslationY(translation);
            mPageIndicator.setAlpha(alpha);
        }
    }

    /** Whether the pages scroll round from the last to the first (the infinite-scrolling setting). */
    public boolean isLooper() {
        return PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean("pref_destop_enable_infinite_scrolling", false);
    }

    /** Whether the desktop shows its last page, past which the App Library is pulled in. */
    public boolean overScrollEnd() {
        return getNextPage() == getPageCount() - 1;
    }

    /** Moves and fades the dock with the desktop (the App Library fades them as it comes). */
    public void setHotseatTranslationAndAlpha(Direction direction, int translation, float alpha) {
        View hotseat = mLauncher.getHotseat();
        if (hotseat != null) {
            if (direction == Direction.X) {
                hotseat.setTranslationX(translation);
            } else {
                hotseat.setTranslationY(translation);
            }
            hotseat.setAlpha(alpha);
        }
    }

    /** Adds to the change's animation the fade of each page's background to the alpha (edit mode: 1). */
    void addBackgroundAlphaAnimations(android.animation.AnimatorSet anim, float finalAlpha) {
        final int count = getChildCount();
        mOldBackgroundAlphas = new float[count];
        mNewBackgroundAlphas = new float[count];
        for (int i = 0; i < count; i++) {
            CellLayout cl = (CellLayout) getChildAt(i);
            mOldBackgroundAlphas[i] = cl.getBackgroundAlpha();
            mNewBackgroundAlphas[i] = finalAlpha;
            android.animation.ValueAnimator bgAnim = LauncherAnimUtils.ofFloat(cl, 0f, 1f);
            bgAnim.addUpdateListener(new Workspace$14(this, i, cl));
            anim.play(bgAnim);
        }
    }

    /** A drag waiting at a side turns the pages when there is a page that way. */
    @Override
    public boolean onEnterScrollArea(int x, int y, int direction) {
        int page = getNextPage() + direction;
        return page >= 0 && page < getChildCount();
    }

    @Override
    public boolean onExitScrollArea() {
        return true;
    }

    public boolean isFinishedSwitchingState() {
        return !mIsSwitchingState;
    }

    @Override
    public int getPageNearestToCenterOfScreen() {
        return super.getPageNearestToCenterOfScreen();
    }

    /** Drops every page (the model binds them again). */
    public void removeAllWorkspaceScreens() {
        removeAllViews();
        mWorkspaceScreens.clear();
        mScreenOrder.clear();
        updatePageIndicator();
    }

    /** Adds an empty page for the screen id at the end. */
    public long insertNewWorkspaceScreen(long screenId) {
        return insertNewWorkspaceScreen(screenId, getChildCount());
    }

    public long insertNewWorkspaceScreen(long screenId, int insertIndex) {
        if (mWorkspaceScreens.containsKey(screenId)) {
            throw new RuntimeException("Screen id " + screenId + " already exists!");
        }
        CellLayout newScreen = new CellLayout(getContext());
        DeviceProfile grid = mLauncher.getDeviceProfile();
        newScreen.setGridSize((int) grid.numColumns, (int) grid.numRows);
        newScreen.setPadding(grid.edgeMarginPx, grid.edgeMarginPx, grid.edgeMarginPx, 0);
        newScreen.setOnLongClickListener(mLauncher);
        newScreen.setSoundEffectsEnabled(false);
        mWorkspaceScreens.put(screenId, newScreen);
        mScreenOrder.add(insertIndex, screenId);
        addView(newScreen, insertIndex, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return screenId;
    }

    public CellLayout getScreenWithId(long screenId) {
        return mWorkspaceScreens.get(screenId);
    }

    /** The screen id of the page, or -1. */
    public long getIdForScreen(CellLayout layout) {
        for (HashMap.Entry<Long, CellLayout> e : mWorkspaceScreens.entrySet()) {
            if (e.getValue() == layout) {
                return e.getKey();
            }
        }
        return -1;
    }

    public int getPageIndexForScreenId(long screenId) {
        return indexOfChild(mWorkspaceScreens.get(screenId));
    }

    public long getScreenIdForPageIndex(int index) {
        if (0 <= index && index < mScreenOrder.size()) {
            return mScreenOrder.get(index);
        }
        return -1;
    }

    ArrayList<Long> getScreenOrder() {
        return mScreenOrder;
    }

    /** The page shown now. */
    public CellLayout getCurrentDropLayout() {
        return (CellLayout) getChildAt(getNextPage());
    }

    /** Adds the view to its desktop page (or to the dock) at the cell. */
    void addInScreen(View child, long container, long screenId, int x, int y, int spanX, int spanY) {
        addInScreen(child, container, screenId, x, y, spanX, spanY, false);
    }

    void addInScreen(View child, long container, long screenId, int x, int y, int spanX, int spanY,
            boolean insert) {
        final CellLayout layout = mLauncher.getCellLayout(container, screenId);
        if (layout == null) {
            return;
        }
        ViewGroup.LayoutParams genericLp = child.getLayoutParams();
        CellLayout.LayoutParams lp;
        if (!(genericLp instanceof CellLayout.LayoutParams)) {
            lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        } else {
            lp = (CellLayout.LayoutParams) genericLp;
            lp.cellX = x;
            lp.cellY = y;
            lp.cellHSpan = spanX;
            lp.cellVSpan = spanY;
        }
        ItemInfo info = (ItemInfo) child.getTag();
        int childId = (int) info.id;
        layout.addViewToCellLayout(child, insert ? 0 : -1, childId, lp, true);
        child.setHapticFeedbackEnabled(false);
        child.setOnLongClickListener(mLauncher);
    }

    /** Picks up the desktop item's view: the view hides and its picture follows the finger. */
    void startDrag(View child) {
        mDragInfo = new CellLayout.CellInfo(child, (ItemInfo) child.getTag());
        beginDragShared(child, this);
    }

    /** Drags the view's picture from where the view is. */
    void beginDragShared(View child, DragSource source) {
        Bitmap b = Bitmap.createBitmap(Math.max(1, child.getWidth()), Math.max(1, child.getHeight()),
                Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(b));
        if (source == this) {
            child.setVisibility(INVISIBLE);
        }
        mLauncher.getDragController().startDrag(child, b, source, child.getTag(),
                DragController.DRAG_ACTION_MOVE, null, 1.0f);
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        int[] pos = new int[2];
        mLauncher.getDragLayer().getDescendantCoordRelativeToSelf(this, pos);
        outRect.set(pos[0], pos[1], pos[0] + getWidth(), pos[1] + getHeight());
        // and the dock below the pages
        View dock = mLauncher.getHotseat();
        int[] at = new int[2];
        mLauncher.getDragLayer().getDescendantCoordRelativeToSelf(dock, at);
        outRect.union(at[0], at[1], at[0] + dock.getWidth(), at[1] + dock.getHeight());
    }

    /** The cell under the drag, in mTargetCell, of the page shown now or (below the pages) the dock while it shows; returns it. */
    private CellLayout findDropCell(DragObject d) {
        int[] bottom = {0, getHeight()};
        mLauncher.getDragLayer().getDescendantCoordRelativeToSelf(this, bottom);
        CellLayout layout = d.y < bottom[1] ? getCurrentDropLayout()
                : mLauncher.getHotseat().getVisibility() == VISIBLE ? mLauncher.getHotseatLayouts().get(0) : null;
        if (layout == null) {
            return null;
        }
        int[] pos = new int[2];
        // the pages are shrunk in the edit mode: the finger's distance is taken back to the page's own size
        float scale = mLauncher.getDragLayer().getDescendantCoordRelativeToSelf(layout, pos);
        // the dragged picture's centre is under the finger: a widget's first cell lies half its other cells before it
        int spanX = d.dragInfo instanceof ItemInfo ? ((ItemInfo) d.dragInfo).spanX : 1;
        int spanY = d.dragInfo instanceof ItemInfo ? ((ItemInfo) d.dragInfo).spanY : 1;
        layout.pointToCellExact((int) ((d.x - pos[0]) / scale) - (spanX - 1) * (layout.getCellWidth() + layout.mWidthGap) / 2,
                (int) ((d.y - pos[1]) / scale) - (spanY - 1) * (layout.getCellHeight() + layout.mHeightGap) / 2, mTargetCell);
        if (d.dragInfo instanceof ItemInfo) {
            // a widget's cells stay on the page
            mTargetCell[0] = Math.max(0, Math.min(mTargetCell[0], layout.getCountX() - ((ItemInfo) d.dragInfo).spanX));
            mTargetCell[1] = Math.max(0, Math.min(mTargetCell[1], layout.getCountY() - ((ItemInfo) d.dragInfo).spanY));
        }
        return layout;
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        CellLayout layout = findDropCell(d);
        if (layout == null || !(d.dragInfo instanceof ItemInfo)) {
            return false;
        }
        View over = layout.getChildAt(mTargetCell[0], mTargetCell[1]);
        View dragged = mDragInfo != null ? mDragInfo.cell : null;
        if (mLauncher.isHotseatLayout(layout)) {
            // the dock holds icons and folders, no widgets
            if (d.dragInfo instanceof LauncherAppWidgetInfo || d.dragInfo instanceof PendingAddItemInfo) {
                return false;
            }
            if (!layout.findCellForSpanIgnoring(null, 1, 1, dragged)) {
                // full, it takes an item only onto the middle of an icon (a folder), not beside it
                int[] pos = new int[2];
                mLauncher.getDragLayer().getDescendantCoordRelativeToSelf(over, pos);
                if (Math.abs(d.x - pos[0] - over.getWidth() / 2) > over.getWidth() / 4) {
                    mLauncher.showOutOfSpaceMessage(true);
                    return false;
                }
            }
        }
        if (over == null || over == dragged) {
            // and a widget's other cells hold nothing else
            for (int x = mTargetCell[0]; x < mTargetCell[0] + ((ItemInfo) d.dragInfo).spanX; x++) {
                for (int y = mTargetCell[1]; y < mTargetCell[1] + ((ItemInfo) d.dragInfo).spanY; y++) {
                    if (layout.getChildAt(x, y) != null && layout.getChildAt(x, y) != dragged) {
                        return false;
                    }
                }
            }
            return true;
        }
        if (over instanceof FolderIcon) {
            return ((FolderIcon) over).acceptDrop(d.dragInfo);
        }
        return over.getTag() instanceof ShortcutInfo
                && (d.dragInfo instanceof ShortcutInfo || d.dragInfo instanceof AppInfo);
    }

    /** Puts the dropped item at the free cell (an app of the drawer as a new icon) and writes it. */
    @Override
    public void onDrop(DragObject d) {
        CellLayout layout = findDropCell(d);
        long screenId = getIdForScreen(layout);
        long container = LauncherSettings.Favorites.CONTAINER_DESKTOP;
        int cellX = mTargetCell[0];
        int cellY = mTargetCell[1];
        if (mLauncher.isHotseatLayout(layout)) {
            // a dock item's screen id is its cell
            container = LauncherSettings.Favorites.CONTAINER_HOTSEAT;
            screenId = cellX;
        }
        View dragged = mDragInfo != null ? mDragInfo.cell : null;
        View over = layout.getChildAt(cellX, cellY);
        if (dragged != null && over == dragged) {
            if (cellX == mDragInfo.cellX && cellY == mDragInfo.cellY) {
                return;
            }
            over = null; // a widget moved within its own old cells
        }
        if (d.dragInfo instanceof PendingAddItemInfo && over == null) {
            // From the edit panel: its own widgets ($19), apps' shortcuts and system widgets ($20).
            PendingAddItemInfo pending = (PendingAddItemInfo) d.dragInfo;
            if (pending instanceof PendingAddKKWidgetInfo) {
                post(new Workspace$19(this, (PendingAddKKWidgetInfo) pending, pending, container, screenId));
            } else {
                post(new Workspace$20(this, pending, pending, container, screenId));
            }
            post(new Workspace$18(this));
            return;
        }
        if (over instanceof FolderIcon) {
            removeDraggedView(dragged);
            ((FolderIcon) over).onDrop(d);
            post(new Workspace$18(this));
            return;
        }
        if (over != null) {
            // An icon dropped on another: the two make a folder at the other's cell.
            ShortcutInfo destInfo = (ShortcutInfo) over.getTag();
            removeDraggedView(dragged);
            layout.removeView(over);
            FolderIcon fi = mLauncher.addFolder(layout, container, screenId, cellX, cellY);
            destInfo.cellX = -1;
            destInfo.cellY = -1;
            fi.addItem(destInfo);
            fi.addItem(d.dragInfo instanceof AppInfo ? ((AppInfo) d.dragInfo).makeShortcut() : (ShortcutInfo) d.dragInfo);
            post(new Workspace$18(this));
            return;
        }
        if (dragged != null) {
            boolean fromDock = ((ItemInfo) d.dragInfo).container == LauncherSettings.Favorites.CONTAINER_HOTSEAT;
            removeDraggedView(dragged);
            addInScreen(dragged, container, screenId, cellX, cellY, ((ItemInfo) d.dragInfo).spanX,
                    ((ItemInfo) d.dragInfo).spanY);
            LauncherModel.moveItemInDatabase(mLauncher, (ItemInfo) d.dragInfo, container, screenId, cellX, cellY);
            if (fromDock != (container == LauncherSettings.Favorites.CONTAINER_HOTSEAT)
                    && dragged instanceof BubbleTextView) {
                // an icon moved between the dock and a page takes the icon size and label of where it lands
                ((BubbleTextView) dragged).setTextVisibility(true);
                ((BubbleTextView) dragged).applyFromShortcutInfo((ShortcutInfo) d.dragInfo, mIconCache);
            } else if (fromDock != (container == LauncherSettings.Favorites.CONTAINER_HOTSEAT)
                    && dragged instanceof FolderIcon) {
                // and a folder's preview its icon size
                ((FolderIcon) dragged).resetStyleIfNecessary();
            }
        } else if (d.dragInfo instanceof AppInfo) {
            ShortcutInfo item = ((AppInfo) d.dragInfo).makeShortcut();
            LauncherModel.addItemToDatabase(mLauncher, item, container, screenId, cellX, cellY, false);
            View shortcut = mLauncher.createShortcut(layout, item);
            addInScreen(shortcut, container, screenId, cellX, cellY, 1, 1);
            // Dropped from the drawer: the desktop leaves its drag state after the drop.
            post(new Workspace$18(this));
        } else if (d.dragSource instanceof Folder) {
            // an app taken out of a folder: its row moves here (the folder lets it go in onDropCompleted)
            LauncherModel.moveItemInDatabase(mLauncher, (ItemInfo) d.dragInfo, container, screenId, cellX, cellY);
            addInScreen(mLauncher.createShortcut(layout, (ShortcutInfo) d.dragInfo), container, screenId,
                    cellX, cellY, 1, 1);
        }
    }

    /** Takes the dragged desktop view off its page. */
    private void removeDraggedView(View dragged) {
        if (dragged != null && dragged.getParent() != null) {
            ((CellLayout) dragged.getParent().getParent()).removeView(dragged);
        }
    }

    @Override
    public void onDragEnter(DragObject d) {
    }

    @Override
    public void onDragOver(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
    }

    /**
     * The dragged view shows again where it ended (or where it was, when the drop failed); taken
     * by another target, it leaves its page.
     */
    @Override
    public void onDropCompleted(View target, DragObject d, boolean isFlingToDelete, boolean success) {
        if (success && target != this && mDragInfo != null) {
            removeDraggedView(mDragInfo.cell);
        }
        if (mDragInfo != null && mDragInfo.cell != null) {
            mDragInfo.cell.setVisibility(VISIBLE);
        }
        mDragInfo = null;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    @Override
    public boolean supportsFlingToDelete() {
        return true;
    }

    /** The pixel size an item of the span takes. */
    public int[] estimateItemSize(int hSpan, int vSpan, boolean springLoaded) {
        int[] size = new int[2];
        if (getChildCount() > 0) {
            CellLayout cl = (CellLayout) getChildAt(0);
            size[0] = hSpan * cl.getCellWidth();
            size[1] = vSpan * cl.getCellHeight();
        } else {
            DeviceProfile grid = mLauncher.getDeviceProfile();
            size[0] = hSpan * grid.cellWidthPx;
            size[1] = vSpan * grid.cellHeightPx;
        }
        return size;
    }

    /** Every page's layout, with the dock's pages after them. */
    ArrayList<ShortcutAndWidgetContainer> getAllShortcutAndWidgetContainers() {
        ArrayList<ShortcutAndWidgetContainer> childrenLayouts = new ArrayList<>();
        int screenCount = getChildCount();
        for (int screen = 0; screen < screenCount; screen++) {
            childrenLayouts.add(((CellLayout) getChildAt(screen)).getShortcutsAndWidgets());
        }
        for (CellLayout dock : mLauncher.getHotseatLayouts()) {
            childrenLayouts.add(dock.getShortcutsAndWidgets());
        }
        return childrenLayouts;
    }

    /** Walks over the items until the operator says stop. */
    void mapOverItems(boolean recurse, ItemOperator op) {
        for (ShortcutAndWidgetContainer container : getAllShortcutAndWidgetContainers()) {
            final int itemCount = container.getChildCount();
            for (int itemIdx = 0; itemIdx < itemCount; itemIdx++) {
                View item = container.getChildAt(itemIdx);
                ItemInfo info = (ItemInfo) item.getTag();
                if (recurse && item instanceof FolderIcon) {
                    // The folder's own items come before the folder.
                    for (View child : ((FolderIcon) item).getFolder().getItemsInReadingOrder()) {
                        if (op.evaluate((ItemInfo) child.getTag(), child)) {
                            return;
                        }
                    }
                }
                if (op.evaluate(info, item)) {
                    return;
                }
            }
        }
    }

    /** The views whose item starts the intent's component. */
    List<View> getViewForIntent(Intent intent) {
        final ArrayList<View> views = new ArrayList<>();
        final ComponentName component = intent != null ? intent.getComponent() : null;
        if (component == null) {
            return views;
        }
        mapOverItems(false, (info, v) -> {
            if (info instanceof ShortcutInfo && ((ShortcutInfo) info).intent != null
                    && component.equals(((ShortcutInfo) info).intent.getComponent())) {
                views.add(v);
            }
            return false;
        });
        return views;
    }

    /** Writes the place of every item of the page. */
    void updateItemLocationsInDatabase(CellLayout cl) {
        int count = cl.getShortcutsAndWidgets().getChildCount();
        long screenId = getIdForScreen(cl);
        int container = LauncherSettings.Favorites.CONTAINER_DESKTOP;
        if (mLauncher.isHotseatLayout(cl)) {
            screenId = -1;
            container = LauncherSettings.Favorites.CONTAINER_HOTSEAT;
        }
        for (int i = 0; i < count; i++) {
            View v = cl.getShortcutsAndWidgets().getChildAt(i);
            ItemInfo info = (ItemInfo) v.getTag();
            if (info != null && info.requiresDbUpdate) {
                info.requiresDbUpdate = false;
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
                LauncherModel.moveItemInDatabase(mLauncher, info, container,
                        container == LauncherSettings.Favorites.CONTAINER_HOTSEAT ? info.screenId : screenId,
                        lp.cellX, lp.cellY);
            }
        }
    }

    /** The edit mode's "align": the page's icons and folders move to the free cells before them. */
    void tidyByShakeLeftUp() {
        CellLayout layout = (CellLayout) getChildAt(mCurrentPage);
        if (layout == null) {
            return;
        }
        int[] vacant = new int[2];
        int delay = 0;
        float step = 30f;
        int countX = layout.mCountX;
        for (View v : layout.getAllChildInReadingOrder()) {
            if (!(v instanceof BubbleTextView) && !(v instanceof FolderIcon)) {
                continue;
            }
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
            if (layout.findCellForSpanIgnoring(vacant, 1, 1, v)
                    && vacant[1] * countX + vacant[0] < lp.cellY * countX + lp.cellX) {
                layout.animateChildToPosition(v, vacant[0], vacant[1], 150, delay, true, true);
                ((ItemInfo) v.getTag()).requiresDbUpdate = true;
                delay += (int) step;
                step *= 0.9f;
            }
        }
        updateItemLocationsInDatabase(layout);
    }

    /** The edit mode's "create folder": an empty folder at the first free cell of the page shown. */
    void createFolderWithDragviews() {
        CellLayout layout = getCurrentDropLayout();
        int[] cell = new int[2];
        if (layout == null || !layout.findCellForSpan(cell, 1, 1)) {
            mLauncher.showOutOfSpaceMessage(false);
            return;
        }
        mLauncher.addFolder(layout, LauncherSettings.Favorites.CONTAINER_DESKTOP, getIdForScreen(layout),
                cell[0], cell[1]);
    }

    /** The folder open over the desktop, or null. */
    public Folder getOpenFolder() {
        return mLauncher.getOpenFolder();
    }

    /** Whether the item is a shortcut made from a link (not an app's own icon): it has no app to uninstall. */
    public static boolean isUriShortcut(Launcher launcher, ItemInfo info) {
        return info instanceof ShortcutInfo && info.itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
    }

    /** The long-press menu of a desktop item closed: the desktop holds none. */
    public void dismissQuickAction() {
        mQuickAction = null;
    }

    /**
     * Opens the long-press menu of a desktop, dock or folder icon (iOS mode): each entry that
     * QuickAction's factories give for it; the app's own entries only for an app's icon, as the
     * drawer's menu has them. 113 (the parallel-space tools' entry) is left out: nothing tells what
     * it does.
     */
    void showQuickAction(View v) {
        ItemInfo info = (ItemInfo) v.getTag();
        Rect anchor = new Rect();
        v.getGlobalVisibleRect(anchor);
        mQuickAction = new QuickAction(mLauncher, null, anchor, v, this::onQuickActionClick);
        mQuickAction.updateBackgroundColor(false);
        mQuickAction.setColorFilter(Color.WHITE);
        ArrayList<QuickAction.QuickActionItem> items = new ArrayList<>();
        items.add(QuickAction.createAddToHomeScreenItem(this, info,
                R.drawable.ic_ios_add, R.string.quickaction_add_to_home_screen));
        items.add(QuickAction.createAddToScreenOneItem(this, v, info,
                R.drawable.ic_ios_move, R.string.quickaction_move_to_first_page));
        items.add(QuickAction.createAddToScreenTwoItem(this, v, info,
                R.drawable.ic_ios_move, R.string.quickaction_move_to_second_page));
        items.add(QuickAction.createAddToScreenLastItem(this, v, info,
                R.drawable.ic_ios_move, R.string.quickaction_move_to_last_page));
        items.add(QuickAction.createEditIconItem(v, info,
                R.drawable.ic_ios_edit, R.string.quickaction_edit_icon));
        items.add(QuickAction.createGestureItem(v, info,
                R.drawable.ic_ios_gesture, R.string.quickaction_gestures));
        if (info instanceof ShortcutInfo) {
            items.add(QuickAction.createHideItem(mLauncher, info,
                    R.drawable.ic_ios_hide, R.string.quickaction_hide_app));
            items.add(QuickAction.createAppInfoItem(mLauncher, info,
                    R.drawable.ic_ios_app_info, R.string.app_info_drop_target_label));
        }
        items.add(QuickAction.createRemoveItem(mLauncher, v, info,
                R.drawable.ic_ios_remove, R.string.delete_target_label));
        if (info instanceof ShortcutInfo) {
            items.add(QuickAction.createUninstallItem(mLauncher, info,
                    R.drawable.ic_ios_uninstall, R.string.delete_zone_label_uninstall));
        }
        for (QuickAction.QuickActionItem item : items) {
            if (item != null) {
                mQuickAction.addItem(item.getId(), item.getIconRes(), item.getTextRes());
            }
        }
        mQuickAction.show();
    }

    /** Runs the entry picked in an icon's long-press menu. */
    private void onQuickActionClick(QuickAction action, int id, View v, Object target) {
        ItemInfo info = (ItemInfo) v.getTag();
        String pkgName = info instanceof ShortcutInfo ? ((ShortcutInfo) info).getPackageName() : null;
        switch (id) {
            case 101:
                if (pkgName == null) {
                    return;
                }
                FocusHelper.viewAppDetail(mLauncher, pkgName);
                if (info.container == -100) {
                    AnalyticsUtil.logEvent(mLauncher, "LongClickMenu", "AppInfo_Desktop");
                } else if (info.container == -101) {
                    AnalyticsUtil.logEvent(mLauncher, "LongClickMenu", "AppInfo_Dock");
                }
                break;
            case 103:
                if (pkgName == null) {
                    return;
                }
                FocusHelper.uninstallApp(mLauncher, pkgName);
                if (info.container == -100) {
                    AnalyticsUtil.logEvent(mLauncher, "LongClickMenu", "Uninstall_Desktop");
                } else if (info.container == -101) {
                    AnalyticsUtil.logEvent(mLauncher, "LongClickMenu", "Uninstall_Dock");
                }
                break;
            case 102:
                // as the Remove bar: the row goes, and the view leaves its page (or its folder)
                if (v.getParent().getParent().getParent().getParent() instanceof Folder) {
                    ((Folder) v.getParent().getParent().getParent().getParent()).getInfo()
                            .remove((ShortcutInfo) info, false);
                } else {
                    removeDraggedView(v);
                }
                LauncherModel.deleteItemFromDatabase(mLauncher, info);
                break;
            case 105:
                mLauncher.mEditItemInfo = new EditItemInfo(mLauncher, v, mIconCache, Launcher.State.WORKSPACE);
                mLauncher.mEditItemInfo.showEditIconDialog(info, v instanceof FolderIcon
                        ? ((FolderIcon) v).createPreview(Utilities.getIconSize(getContext(), 3)) : null);
                break;
            case 107:
                mLauncher.dockGesturesInfo = new DockGesturesInfo(mLauncher, info);
                mLauncher.dockGesturesInfo.showDockGesturesDialog();
                break;
            case 114:
                // as the hidden-apps screen: the app joins the hidden list, and its icons leave
                App app = new App();
                app.setComponentName(info.getIntent().getComponent().flattenToString());
                app.setUserHandle(UserHandleCompat.myUserHandle().hashCode());
                ArrayList<App> hidden = SettingData.getHideApps(mLauncher);
                hidden.add(app);
                SettingData.setHideAppsJson(mLauncher, new Gson().toJson(hidden), false);
                new Workspace$26(this).run();
                // and the App Library's folders are made again without it
                mLauncher.getModel().updateAppLibraryFolders(mLauncher, new ArrayList<>(mLauncher.getModel().mBgAllAppsList.data));
                mLauncher.mAppLibraryLayout.refresh();
                break;
            case 115:
            case 116:
            case 117:
                moveToFirstFreeCell(v, info, id == 115 ? 0 : id == 116 ? 1 : getChildCount() - 1);
                break;
            case 119:
                addToFirstFreeCell(info.getIntent());
                break;
        }
    }

    /** Puts an icon of the app the intent starts at the desktop's first free cell, or says there is no room. */
    void addToFirstFreeCell(Intent intent) {
        int[] cell = new int[2];
        for (int page = 0; page < getChildCount(); page++) {
            if (((CellLayout) getChildAt(page)).findCellForSpan(cell, 1, 1)) {
                mLauncher.completeAddApplication(intent, LauncherSettings.Favorites.CONTAINER_DESKTOP,
                        getScreenIdForPageIndex(page), cell[0], cell[1]);
                return;
            }
        }
        mLauncher.showOutOfSpaceMessage(false);
    }

    /** Shows the app's first icon: snaps to its page and opens the folder holding it; the dock is always shown. */
    void showIconOf(ComponentName component) {
        mapOverItems(false, (info, v) -> {
            boolean inFolder = v instanceof FolderIcon && ((FolderInfo) info).contents.stream()
                    .anyMatch(item -> item.intent != null && component.equals(item.intent.getComponent()));
            if (!inFolder && !(info instanceof ShortcutInfo && info.getIntent() != null
                    && component.equals(info.getIntent().getComponent()))) {
                return false;
            }
            if (info.container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
                snapToPage(getPageIndexForScreenId(info.screenId));
            }
            if (inFolder) {
                mLauncher.openFolder((FolderIcon) v);
            }
            return true;
        });
    }

    /** Moves the desktop icon to the page's first free cell and writes it, as a drop does. */
    private void moveToFirstFreeCell(View v, ItemInfo info, int page) {
        int[] cell = new int[2];
        if (!((CellLayout) getChildAt(page)).findCellForSpan(cell, 1, 1)) {
            mLauncher.showOutOfSpaceMessage(false);
            return;
        }
        long screenId = getScreenIdForPageIndex(page);
        removeDraggedView(v);
        addInScreen(v, LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId, cell[0], cell[1], 1, 1);
        LauncherModel.moveItemInDatabase(mLauncher, info, LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId,
                cell[0], cell[1]);
    }

    /** A drag from the edit panel starts: the desktop waits for the drop (spring loaded). */
    void onDragStartedWithItem(View v) {
        mState = State.SPRING_LOADED;
    }

    void onDragStartedWithItem(PendingAddItemInfo info, android.graphics.Bitmap preview, boolean clipAlpha) {
        mState = State.SPRING_LOADED;
    }

    /** Whether the page shown has room for the span (or at least the least span); says so when not. */
    boolean _checkSpace(int spanX, int spanY, int minSpanX, int minSpanY) {
        CellLayout layout = getCurrentDropLayout();
        if (layout != null && (layout.findCellForSpan(null, spanX, spanY)
                || layout.findCellForSpan(null, minSpanX, minSpanY))) {
            return true;
        }
        mLauncher.showOutOfSpaceMessage(false);
        return false;
    }

    /** Adds the launcher's own widget at the cell of the page shown, when the page has room for it. */
    boolean _checkSpaceAndAddWidget(LauncherAppWidgetInfo info, PendingAddKKWidgetInfo pending, int[] cell) {
        if (!_checkSpace(info.spanX, info.spanY, info.minSpanX, info.minSpanY)) {
            return false;
        }
        return mLauncher.addKKWidgetFromDrop(pending, LauncherSettings.Favorites.CONTAINER_DESKTOP,
                getIdForScreen(getCurrentDropLayout()), cell, new int[] {pending.spanX, pending.spanY}, null);
    }
}
