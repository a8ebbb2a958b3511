/*
 * Tab view that lists the visible wallpapers from AppInitializer's cached JSON in a
 * ThemeSectionAdapter, along with an id-to-name map. needsReload decides whether refreshAdapter
 * rebuilds: refresh sets it and clearData clears it.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.welrovan.theme.store.data.WallpaperInfo;
import com.welrovan.theme.store.util.AppInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WallpaperLatestView extends TabView implements OnItemClickListener {

	private ThemeSectionAdapter adapter;
	private Activity activity;
	private ListView listView;
	private List<WallpaperInfo> wallpapers;
	private HashMap<Integer, String> idNameMap;
	private boolean needsReload = true;

	/**
	 * parseWallpapers replaces the list object, so the clear above only matters when there is no
	 * cached data.
	 */
	private void loadData() {

		if (wallpapers != null) {
			wallpapers.clear();
		} else {
			wallpapers = new ArrayList<WallpaperInfo>();
		}
		if (idNameMap != null) {
			idNameMap.clear();
		} else {
			idNameMap = new HashMap<Integer, String>();
		}

		String cachedData = null;
		cachedData = AppInitializer.getCachedJson(activity);
		if (cachedData != null && cachedData.length() != 0) {
			wallpapers = AppInitializer.parseWallpapers(cachedData);
		}

		Iterator<WallpaperInfo> iterator = wallpapers
				.iterator();

		while (iterator.hasNext()) {
			WallpaperInfo info = iterator.next();
			if (!info.visible) {
				iterator.remove();
			}
		}

		// If two entries share an id, the later name overwrites the earlier one.
		for (int i = 0; i < wallpapers.size(); i++) {
			idNameMap.put(wallpapers.get(i).id, wallpapers.get(i).name);
		}

	}

	@Override
	public void initView(Bundle savedInstanceState) {

		listView = (ListView) this.findViewById(R.id.list);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void refreshAdapter() {
		if (needsReload) {
			loadData();
			if(adapter != null){
				adapter.release();
			}
			adapter = new ThemeSectionAdapter(activity, wallpapers, idNameMap);
			listView.setAdapter(adapter);
			needsReload = false;
		}
	}

	@Override
	public void refresh() {
		// Reload replaces the list, so the adapter is built again on the new one.
		needsReload = true;
		refreshAdapter();
	}

	public WallpaperLatestView(Context context) {
		super(context);

		// The context must be an Activity, or this cast throws.
		activity = (Activity) context;
		inflateLayout();
	}

	public WallpaperLatestView(Context context, AttributeSet attrs) {
		super(context, attrs);

		activity = (Activity) context;
		inflateLayout();
	}

	public WallpaperLatestView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		activity = (Activity) context;
		inflateLayout();
	}

	private void inflateLayout() {

		final LayoutInflater inflater = LayoutInflater.from(activity);

		inflater.inflate(R.layout.wallpaper_latest_view, this, true);

	}

	/**
	 * Also sets needsReload to false, so refreshAdapter does nothing until refresh() is called.
	 */
	@Override
	public void clearData() {
		needsReload = false;
		wallpapers.clear();
		idNameMap.clear();
		adapter.release();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Even positions are disabled after their first click.
		if (position % 2 == 0) {
			view.setClickable(false);
			view.setEnabled(false);
		}

	
	}

}
