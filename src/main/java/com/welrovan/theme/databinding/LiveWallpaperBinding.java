package com.welrovan.theme.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.os14.launcher.R;
import com.welrovan.theme.store.ThemeTab;

/**
 * Binding of activity_live_wallpaper: its pager, tab bar and action button.
 */
public class LiveWallpaperBinding extends ViewDataBinding {
    public final ViewPager viewPager;
    public final ThemeTab tabBar;
    public final View actionButton;

    public LiveWallpaperBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        this.viewPager = root.findViewById(R.id.live_wallpaper_pager);
        this.tabBar = root.findViewById(R.id.live_wallpaper_tab_bar);
        this.actionButton = root.findViewById(R.id.live_wallpaper_action);
    }
}
