package com.welrovan.os14.launcher.setting.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovan.os14.launcher.hideapps.App;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The launcher's settings store: static getters and setters over the default SharedPreferences,
 * under the same keys the preference screens write.
 */
public class SettingData {

    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    private static float getFloat(Context context, String key, float def) {
        return prefs(context).getFloat(key, def);
    }

    private static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    private static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Reads a number that a list preference stores as a String, or that code stores as an int.
     */
    private static int getStringInt(Context context, String key, int def) {
        Object value = prefs(context).getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    // night mode and colours

    public static boolean getNightModeEnable(Context context) {
        return getBoolean(context, "pref_night_mode_enable", false);
    }

    public static void setNightModeEnable(Context context, boolean value) {
        putBoolean(context, "pref_night_mode_enable", value);
    }

    public static boolean getNightModeDrawer(Context context) {
        return getBoolean(context, "pref_night_mode_drawer", true);
    }

    public static boolean getColorModeAuto(Context context) {
        return getBoolean(context, "pref_color_mode_auto", true);
    }

    public static String getWallpaperIsLight(Context context) {
        return getString(context, "pref_wallpaper_is_light", "");
    }

    public static void setWallpaperIsLight(Context context, String value) {
        putString(context, "pref_wallpaper_is_light", value);
    }

    public static void setWallpaperIsLight(Context context, boolean value) {
        putString(context, "pref_wallpaper_is_light", String.valueOf(value));
    }

    public static void setPageIndicatorColor(Context context, int color) {
        putInt(context, "pref_page_indicator_color", color);
    }

    public static int getPageIndicatorColor(Context context) {
        return getInt(context, "pref_page_indicator_color", Color.WHITE);
    }

    public static boolean getIsVerticalOrientation(Context context) {
        return getBoolean(context, "pref_is_vertical_orientation", false);
    }

    // launcher model and theme

    public static String getLauncherModel(Context context) {
        return getString(context, "pref_launcher_model", "launcher_model_ios");
    }

    public static void switchLauncherModel(Context context, String model) {
        prefs(context).edit().putString("pref_launcher_model", model).commit();
    }

    public static String getThemePackageName(Context context) {
        return getString(context, "pref_theme_package_name", context.getPackageName());
    }

    public static void setThemePackageName(Context context, String value) {
        prefs(context).edit().putString("pref_theme_package_name", value).commit();
    }

    public static void setThemeAppName(Context context, String value) {
        prefs(context).edit().putString("pref_theme_app_name", value).commit();
    }

    public static String getThemeFileName(Context context) {
        return getString(context, "pref_theme_name", "");
    }

    public static String getThemeSelectFont(Context context) {
        return getString(context, "pref_theme_select_font", "");
    }

    public static boolean getWeatherIcon(Context context) {
        return getBoolean(context, "pref_weather_icon", false);
    }

    public static void setWeatherIcon(Context context, Boolean value) {
        putBoolean(context, "pref_weather_icon", value);
    }

    public static int getWeatherWidgetColor(Context context) {
        return getInt(context, "pref_weather_widget_color", Color.WHITE);
    }

    public static String getWidgetClockThemeKey(Context context) {
        return getString(context, "pref_widget_clock_theme_key", "");
    }

    public static void setWidgetClockThemeKey(Context context, String value) {
        putString(context, "pref_widget_clock_theme_key", value);
    }

    // desktop

    public static int getDesktopGridRow(Context context) {
        return getStringInt(context, "pref_desktop_grid_row", getInt(context, "pref_desktop_grid_row_default", 6));
    }

    public static int getDesktopGridColumn(Context context) {
        return getStringInt(context, "pref_desktop_grid_column", getInt(context, "pref_desktop_grid_column_default", 4));
    }

    public static void setDesktopGridRowDefault(Context context, int value) {
        putInt(context, "pref_desktop_grid_row_default", value);
    }

    public static void setDesktopGridColumnDefault(Context context, int value) {
        putInt(context, "pref_desktop_grid_column_default", value);
    }

    public static float getDesktopIconScale(Context context) {
        return getFloat(context, "pref_desktop_icon_scale", 1f);
    }

    public static void setDesktopIconScale(Context context, float value) {
        putFloat(context, "pref_desktop_icon_scale", value);
    }

    public static int getDesktopIconLabelColor(Context context) {
        return getInt(context, "pref_desktop_icon_label_color", Color.WHITE);
    }

    public static void setDesktopIconLabelColor(Context context, int color) {
        putInt(context, "pref_desktop_icon_label_color", color);
    }

    public static boolean getDesktopHideIconLabel(Context context) {
        return getBoolean(context, "pref_desktop_hide_icon_label", false);
    }

    public static boolean getDesktopEnableFontShadows(Context context) {
        return getBoolean(context, "pref_desktop_enable_font_shadows", false);
    }

    public static boolean getDesktopHideNotificationBar(Context context) {
        return getBoolean(context, "pref_desktop_hide_notification_bar", false);
    }

    public static boolean getDesktopStatusDarkIcon(Context context) {
        return getBoolean(context, "pref_desktop_status_dark_icon", false);
    }

    public static void setDesktopStatusDarkIcon(Context context, boolean value) {
        putBoolean(context, "pref_desktop_status_dark_icon", value);
    }

    public static boolean getDesktopLockDesktop(Context context) {
        return getBoolean(context, "pref_desktop_lock_desktop", false);
    }

    public static void setDesktopLockDesktop(Context context, boolean value) {
        putBoolean(context, "pref_desktop_lock_desktop", value);
    }

    public static boolean getDesktopUnLockDesktop(Context context) {
        return getBoolean(context, "pref_desktop_unlock_desktop", false);
    }

    public static void setDesktopUnLockDesktop(Context context, boolean value) {
        putBoolean(context, "pref_desktop_unlock_desktop", value);
    }

    public static boolean getDesktopEnableSideBar(Context context) {
        return getBoolean(context, "pref_desktop_enable_side_bar", true);
    }

    public static void setDesktopEnableAllowSwipeLeftDefault(Context context, boolean value) {
        if (!prefs(context).contains("pref_desktop_enable_allow_swipe_left")) {
            putBoolean(context, "pref_desktop_enable_allow_swipe_left", value);
        }
    }

    public static int getDesktopKKColorWallpaper(Context context) {
        return getInt(context, "pref_desktop_kk_color_wallpaper", Color.BLACK);
    }

    public static void setDesktopKKColorWallpaper(Context context, int color) {
        putInt(context, "pref_desktop_kk_color_wallpaper", color);
    }

    public static int getDesktopStyleWallpaper(Context context) {
        return getInt(context, "pref_desktop_style_wallpaper", 0);
    }

    public static int getDesktopEditmodeStyle(Context context) {
        return getStringInt(context, "pref_desktop_editmode_style", 0);
    }

    public static void setDesktopSearchPage(Context context, String value) {
        putString(context, "pref_desktop_search_page", value);
    }

    public static void setShowSearchBar(Context context, boolean value) {
        putBoolean(context, "pref_show_search_bar", value);
    }

    public static boolean isShowHotseatSearchBar(Context context) {
        return getBoolean(context, "pref_show_search_bar", false);
    }

    public static int getSearchBarBg(Context context) {
        return getStringInt(context, "pref_search_bar_background", 0);
    }

    public static int getSearchBarColor(Context context) {
        return getInt(context, "pref_search_bar_color", Color.WHITE);
    }

    public static int getSearchBarLogo(Context context) {
        return getStringInt(context, "pref_search_bar_logo", 0);
    }

    public static boolean getNavigationEnable(Context context) {
        return getBoolean(context, "pref_navigation_enable", false);
    }

    public static void setIsFirstRunWelcome(Context context, boolean value) {
        putBoolean(context, "pref_is_first_run_welcome", value);
    }

    public static boolean getIsShowTeachingView(Context context) {
        return getBoolean(context, "pref_is_show_teaching_view", false);
    }

    public static void setIsShowTeachingView(Context context, boolean value) {
        putBoolean(context, "pref_is_show_teaching_view", value);
    }

    public static boolean getFirstAutosync(Context context) {
        return getBoolean(context, "pref_first_AUTOSYNC", true);
    }

    public static boolean getLauncherControlCenterEnable(Context context) {
        return getBoolean(context, "pref_launcher_control_center", true);
    }

    public static boolean isEnableNotificationCenter(Context context) {
        return getBoolean(context, "pref_enable_notification_center", true);
    }

    public static boolean getToucherDragHandleEnable(Context context) {
        return getBoolean(context, "drag_handle_enable", false);
    }

    public static boolean getAppLibraryEnable(Context context) {
        return getBoolean(context, "pref_app_library_enable", true);
    }

    public static long getAppLibraryOtherFolderId(Context context) {
        return getLong(context, "pref_app_library_other_folder_id", -1L);
    }

    public static void setOS14RemoveAppsComponentName(Context context, String value) {
        putString(context, "pref_os14_remove_apps_component_name", value);
    }

    /** The drawer's order: 0 by name, 1 newest first, 2 oldest first, 3 by hand, 4 by use. */
    public static int getAppsSort(Context context) {
        return getStringInt(context, "pref_apps_sort_new_second", 0);
    }

    public static void setAppsSort(Context context, int value) {
        putString(context, "pref_apps_sort_new_second", String.valueOf(value));
    }

    public static void restorePrefValue(Context context) {
        prefs(context).edit().clear().commit();
    }

    // dock

    public static String getDockAppUpAndDown(Context context) {
        return getString(context, "pref_dock_app_up_and_down", "");
    }

    public static void setDockAppUpAndDown(Context context, String value) {
        putString(context, "pref_dock_app_up_and_down", value);
    }

    public static boolean getDockIsGuesturesDock(Context context) {
        return getBoolean(context, "pref_dock_is_guestures_dock", false);
    }

    public static void setDockIsGuesturesDock(Context context, boolean value) {
        putBoolean(context, "pref_dock_is_guestures_dock", value);
    }

    public static float getDockIconSize(Context context) {
        return getFloat(context, "pref_dock_icon_size", 1f);
    }

    public static void setDockIconSize(Context context, float value) {
        putFloat(context, "pref_dock_icon_size", value);
    }

    public static void setDockWidthMargin(Context context, String value) {
        putString(context, "pref_dock_width_margin", value);
    }

    public static boolean getShowDockAppLabel(Context context) {
        return getBoolean(context, "pref_show_dock_app_label", true);
    }

    public static void setShowDockAppLabel(Context context, boolean value) {
        putBoolean(context, "pref_show_dock_app_label", value);
    }

    public static boolean getDockBgEnable(Context context) {
        return getBoolean(context, "pref_dock_bg_enable", true);
    }

    public static int getDockBgAlpha(Context context) {
        return getInt(context, "pref_dock_bg_alpha", 50);
    }

    public static int getDockBgColor(Context context) {
        return getInt(context, "pref_dock_bg_color", Color.WHITE);
    }

    public static int getDockBgShape(Context context) {
        return getStringInt(context, "pref_dock_bg_shape", 0);
    }

    public static boolean getDockColorAuto(Context context) {
        return getBoolean(context, "pref_dock_color_auto", true);
    }

    public static int getSideBarHotseatHeight(Context context) {
        return getInt(context, "pref_side_bar_hotseat_height", 0);
    }

    public static int getSideBarBackgroundColor(Context context) {
        return getInt(context, "pref_side_bar_background_color", 0x99000000);
    }

    public static String getSidebarStyle(Context context) {
        return getString(context, "pref_sidebar_style", "full screen");
    }

    public static boolean getIsShowSiderbarGuide(Context context) {
        return getBoolean(context, "is_show_sidebar_guide", true);
    }

    public static boolean getSidebarEverywhereHandleOnclickFirst(Context context) {
        return getBoolean(context, "pref_sidebar_everywhere_handle_onclick_first", true);
    }

    public static void setSidebarEverywhereHandleOnclickFirst(Context context, boolean value) {
        putBoolean(context, "pref_sidebar_everywhere_handle_onclick_first", value);
    }

    // drawer

    public static boolean isDisableAllApps(Context context) {
        return getBoolean(context, "pref_disable_all_apps", false);
    }

    public static String getDrawerBgColorStyle(Context context) {
        return getString(context, "pref_drawer_bg_color_style", "Light");
    }

    public static void setDrawerBgColorStyle(Context context, String value) {
        putString(context, "pref_drawer_bg_color_style", value);
    }

    public static int getDrawerBgColor(Context context) {
        return getInt(context, "pref_drawer_bg_color", 0xfff2f2f2);
    }

    public static void setDrawerBgColor(Context context, int color) {
        putInt(context, "pref_drawer_bg_color", color);
    }

    public static int getDrawerCustomBgColor(Context context) {
        return getInt(context, "pref_drawer_custom_bg_color", Color.WHITE);
    }

    public static void setDrawerIconBgColor(Context context, int color) {
        putInt(context, "pref_drawer_custom_bg_color", color);
    }

    public static int getDrawerIconLabelColor(Context context) {
        return getInt(context, "pref_drawer_icon_label_color", getNightModeEnable(context) ? Color.WHITE : Color.BLACK);
    }

    public static float getDrawerIconScalePort(Context context) {
        return getFloat(context, "pref_drawer_icon_scale_port", 1f);
    }

    public static void setDrawerIconScalePort(Context context, float value) {
        putFloat(context, "pref_drawer_icon_scale_port", value);
    }

    public static float getDrawerIconScaleLand(Context context) {
        return getFloat(context, "pref_drawer_icon_scale_land", 1f);
    }

    public static void setDrawerIconScaleLand(Context context, float value) {
        putFloat(context, "pref_drawer_icon_scale_land", value);
    }

    public static float getDrawerItemScaleSize(Context context) {
        return getFloat(context, "pref_drawer_item_scale_size", 1f);
    }

    public static void setDrawerItemScaleSize(Context context, float value) {
        putFloat(context, "pref_drawer_item_scale_size", value);
    }

    public static float getDrawerItemScaleSizeLand(Context context) {
        return getFloat(context, "pref_drawer_item_scale_size_land", 1f);
    }

    public static void setDrawerItemScaleSizeLand(Context context, float value) {
        putFloat(context, "pref_drawer_item_scale_size_land", value);
    }

    public static int getDrawerDefaultSize(Context context, String key) {
        return getInt(context, key, 5);
    }

    public static void setDrawerGridRow(Context context, int rows) {
        putInt(context, "pref_drawer_grid_row_size", rows);
    }

    public static void setDrawerGridColumn(Context context, int columns) {
        putInt(context, "pref_drawer_grid_cloumn_size", columns);
    }

    public static void setDrawerLandscapeGridRow(Context context, int rows) {
        putInt(context, "pref_drawer_landscape_grid_size", rows);
    }

    public static float getDrawerTextSize(Context context) {
        return getFloat(context, "pref_drawer_text_size", 1f);
    }

    public static void setDrawerTextSize(Context context, float value) {
        putFloat(context, "pref_drawer_text_size", value);
    }

    public static String getDrawerOrientation(Context context) {
        return getString(context, "pref_drawer_slide_orientation", "Vertical");
    }

    public static boolean getDrawerRecentHistoryEnable(Context context) {
        return getBoolean(context, "pref_drawer_recent_history_enable", true);
    }

    public static boolean getDrawerShowPagesAsCards(Context context) {
        return getBoolean(context, "pref_drawer_show_pages_as_cards", false);
    }

    public static String getDrawerTransitionAnimation(Context context) {
        return getString(context, "pref_drawer_transition_animation", "Circle");
    }

    public static void setDrawerTransitionAnimation(Context context, String value) {
        putString(context, "pref_drawer_transition_animation", value);
    }

    public static void setDrawerFolderChange(Context context) {
        putBoolean(context, "pref_drawer_folder_change", true);
    }

    public static boolean getQuickKeyboard(Context context) {
        return getBoolean(context, "pref_quick_keyboard", false);
    }

    public static void setQuickKeyboard(Context context, boolean value) {
        putBoolean(context, "pref_quick_keyboard", value);
    }

    // hidden and private apps

    public static String getHideAppsJson(Context context) {
        return getString(context, "pref_hide_apps", "");
    }

    public static void setHideAppsJson(Context context, String json, boolean commit) {
        SharedPreferences.Editor editor = prefs(context).edit().putString("pref_hide_apps", json);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static String getPrivateFolderAppsJson(Context context) {
        return getString(context, "pref_private_folder_apps", "");
    }

    public static void setPrivateFolderAppsJson(Context context, String json) {
        putString(context, "pref_private_folder_apps", json);
    }

    private static ArrayList<App> parseApps(String json) {
        ArrayList<App> apps = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                apps = new Gson().fromJson(json, new TypeToken<ArrayList<App>>() { }.getType());
            } catch (RuntimeException e) {
                apps = null;
            }
        }
        return apps != null ? apps : new ArrayList<App>();
    }

