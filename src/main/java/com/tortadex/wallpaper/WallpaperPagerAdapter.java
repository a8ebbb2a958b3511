package com.tortadex.wallpaper;

import android.view.View;

import com.welrovan.theme.store.ViewListPagerAdapter;

import java.util.ArrayList;

/**
 * Pager over views added one by one.
 */
public class WallpaperPagerAdapter extends ViewListPagerAdapter {
    private final ArrayList<View> pageList;

    public WallpaperPagerAdapter() {
        this(new ArrayList<View>());
    }

    private WallpaperPagerAdapter(ArrayList<View> pages) {
        super(pages);
        this.pageList = pages;
    }

    public void addPage(View page) {
        pageList.add(page);
        notifyDataSetChanged();
    }
}
