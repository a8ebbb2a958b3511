package com.welrovan.theme.store;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.data.ThemeInfo;
import com.welrovan.theme.store.util.AppInitializer;
import com.welrovan.theme.store.util.FlowLayout;
import com.welrovan.theme.store.util.ThemeFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The theme tab with a filter: the catalogue's themes, narrowed to those that carry every tag
 * picked in the filter popup (category, style, colour and size rows).
 */
public class NewThemeTabActivity extends Activity {
    final List<ThemeInfo> allThemes = new ArrayList<>();
    final List<ThemeInfo> filteredThemes = new ArrayList<>();
    final List<String> selectedTags = new ArrayList<>();
    String selectedCategory;
    String selectedStyle;
    String selectedColor;
    String selectedSize;
    ThemePreviewAdapter2 adapter;
    View emptyView;
    FilterHandler filterHandler;
    Handler uiHandler;
    private HandlerThread filterThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppInitializer.initialize(this);
        ScreenConfig.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_tab);
        emptyView = findViewById(R.id.theme_filter_on);
        findViewById(R.id.theme_sort).setVisibility(View.GONE);
        View filterButton = findViewById(R.id.theme_filter);
        filterButton.setVisibility(View.VISIBLE);
        filterButton.setOnClickListener(this::showFilter);
        GridView gridView = findViewById(R.id.theme_grid);
        gridView.setEmptyView(findViewById(R.id.theme_empty));
        adapter = new ThemePreviewAdapter2(this, filteredThemes);
        gridView.setAdapter(adapter);

        filterThread = new HandlerThread("theme_filter");
        filterThread.start();
        filterHandler = new FilterHandler(this, filterThread.getLooper());
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 7) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
        if (ThemeConfigService.getConfig() == null) {
            ThemeConfigService.requestUpdate(this, this::loadThemes);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadThemes();
    }

    void loadThemes() {
        if (allThemes.isEmpty()) {
            for (ThemeInfo theme : ThemeConfigService.getThemeList()) {
                theme.tags = theme.categoryNames;
                theme.downloadable = true;
                theme.savePath = ThemeFileUtils.themePath;
                theme.downloaded = new File(ThemeFileUtils.themePath + theme.name).exists();
                allThemes.add(theme);
            }
            filterHandler.sendEmptyMessage(6);
        }
    }

    /** The picked values of the four rows, in row order, without the rows left open. */
    static List<String> filterThemes(NewThemeTabActivity activity, String category, String style, String color,
                                     String size) {
        List<String> tags = new ArrayList<>();
        for (String tag : new String[]{category, style, color, size}) {
            if (tag != null) {
                tags.add(tag);
            }
        }
        return tags;
    }

    void showFilter(View anchor) {
        View content = LayoutInflater.from(this).inflate(R.layout.theme_filter_popup, null);
        String all = getString(R.string.theme_filter_all);
        FlowLayout category = content.findViewById(R.id.filter_category);
        category.setChoices(all, getResources().getStringArray(R.array.theme_filter_categories));
        FlowLayout style = content.findViewById(R.id.filter_style);
        style.setChoices(all, getResources().getStringArray(R.array.theme_filter_styles));
        FlowLayout color = content.findViewById(R.id.filter_color);
        color.setChoices(all, getResources().getStringArray(R.array.theme_filter_colors));
        FlowLayout size = content.findViewById(R.id.filter_size);
        size.setChoices(all, getResources().getStringArray(R.array.theme_filter_sizes));
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        content.findViewById(R.id.filter_apply).setOnClickListener(
                new FilterApplyListener(this, category, style, color, size, popup));
        popup.showAsDropDown(anchor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        filterThread.quit();
        adapter.release();
    }
}