    public static ArrayList<App> getHideApps(Context context) {
        return parseApps(getHideAppsJson(context));
    }

    public static ArrayList<App> getHideAndPFolderApps(Context context) {
        ArrayList<App> apps = getHideApps(context);
        apps.addAll(parseApps(getPrivateFolderAppsJson(context)));
        return apps;
    }

    public static boolean getCommonLockHiddenApp(Context context) {
        return getBoolean(context, "pref_common_lock_hidden_app", false);
    }

    public static String getCommonChangeUnlockPattern(Context context) {
        return getString(context, "pref_common_change_unlock_pattern", "");
    }

    public static void setCommonChangeUnlockPattern(Context context, String pattern) {
        putString(context, "pref_common_change_unlock_pattern", pattern);
    }

    public static String getCommonSetHiddenAppsForGuestMode(Context context) {
        return getString(context, "pref_common_set_hidden_apps_for_guest_mode", "");
    }

    public static boolean getCommonEnablePrivateFolder(Context context) {
        return getBoolean(context, "pref_common_enable_private_folder", false);
    }

    // folders

    public static int getFolderBackgroundColor(Context context) {
        return getInt(context, "pref_folder_background_color", 0x66ffffff);
    }

    public static void setFolderBackgroundColor(Context context, int color) {
        putInt(context, "pref_folder_background_color", color);
    }

