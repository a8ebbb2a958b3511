package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.welrovan.os14.launcher.data.UserFonts;
import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * The measures of the desktop, dock and drawer for the screen the launcher runs on: the grid's
 * rows and columns, the cell and icon sizes and the bars' heights.
 */
public class DeviceProfile {
    public float numRows;
    public float numColumns;
    public int numHotseatIcons;

    public int widthPx;
    public int heightPx;
    public int availableWidthPx;
    public int availableHeightPx;
    public boolean isLandscape;

    public int iconSizePx;
    public float iconTextSize;
    public int iconTextSizePx;
    public int iconDrawablePaddingPx;
    public float desktopTextSize;
    public int cellWidthPx;
    public int cellHeightPx;
    public int edgeMarginPx;
    public int pageIndicatorHeightPx;
    public int searchBarSpaceHeightPx;

    public int hotseatBarHeightPx;
    public int hotseatCellWidthPx;
    public int hotseatCellHeightPx;

    public int allAppsNumRows;
    public int allAppsNumCols;
    public int allAppsPortraitGridNumRows;
    public int allAppsPortraitGridNumCols;
    public int allAppsLandscapeGridNumRows;
    public int allAppsLandscapeGridNumCols;
    public int allAppsCellWidthPx;
    public int allAppsCellHeightPx;
    public float drawerTextSize;

    public Typeface typeface = Typeface.DEFAULT;
    public int typefaceStyle = Typeface.NORMAL;

    DeviceProfile(Context context, int width, int height, int availableWidth, int availableHeight) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        widthPx = width;
        heightPx = height;
        availableWidthPx = availableWidth;
        availableHeightPx = availableHeight;
        isLandscape = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        numRows = SettingData.getDesktopGridRow(context);
        numColumns = SettingData.getDesktopGridColumn(context);
        numHotseatIcons = res.getInteger(R.integer.def_hotseat_count);

        edgeMarginPx = res.getDimensionPixelSize(R.dimen.dynamic_grid_edge_margin);
        pageIndicatorHeightPx = res.getDimensionPixelSize(R.dimen.dynamic_grid_page_indicator_height);
        searchBarSpaceHeightPx = Utilities.getStatusBarHezight(context);
        float scale = SettingData.getDesktopIconScale(context);
        iconSizePx = (int) (res.getDimensionPixelSize(R.dimen.app_icon_size) * scale);
        iconTextSize = 12f;
        desktopTextSize = iconTextSize;
        iconTextSizePx = Utilities.pxFromSp(iconTextSize, dm);
        iconDrawablePaddingPx = Utilities.pxFromDp(4, dm);
        hotseatBarHeightPx = iconSizePx + 4 * edgeMarginPx;

        cellWidthPx = iconSizePx;
        cellHeightPx = iconSizePx + iconDrawablePaddingPx + (int) (iconTextSizePx * 1.4f);
        hotseatCellWidthPx = iconSizePx;
        hotseatCellHeightPx = iconSizePx;

        allAppsPortraitGridNumRows = SettingData.getDrawerDefaultSize(context, "pref_drawer_grid_row_size");
        allAppsPortraitGridNumCols = SettingData.getDrawerDefaultSize(context, "pref_drawer_grid_cloumn_size");
        allAppsLandscapeGridNumRows = SettingData.getDrawerDefaultSize(context, "pref_drawer_landscape_grid_size");
        allAppsLandscapeGridNumCols = SettingData.getDrawerDefaultSize(context, "pref_drawer_landscape_grid_cloumn_size");
        allAppsNumRows = isLandscape ? allAppsLandscapeGridNumRows : allAppsPortraitGridNumRows;
        allAppsNumCols = isLandscape ? allAppsLandscapeGridNumCols : allAppsPortraitGridNumCols;
        allAppsCellWidthPx = availableWidthPx / Math.max(1, allAppsNumCols);
        allAppsCellHeightPx = cellHeightPx;
        drawerTextSize = iconTextSize * SettingData.getDrawerTextSize(context);
        // the font picked in the settings' theme screen (pref_theme_select_font)
        Typeface picked = UserFonts.getTypefaceFromPref(context);
        if (picked != null) {
            typeface = picked;
            typefaceStyle = UserFonts.getTypefaceStyleFromPref(context);
        }
    }

    /** The dock stands at the side on landscape phones. */
    public boolean isVerticalBarLayout() {
        return isLandscape;
    }
}
