package com.welrovan.os14.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;

/**
 * The cells of the drawer's vertical grid: the suggested apps first, then the folders and apps.
 */
public class AppsCustomizeVerticalAdapter extends BaseAdapter {
    private final ArrayList<ItemInfo> mItems;
    private final ArrayList<AppInfo> mSuggestInfos = new ArrayList<>();
    private final Launcher mLauncher;
    private final AppsCustomizePagedView mParent;
    private GridView mGridView;

    public AppsCustomizeVerticalAdapter(ArrayList<ItemInfo> items, Launcher launcher,
            AppsCustomizePagedView parent, GridView gridView) {
        mItems = items;
        mLauncher = launcher;
        mParent = parent;
        mGridView = gridView;
    }

    public void setGridView(GridView gridView) {
        mGridView = gridView;
    }

    /** Puts the suggested apps ahead of the others; refresh redraws the grid now. */
    public void updateSuggestInfos(ArrayList<AppInfo> suggestInfos, boolean refresh) {
        mSuggestInfos.clear();
        if (suggestInfos != null) {
            mSuggestInfos.addAll(suggestInfos);
        }
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mSuggestInfos.size() + mItems.size();
    }

    @Override
    public ItemInfo getItem(int position) {
        return position < mSuggestInfos.size() ? mSuggestInfos.get(position)
                : mItems.get(position - mSuggestInfos.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof FolderInfo ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemInfo item = getItem(position);
        View view;
        if (item instanceof FolderInfo) {
            FolderIcon folder = FolderIcon.fromXml(R.layout.folder_icon, mLauncher, mGridView,
                    (FolderInfo) item, mParent.mIconCache);
            folder.setFolderIconNameColor(SettingData.getDrawerIconLabelColor(mLauncher));
            view = folder;
        } else {
            PagedViewIcon icon = convertView instanceof PagedViewIcon ? (PagedViewIcon) convertView
                    : (PagedViewIcon) mLauncher.getInflater().inflate(
                            R.layout.apps_customize_application, mGridView, false);
            icon.applyFromApplicationInfo((AppInfo) item, false, mParent);
            icon.setOnClickListener(mParent);
            view = icon;
        }
        view.setOnLongClickListener(mParent);
        view.setOnTouchListener(mParent);
        view.setOnKeyListener(mParent);
        return view;
    }
}