    /** The folder preview's background: "1" light, "2" dark, "6" a picked picture. */
    public static String getFolderPreviewBackground(Context context) {
        return getString(context, "pref_key_folder_preview_background", "1");
    }

    public static void setFolderPreviewBackground(Context context, String value) {
        putString(context, "pref_key_folder_preview_background", value);
    }

    public static void setFolderPreviewBackgroundColor(Context context, int color) {
        putInt(context, "pref_folder_preview_background_color", color);
    }

    public static void setFolderIconPreviewStyle(Context context, String value) {
        putString(context, "pref_folder_icon_preview_style", value);
    }

    public static float getFolderIconScale(Context context) {
        return getFloat(context, "pref_folder_icon_scale", 1f);
    }

    public static void setFolderIconScale(Context context, float value) {
        putFloat(context, "pref_folder_icon_scale", value);
    }

    /** The most rows a folder grows to; 9, as the folder lays out by default. */
    public static int getFolderMaxGridRows(Context context) {
        return getInt(context, "pref_folder_max_grid_rows", 9);
    }

    public static void setFolderMaxGridRows(Context context, int rows) {
        putInt(context, "pref_folder_max_grid_rows", rows);
    }

    /** The columns of a folder's grid; 3, as the folder lays out by default. */
    public static int getFolderMaxGridColumns(Context context) {
        return getInt(context, "pref_folder_max_grid_columns", 3);
    }

