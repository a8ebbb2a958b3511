package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welrovan.theme.store.data.WallpaperInfo;
import com.welrovan.theme.store.util.WallpaperPathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The mine screen's page of wallpapers saved on this device (the store's wallpaper folder),
 * newest first; a tap opens the wallpaper to set it.
 */
public class MineWallpaperView extends TabView implements AdapterView.OnItemClickListener {
    private final GridView gridView;
    private final ArrayList<WallpaperInfo> wallpapers = new ArrayList<>();
    private ThumbnailAdapter adapter;

    public MineWallpaperView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mine_wallpaper_view, this, true);
        gridView = findViewById(R.id.mine_wallpaper_grid);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void onShow() {
        reload();
    }

    @Override
    public void reload() {
        if (adapter != null) {
            adapter.release();
        }
        wallpapers.clear();
        File[] files = new File(WallpaperPathUtils.wallpaperPath).listFiles(File::isFile);
        if (files != null) {
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                WallpaperInfo info = new WallpaperInfo();
                info.name = file.getName();
                info.imagePath = file.getPath();
                info.path = file.getPath();
                wallpapers.add(info);
            }
        }
        adapter = new ThumbnailAdapter(getContext(), new ArrayList<>(wallpapers));
        gridView.setAdapter(adapter);
        gridView.setEmptyView(findViewById(R.id.mine_wallpaper_empty));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), WallpaperSetActivity.class);
        intent.putExtra("wallpaper_data", wallpapers.get(position));
        getContext().startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        wallpapers.clear();
    }
}
