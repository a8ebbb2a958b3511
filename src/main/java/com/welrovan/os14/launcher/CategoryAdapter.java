package com.welrovan.os14.launcher;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welrovan.os14.launcher.list.PinnedHeaderListView;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The drawer's apps in titled groups (a letter, or an install age), as rows of icons; the first
 * row of a group shows its title in a column on the left, which the list keeps pinned on top.
 */
public class CategoryAdapter extends BaseAdapter implements SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter {
    private final Launcher mLauncher;
    private final PinnedHeaderListView mListView;
    private final LinkedHashMap<String, ArrayList<ItemInfo>> mCategories = new LinkedHashMap<>();
    private String[] mSections = new String[0];
    /** The first row of each group. */
    private int[] mSectionRows = new int[0];
    /** For each row: its group, and the index of its first item in the groups' order. */
    private final ArrayList<int[]> mRows = new ArrayList<>();
    private final ArrayList<ItemInfo> mItems = new ArrayList<>();
    private int mColumns = 1;
    private int mCellWidth;
    private int mCellHeight;

    public CategoryAdapter(Launcher launcher, PinnedHeaderListView listView) {
        mLauncher = launcher;
        mListView = listView;
    }

    /** Rows hold one icon fewer than the drawer's columns: the title column takes one. */
    public void setCellDimensions(int widthGap, int heightGap, DeviceProfile grid) {
        mColumns = Math.max(1, grid.allAppsNumCols - 1);
        mCellWidth = grid.cellWidthPx + widthGap;
        mCellHeight = grid.cellHeightPx + 40 + heightGap;
    }

    public void addCategory(String title, ArrayList<ItemInfo> items) {
        categoryOf(title).addAll(items);
    }

    public void addCategory(String title, ItemInfo item) {
        categoryOf(title).add(item);
    }

    private ArrayList<ItemInfo> categoryOf(String title) {
        ArrayList<ItemInfo> list = mCategories.get(title);
        if (list == null) {
            list = new ArrayList<>();
            mCategories.put(title, list);
        }
        return list;
    }

    /** Splits the groups into rows; empty groups are left out. */
    public void makeSections() {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Integer> starts = new ArrayList<>();
        mRows.clear();
        mItems.clear();
        for (String title : mCategories.keySet()) {
            ArrayList<ItemInfo> items = mCategories.get(title);
            if (items.isEmpty()) {
                continue;
            }
            starts.add(mRows.size());
            for (int i = 0; i < items.size(); i += mColumns) {
                mRows.add(new int[] {titles.size(), mItems.size() + i});
            }
            titles.add(title);
            mItems.addAll(items);
        }
        mSections = titles.toArray(new String[0]);
        mSectionRows = new int[starts.size()];
        for (int i = 0; i < mSectionRows.length; i++) {
            mSectionRows[i] = starts.get(i);
        }
        notifyDataSetChanged();
    }

    public Object getSectionTitle(int section) {
        return mSections[section];
    }

    /** The row that holds the item at the position of the groups' order. */
    public int getSectionForChild(int childPos) {
        for (int row = mRows.size() - 1; row >= 0; row--) {
            if (mRows.get(row)[1] <= childPos) {
                return row;
            }
        }
        return 0;
    }

    /** The place in the groups' order of the group's first item. */
    public int getChildForSection(int section) {
        return mRows.get(getPositionForSection(section))[1];
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    @Override
    public int getPositionForSection(int section) {
        return section < 0 || section >= mSectionRows.length ? 0 : mSectionRows[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        return position < 0 || position >= mRows.size() ? -1 : mRows.get(position)[0];
    }

    @Override
    public int getPinnedHeaderState(int position) {
        int section = getSectionForPosition(position);
        if (section < 0) {
            return PINNED_HEADER_GONE;
        }
        int nextStart = section + 1 < mSectionRows.length ? mSectionRows[section + 1] : -1;
        return position + 1 == nextStart ? PINNED_HEADER_PUSHED_UP : PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int section = getSectionForPosition(position);
        if (section >= 0) {
            ((TextView) header).setText(mSections[section]);
            header.setAlpha(alpha / 255f);
        }
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public Object getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(mLauncher);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int[] info = mRows.get(position);
        TextView title = (TextView) LayoutInflater.from(mLauncher)
                .inflate(R.layout.list_pinned_header, row, false);
        title.setText(mSections[info[0]]);
        title.setVisibility(mSectionRows[info[0]] == position ? View.VISIBLE : View.INVISIBLE);
        row.addView(title, new LinearLayout.LayoutParams(mCellWidth, mCellHeight));
        AppsCustomizePagedView pagedView = findPagedView();
        int end = Math.min(info[1] + mColumns, position + 1 < mRows.size()
                ? mRows.get(position + 1)[1] : mItems.size());
        for (int i = info[1]; i < end; i++) {
            View icon = createItemView(mItems.get(i), row, pagedView);
            if (icon != null) {
                row.addView(icon, new LinearLayout.LayoutParams(mCellWidth, mCellHeight));
            }
        }
        return row;
    }

    private View createItemView(ItemInfo item, ViewGroup row, AppsCustomizePagedView pagedView) {
        View view;
        if (item instanceof AppInfo) {
            PagedViewIcon icon = (PagedViewIcon) LayoutInflater.from(mLauncher)
                    .inflate(R.layout.apps_customize_application, row, false);
            icon.applyFromApplicationInfo((AppInfo) item, false, pagedView);
            icon.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            if (pagedView != null) {
                icon.setOnClickListener(pagedView);
            }
            view = icon;
        } else if (item instanceof FolderInfo) {
            FolderIcon folder = FolderIcon.fromXml(R.layout.folder_icon, mLauncher, row,
                    (FolderInfo) item, LauncherAppState.getInstance().getIconCache());
            folder.setFolderIconNameColor(SettingData.getDrawerIconLabelColor(mLauncher));
            view = folder;
        } else {
            return null;
        }
        if (pagedView != null) {
            view.setOnLongClickListener(pagedView);
            view.setOnTouchListener(pagedView);
            view.setOnKeyListener(pagedView);
        }
        return view;
    }

    /** The drawer's paged view, which the list sits in. */
    private AppsCustomizePagedView findPagedView() {
        ViewParent parent = mListView.getParent();
        while (parent != null && !(parent instanceof AppsCustomizePagedView)) {
            parent = parent.getParent();
        }
        return (AppsCustomizePagedView) parent;
    }
}