    public static void setFolderMaxGridColumns(Context context, int columns) {
        putInt(context, "pref_folder_max_grid_columns", columns);
    }

    public static float getFolderTextSize(Context context) {
        return getFloat(context, "pref_folder_text_size", 1f);
    }

    public static void setFolderTextSize(Context context, float value) {
        putFloat(context, "pref_folder_text_size", value);
    }

    public static boolean getIsFolderBlur(Context context) {
        return getBoolean(context, "pref_is_folder_blur", true);
    }

    public static Set<String> getFolderSortSet(Context context) {
        return new HashSet<>(prefs(context).getStringSet("pref_folder_sort_set", new HashSet<String>()));
    }

    public static void setFolderSortSet(Context context, Set<String> value) {
        prefs(context).edit().putStringSet("pref_folder_sort_set", value).apply();
    }

    public static String getFolderMakeCoverKey(Context context) {
        return getString(context, "pref_folder_make_cover_key", "");
    }

    public static void setFolderMakeCoverKey(Context context, String value) {
        putString(context, "pref_folder_make_cover_key", value);
    }

    public static String getFolderMostUseKey(Context context) {
        return getString(context, "pref_folder_most_use_key", "");
    }

    public static String getFolderToolboxKey(Context context) {
        return getString(context, "pref_folder_toolbox_key", "");
    }

