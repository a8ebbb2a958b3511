package com.tortadex.search;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.tortadex.wallpaper.WallpaperItem;
import com.tortadex.wallpaper.WallpaperRecyclerView;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;

/**
 * Finds live wallpapers by name among those the live wallpaper tab loaded, within one category
 * when it is opened for one.
 */
public class SearchActivity extends Activity implements TextWatcher {
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_TITLE = "title";
    static ArrayList<WallpaperItem> wallpaperItems;
    int category;
    WallpaperRecyclerView resultList;

    /** The wallpapers to search, as the live wallpaper tab loaded them. */
    public static void setWallpaperItems(ArrayList<WallpaperItem> items) {
        wallpaperItems = items;
    }

    public static void releaseCache() {
        wallpaperItems = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_wallpaper_search);
        category = getIntent().getIntExtra(EXTRA_CATEGORY, -1);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        resultList = findViewById(R.id.live_wallpaper_results);
        resultList.setHeaderEnabled(false);
        ((EditText) findViewById(R.id.live_wallpaper_query)).addTextChangedListener(this);
        search("");
    }

    void search(String query) {
        ArrayList<WallpaperItem> found = new ArrayList<>();
        String text = query.trim().toLowerCase();
        if (wallpaperItems != null) {
            for (WallpaperItem item : wallpaperItems) {
                if ((category < 0 || item.category == category) && item.name.toLowerCase().contains(text)) {
                    found.add(item);
                }
            }
        }
        resultList.setWallpapers(found);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        search(s.toString());
    }
}
