package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;

import com.welrovan.os14.launcher.allapps.HeaderElevationController;
import com.welrovan.os14.launcher.data.DrawerResortManager;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AlphabeticIndexCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * The app drawer's content: pages of icons side by side, or one scrolling page (a list with a
 * letter ruler, a vertical grid, or groups under pinned titles) as the drawer's settings choose;
 * a tap starts the app, a long press drags it to the desktop.
 */
public class AppsCustomizePagedView extends PagedViewWithDraggableItems implements
        View.OnClickListener, View.OnKeyListener, DragSource, PagedViewIcon.PressedCallback {
    /** Whether the launcher has no drawer (all apps then live on the desktop). */
    public static boolean DISABLE_ALL_APPS = false;

    /** The apps the drawer shows now (those matching the search, while searching). */
    ArrayList<AppInfo> mApps = new ArrayList<>();
    /** The suggested apps that the vertical grid shows first. */
    ArrayList<AppInfo> mSuggestApps = new ArrayList<>();
    IconCache mIconCache;
    private ArrayList<AppInfo> mAllApps = new ArrayList<>();
    private AppsCustomizeTabHost mTabHost;
    private HeaderElevationController mElevationController;
    private boolean mInSearch;

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIconCache = LauncherAppState.getInstance().getIconCache();
    }

    /** Joins the drawer to its tab host, whose search bar casts the shadow as the pages scroll. */
    void setup(AppsCustomizeTabHost tabHost, View header) {
        mTabHost = tabHost;
        mElevationController = new HeaderElevationController(header);
    }

    public AppsCustomizeTabHost getTabHost() {
        return mTabHost;
    }

    public HeaderElevationController getElevationController() {
        return mElevationController;
    }

    /** Shows the installed apps; hidden ones are left out. */
    public void setApps(ArrayList<AppInfo> apps) {
        mAllApps = new ArrayList<>(apps);
        Launcher.hideAndPfolderAppIfNeeds(getContext(), mAllApps);
        if (mTabHost != null && mTabHost.mSortStyle == 3) {
            sortByHand(mAllApps);
        }
        mApps = new ArrayList<>(mAllApps);
        mIsDataReady = true;
        invalidatePageData(0, false);
    }

    /** The order saved by the order editor (DrawerResortManager); apps it never saw go last. */
    private void sortByHand(ArrayList<AppInfo> apps) {
        final HashMap<String, Integer> positions = new HashMap<>();
        for (DrawerResortManager.SortApps row : DrawerResortManager.getInstance(getContext()).getSortApps()) {
            positions.put(row.sComponentName, row.sIndex);
        }
        Collections.sort(apps, (a, b) -> Integer.compare(position(positions, a), position(positions, b)));
    }

    private static int position(HashMap<String, Integer> positions, AppInfo app) {
        Integer position = positions.get(app.componentName.flattenToString());
        return position != null ? position : Integer.MAX_VALUE;
    }

    /** A page per screenful in the side-by-side style; else one page of the chosen style. */
    @Override
    public void syncPages() {
        removeAllViews();
        String tab = "APPS";
        if (isHorizontal()) {
            DeviceProfile grid = mLauncher.getDeviceProfile();
            int perPage = Math.max(1, grid.allAppsNumCols * grid.allAppsNumRows);
            int pages = Math.max(1, (mApps.size() + perPage - 1) / perPage);
            for (int i = 0; i < pages; i++) {
                AppsCustomizeCellLayout layout = new AppsCustomizeCellLayout(mLauncher, this, tab);
                layout.setGridSize(grid.allAppsNumCols, grid.allAppsNumRows);
                addView(layout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            }
            return;
        }
        AppsCustomizeCellLayout page;
        switch (mTabHost != null ? mTabHost.mSortStyle : 0) {
            case 1:
            case 2:
                page = new AppsCustomizeCellLayoutVerticalCategory(mLauncher, this, tab);
                break;
            case 3:
            case 4:
                page = new AppsCustomizeCellLayoutVertical(mLauncher, this, tab);
                break;
            default:
                page = new AppsCustomizeCellLayoutList(mLauncher, this, tab);
                break;
        }
        addView(page, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private boolean isHorizontal() {
        return "Horizontal".equals(SettingData.getDrawerOrientation(getContext()));
    }

    @Override
    public void syncPageItems(int page, boolean immediate) {
        View layout = getPageAt(page);
        if (layout instanceof AppsCustomizeCellLayout) {
            ((AppsCustomizeCellLayout) layout).syncPageItems(page, immediate);
        }
    }

    /** Fills a page of the side-by-side grid with its share of the apps. */
    void syncAppsPageItems(AppsCustomizeCellLayout layout, int page) {
        int countX = layout.getCountX();
        int numCells = countX * layout.getCountY();
        int startIndex = page * numCells;
        int endIndex = Math.min(startIndex + numCells, mApps.size());
        layout.removeAllViewsOnPage();
        for (int i = startIndex; i < endIndex; i++) {
            PagedViewIcon icon = (PagedViewIcon) mLauncher.getInflater().inflate(
                    R.layout.apps_customize_application, layout, false);
            icon.applyFromApplicationInfo(mApps.get(i), false, this);
            icon.setOnClickListener(this);
            icon.setOnLongClickListener(this);
            icon.setOnTouchListener(this);
            icon.setOnKeyListener(this);
            int index = i - startIndex;
            layout.addViewToCellLayout(icon, -1, i,
                    new CellLayout.LayoutParams(index % countX, index / countX, 1, 1), false);
        }
    }

    /** Redraws the drawer after an app's icon or name changed. */
    public void refreshAppsView() {
        invalidatePageData(mCurrentPage, false);
    }

    /** Gives the app its new icon and name in the launcher's app list, whose entries the drawer shows. */
    public static void resetComponentNameAppInfo(ArrayList<AppInfo> apps, ComponentName componentName, Bitmap icon, String title) {
        for (AppInfo info : apps) {
            if (info.componentName != null && info.componentName.equals(componentName)) {
                if (icon != null) {
                    info.iconBitmap = icon;
                }
                if (!TextUtils.isEmpty(title)) {
                    info.title = title;
                    info.contentDescription = title;
                }
            }
        }
    }

    /** Keeps the page in view after the drawer's size changed. */
    public void updateCurrentPageScroll() {
        scrollTo(getScrollForPage(mCurrentPage), 0);
    }

    /** Shows the pages' backgrounds, or hides them over a blurred wallpaper. */
    public void setPageBackgroundsVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CellLayout) {
                ((CellLayout) getChildAt(i)).setBackgroundAlpha(visible ? 1f : 0f);
            }
        }
    }

    /** Runs the operator over every item view of the drawer, until it returns true. */
    public void mapOverItems(boolean recurse, Workspace.ItemOperator op) {
        for (int i = 0; i < getChildCount(); i++) {
            if (mapOverViews(getChildAt(i), op)) {
                return;
            }
        }
    }

    private boolean mapOverViews(View view, Workspace.ItemOperator op) {
        if (view.getTag() instanceof ItemInfo) {
            return op.evaluate((ItemInfo) view.getTag(), view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (mapOverViews(group.getChildAt(i), op)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Shows only the apps whose name holds the typed letters ("#": those not under a letter). */
    public void enterSearch() {
        mInSearch = true;
    }

    void filterApps(String text) {
        if (!mInSearch) {
            return;
        }
        String query = text.trim().toLowerCase(Locale.getDefault());
        ArrayList<AppInfo> result = new ArrayList<>();
        for (AppInfo info : mAllApps) {
            String title = info.title == null ? "" : info.title.toString().trim().toLowerCase(Locale.getDefault());
            boolean match = "#".equals(query)
                    ? title.isEmpty() || !Character.isLetter(title.charAt(0))
                    : title.contains(query);
            if (match) {
                result.add(info);
            }
        }
        mApps = result;
        invalidatePageData(0, false);
    }

    /** Shows all the apps again. */
    public void removeSearch() {
        if (mInSearch) {
            mInSearch = false;
            mApps = new ArrayList<>(mAllApps);
            invalidatePageData(0, false);
        }
    }

    /** Scrolls to the first item under the ruler's letter. */
    void jumpToSection(String letter) {
        View view = getPageAt(mCurrentPage);
        if (!(view instanceof AppsCustomizeCellLayout)) {
            return;
        }
        AppsCustomizeCellLayout page = (AppsCustomizeCellLayout) view;
        if (page instanceof AppsCustomizeCellLayoutVerticalCategory) {
            CategoryAdapter adapter = (CategoryAdapter)
                    ((AppsCustomizeCellLayoutVerticalCategory) page).getCategoryListView().getAdapter();
            Object[] sections = adapter.getSections();
            for (int i = 0; i < sections.length; i++) {
                if (letter.equals(sections[i])) {
                    page.jumpToPosition(adapter.getChildForSection(i));
                    return;
                }
            }
            return;
        }
        AbsListView list = null;
        if (page instanceof AppsCustomizeCellLayoutList) {
            list = ((AppsCustomizeCellLayoutList) page).getAppsListView();
        } else if (page instanceof AppsCustomizeCellLayoutVertical) {
            list = ((AppsCustomizeCellLayoutVertical) page).getAppsCustomizeVerticalContainer();
        }
        Adapter adapter = list != null ? list.getAdapter() : null;
        int count = adapter != null ? adapter.getCount() : mApps.size();
        AlphabeticIndexCompat index = mLauncher.getAlphabeticIndexCompat();
        for (int i = 0; i < count; i++) {
            ItemInfo info = adapter != null ? (ItemInfo) adapter.getItem(i) : mApps.get(i);
            if (info.title != null && letter.equals(index.computeSectionName(info.title))) {
                page.jumpToPosition(i);
                return;
            }
        }
    }

    /** A tap on an app starts it. */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof AppInfo) {
            AppInfo info = (AppInfo) v.getTag();
            mLauncher.startActivitySafely(v, info.intent, info);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            onClick(v);
            return true;
        }
        return false;
    }

    /** A pressed icon closes the search keyboard that nothing was typed into. */
    @Override
    public void iconPressed(PagedViewIcon icon) {
        if (mTabHost != null) {
            mTabHost.tryRemoveSearchKBView();
        }
    }

    /** A long-pressed app is dragged onto the desktop, which the drawer gives way to. */
    @Override
    protected boolean beginDragging(View v) {
        if (!super.beginDragging(v) || !(v.getTag() instanceof AppInfo)) {
            return false;
        }
        mLauncher.showWorkspace(true);
        mLauncher.mWorkspace.beginDragShared(v, this);
        return true;
    }

    /** A move over a scrolling style scrolls it; it drags the app only after the iOS menu's long press. */
    @Override
    protected void determineDraggingStart(MotionEvent ev) {
        if (isHorizontal() || isLongClickIOS) {
            super.determineDraggingStart(ev);
        }
    }

    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete,
            boolean success) {
        mIsDragging = false;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    @Override
    public boolean supportsFlingToDelete() {
        return false;
    }
}