    public static String getFolderGameBoostKey(Context context) {
        return getString(context, "pref_folder_game_boost_key", "");
    }

    public static String getFolderClassifyInfo(Context context) {
        return getString(context, "pref_folder_classify_info", "");
    }

    public static String getLibraryFolderInfo(Context context) {
        return getString(context, "pref_library_folder_info", "");
    }

    // gestures: each is stored as the number of its action, as a String

    public static void setGuestureAction(Context context, String key, String action) {
        putString(context, key, action);
    }

    public static String getShortcutIntent(Context context, String key) {
        return getString(context, key + "_string", "");
    }

    public static int getGuestureSwipeUp(Context context) {
        return getStringInt(context, "pref_guesture_swipe_up", 4);
    }

    public static int getGuestureSwipeDown(Context context) {
        return getStringInt(context, "pref_guesture_swipe_down", 1);
    }

    public static int getGuesturePinchIn(Context context) {
        return getStringInt(context, "pref_guesture_pinch_in", 0);
    }

    public static int getGuesturePinchOut(Context context) {
        return getStringInt(context, "pref_guesture_pinch_out", 0);
    }

    public static int getGuestureDesktopDoubleTap(Context context) {
        return getStringInt(context, "pref_guesture_desktop_double_tap", 0);
    }

