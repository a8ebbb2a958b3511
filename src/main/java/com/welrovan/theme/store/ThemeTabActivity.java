package com.welrovan.theme.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;

import com.welrovan.theme.store.adapter.ThemePreviewAdapter;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.data.ThemeInfo;
import com.welrovan.theme.store.util.AppInitializer;
import com.welrovan.theme.store.util.ThemeFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The store's theme tab: the catalogue's themes in a grid, in the order chosen in its sort menu
 * (catalogue order, shuffled, or most liked first; kept in store_pref_file/theme_sort).
 */
public class ThemeTabActivity extends Activity {
    /** Whether the preview adapters read the resources as soon as they are made. */
    public static boolean preloadResources;
    private final ArrayList<ThemeInfo> themes = new ArrayList<>();
    private ThemePreviewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppInitializer.initialize(this);
        ScreenConfig.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_tab);
        GridView gridView = findViewById(R.id.theme_grid);
        gridView.setEmptyView(findViewById(R.id.theme_empty));
        findViewById(R.id.theme_sort).setOnClickListener(v -> showSortDialog());
        adapter = new ThemePreviewAdapter(this, themes);
        gridView.setAdapter(adapter);
        if (ThemeConfigService.getConfig() == null) {
            ThemeConfigService.requestUpdate(this, this::loadThemes);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (themes.isEmpty()) {
            loadThemes();
        }
    }

    private SharedPreferences prefs() {
        return getSharedPreferences("store_pref_file", Context.MODE_PRIVATE);
    }

    void loadThemes() {
        ArrayList<ThemeInfo> list = ThemeConfigService.getThemeList();
        for (ThemeInfo theme : list) {
            // catalogue themes open their detail page, where they are downloaded into the theme folder
            theme.isDownloadTheme = true;
            theme.savePath = ThemeFileUtils.themePath;
            theme.downloaded = new File(ThemeFileUtils.themePath + theme.name).exists();
        }
        int order = prefs().getInt("theme_sort", 0);
        if (order == 2) {
            list.sort((a, b) -> b.likeCount - a.likeCount);
        } else if (order == 1) {
            Collections.shuffle(list);
        }
        themes.clear();
        themes.addAll(list);
        adapter.notifyDataSetChanged();
    }

    void showSortDialog() {
        final int[] options = new int[]{0, 1, 2};
        String[] titles = getResources().getStringArray(R.array.sort_theme_types);
        ListView listView = new ListView(this);
        listView.setAdapter(new ThemeOptionAdapter(this, options, prefs().getInt("theme_sort", 0), titles));
        listView.setDividerHeight(0);
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.theme_sort_title)
                .setView(listView).show();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            prefs().edit().putInt("theme_sort", options[position]).apply();
            dialog.dismiss();
            loadThemes();
        });
    }
}
