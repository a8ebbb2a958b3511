/*
 * Shows the live wallpaper screen as two ViewPager pages, a wallpaper list held inside an inflated
 * header layout and a category grid, with a tab bar kept in step with the pager in both
 * directions. Wallpapers are loaded by WallpaperLoadTask only once storage permission is held,
 * either at once in onCreate or after a granted request in onRequestPermissionsResult. Static
 * helpers save the chosen sort order, apply an order to a copy of a list shown in the wallpaper
 * view, and show the sort dialog that preselects the saved order.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.sidebar.utils.BitmapUtils;
import com.welrovan.theme.R;
import com.welrovan.theme.databinding.LiveWallpaperBinding;
import com.tortadex.category.CategoryRecycleView;
import com.tortadex.category.WallpaperCategory;
import com.tortadex.search.SearchActivity;
import com.tortadex.wallpaper.WallpaperItem;
import com.tortadex.wallpaper.WallpaperLoadTask;
import com.tortadex.wallpaper.WallpaperPagerAdapter;
import com.tortadex.wallpaper.WallpaperRecyclerView;

import common.prefs.store.PrefsStore;

import java.util.ArrayList;
import java.util.Collections;

public class LiveWallpaperActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private LiveWallpaperBinding binding;
    CategoryRecycleView categoryView;
    ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    ArrayList<WallpaperCategory> categories = new ArrayList<>();
    private View headerView;
    private WallpaperRecyclerView wallpaperList;
    private WallpaperPagerAdapter wallpaperAdapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Page and tab stay in sync both ways: setViewPager ties the bar to the pager, and
        // onPageSelected pushes page changes back to the bar.
        this.binding = (LiveWallpaperBinding) DataBindingUtil.setContentView(this, R.layout.activity_live_wallpaper);
        this.wallpaperAdapter = new WallpaperPagerAdapter();
        this.headerView = LayoutInflater.from(this).inflate(R.layout.layout_header, null);
        // The list lives inside headerView, which becomes page 0, and the category grid is page 1,
        // matching tab indices 0 and 1 below; load-more and header are turned off on the list.
        this.wallpaperList = (WallpaperRecyclerView) headerView.findViewById(R.id.wallpaperlist);
        this.wallpaperList.setLoadMoreEnabled(false);
        this.wallpaperList.setHeaderEnabled(false);
        this.wallpaperList.setHeaderEnabled(false);
        this.categoryView = (CategoryRecycleView) LayoutInflater.from(this).inflate(R.layout.layout_category_grid_view, null);
        this.wallpaperAdapter.addPage(headerView);
        this.wallpaperAdapter.addPage(this.categoryView);
        this.binding.viewPager.setAdapter(wallpaperAdapter);
        this.binding.tabBar.addTab(0, getString(R.string.wallpaper), new WallpaperTabListener(this));
        this.binding.tabBar.addTab(1, getString(R.string.recommend), new CategoryTabListener(this));
        this.binding.tabBar.setViewPager(binding.viewPager);
        this.binding.tabBar.setSelectedTab(0);
        this.binding.viewPager.addOnPageChangeListener(this);
        this.binding.actionButton.setOnClickListener(new HeaderClickListener(this));
        // Without permission, the load waits for the result delivered with request code 1.
        if (!BitmapUtils.hasStoragePermission(this)) {
            BitmapUtils.requestStoragePermission(this, 1);
        } else {
            WallpaperLoadTask wallpaperLoader = new WallpaperLoadTask(this);
            wallpaperLoader.setCallback(new WallpaperLoadCallback(this));
            wallpaperLoader.execute(new Void[0]);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        this.binding.tabBar.setSelectedTab(i);
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] iArr) {
        super.onRequestPermissionsResult(i, strings, iArr);
        // Either code restarts the load only when the first result is 0,
        // PackageManager.PERMISSION_GRANTED; a denial or an empty result array does nothing.
        switch (i) {
            case 1:
            case 100001:
                if (iArr.length > 0 && iArr[0] == 0) {
                    WallpaperLoadTask wallpaperLoader = new WallpaperLoadTask(this);
                    wallpaperLoader.setCallback(new WallpaperLoadCallback(this));
                    wallpaperLoader.execute(new Void[0]);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SearchActivity.releaseCache();
    }

    /**
     * Sets the tab explicitly as well as the page; onPageSelected sets it again only if the page
     * actually changes.
     */
    protected void selectPage(int i) {
        this.binding.viewPager.setCurrentItem(i);
        this.binding.tabBar.setSelectedTab(i);
    }

    /**
     * Writes live_wallpaper_sort under the name store_pref_file, the same name and key that
     * showSortDialog reads through getSharedPreferences to preselect an option.
     */
    public static void saveSortOrder(Context context, int order) {
        PrefsStore instance = PrefsStore.getInstance(context);
        instance.putInt("store_pref_file", "live_wallpaper_sort", order);
        instance.commit();
    }

    /**
     * Works on a copy, so the caller's list keeps its order: 2 sorts with WallpaperComparator, 1
     * shuffles randomly, and any other value, 0 included, keeps the original order. The result
     * replaces what wallpaperList shows.
     */
    static void sortWallpapers(LiveWallpaperActivity mActivity, ArrayList<WallpaperItem> wallpapers, int sortOrder) {
        ArrayList<WallpaperItem> newWallpapers = new ArrayList<>(wallpapers);
        if (sortOrder == 2) {
            Collections.sort(newWallpapers, new WallpaperComparator(mActivity));
        } else if (sortOrder == 1) {
            Collections.shuffle(newWallpapers);
        }
        mActivity.wallpaperList.setWallpapers(newWallpapers);
    }

    static void showSortDialog(LiveWallpaperActivity mActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, com.welrovan.os14.launcher.R.style.Theme_AppCompat_Light_Dialog);
        builder.setTitle(R.string.sort);
        // The values 0, 1 and 2 are the same sort codes sortWallpapers switches on; the saved
        // order (0 if never saved) goes to the adapter as the current choice.
        int[] options = new int[]{0, 1, 2};
        String[] titles = mActivity.getResources().getStringArray(R.array.sort_wallpaper_types);
        int currentSortOrder = mActivity.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).getInt("live_wallpaper_sort", 0);
        WallpaperOptionAdapter adapter = new WallpaperOptionAdapter(mActivity, options, currentSortOrder, titles);
        ListView listView = new ListView(mActivity);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        builder.setView(listView);
        final AlertDialog dialog = builder.show();
        // The listener needs the dialog returned by show(), so it is attached only after the
        // dialog is shown.
        listView.setOnItemClickListener(new SortOptionClickListener(mActivity, options, dialog));
    }
}