    public static int getGuestureTwoFingersUp(Context context) {
        return getStringInt(context, "pref_guesture_two_fingers_up", 0);
    }

    public static int getGuestureTwoFingersDown(Context context) {
        return getStringInt(context, "pref_guesture_two_fingers_down", 0);
    }

    public static int getGuestureTwoFingersRotateCW(Context context) {
        return getStringInt(context, "pref_guesture_two_fingers_rotate_cw", 0);
    }

    public static int getGuestureTwoFingersRotateCCW(Context context) {
        return getStringInt(context, "pref_guesture_two_fingers_rotate_ccw", 0);
    }

    // notifications and badges

    public static String getNotificationAppsPkg(Context context, String key) {
        return getString(context, key, "");
    }

    public static void setNotificationAppsPkg(Context context, String value, String key) {
        putString(context, key, value);
    }

    /** Switches on the count whose app is stored under key (the switch's key plus "_string"). */
    public static void setNotificationAppsEnable(Context context, String key) {
        putBoolean(context, key.substring(0, key.length() - "_string".length()), true);
    }

    public static void setNotificationEnableMissedCall(Context context, boolean value) {
        putBoolean(context, "pref_more_missed_call_count", value);
    }

    public static void setNotificationEnableMissedCallDefault(Context context, boolean value) {
        if (!prefs(context).contains("pref_more_missed_call_count")) {
            putBoolean(context, "pref_more_missed_call_count", value);
        }
    }

    public static void setNotificationEnableUnreadSMS(Context context, boolean value) {
        putBoolean(context, "pref_more_unread_sms_count", value);
    }

    public static void setNotificationEnableUnreadSMSDefault(Context context, boolean value) {
        if (!prefs(context).contains("pref_more_unread_sms_count")) {
            putBoolean(context, "pref_more_unread_sms_count", value);
        }
    }

    public static boolean getNotificationEnableUnreadGmail(Context context) {
        return getBoolean(context, "pref_more_unread_gmail_count", false);
    }

    public static String getNotificationDockDefaultPhoneCom(Context context) {
        return getString(context, "pref_notification_dock_default_phone_com", "");
    }

    public static String getNotificationDockDefaultMessageCom(Context context) {
        return getString(context, "pref_notification_dock_default_message_com", "");
    }

    public static String getShowBadgeApps(Context context) {
        return getString(context, "pref_show_badge_apps", "");
    }

    public static void setShowBadgeApps(Context context, String value) {
        putString(context, "pref_show_badge_apps", value);
    }

    public static boolean isFirstEnableListenerService(Context context) {
        return getBoolean(context, "pref_first_enable_permission", true);
    }

    public static boolean getCommonEnableNotificationToolbar(Context context) {
        return getBoolean(context, "pref_enable_notification_toolbar", false);
    }

    public static void setCommonEnableNotificationToolbar(Context context, boolean value) {
        putBoolean(context, "pref_enable_notification_toolbar", value);
    }

    public static String getNotificationToolbarMore(Context context) {
        return getString(context, "pref_notification_toolbar_more", "TAB_ALL_APPS;TAB_WIFI;TAB_DATA;TAB_TORCH;TAB_BOOST;");
    }

    public static void setNotificationToolbarMore(Context context, String value) {
        putString(context, "pref_notification_toolbar_more", value);
    }

    public static int getWhatsAppWidgetId(Context context) {
        return getInt(context, "pref_more_unread_whatsapp_id", -1);
    }

    public static void setWhatsAppWidgetId(Context context, int id) {
        putInt(context, "pref_more_unread_whatsapp_id", id);
    }
}
