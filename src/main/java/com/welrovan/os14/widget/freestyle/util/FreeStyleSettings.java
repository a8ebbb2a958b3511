/*
 * Stores and reads a free-style widget's settings in one multi-process SharedPreferences file,
 * with keys tied to the widget id. The selected apps are kept as a single string of alternating
 * slot index and flattened component. A separate key holds the app-drawer copy. The remaining
 * getters return fixed defaults when nothing is stored, and clearSettings drops seven keys for one
 * widget.
 */
package com.welrovan.os14.widget.freestyle.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import app.common.text.util.CalendarTextUtil;

public class FreeStyleSettings {
    /**
     * Example: entries at slots 0 and 3 for components p/p.A and q/q.B produce 0;p/p.A;3;q/q.B;
     * with a trailing separator. Null entries are skipped, and an empty list stores an empty
     * string. apply() commits the write asynchronously.
     */
    public static void saveApps(Context context, int appWidgetId, ArrayList<FreeStyleAppInfo> apps, boolean isAppDrawer) {
        SharedPreferences sharedPreference;
        StringBuffer sb = new StringBuffer();
        for (FreeStyleAppInfo app : apps) {
            if(app == null) continue;
            sb.append(app.position);
            sb.append(";");
            sb.append(app.componentName.flattenToString());
            sb.append(";");
        }
        sharedPreference = context.getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS);
        String freeStyleKey = isAppDrawer ? "free_style_apps_select_clone" : "free_style_apps_select";
        String key = CalendarTextUtil.buildKey(appWidgetId, freeStyleKey);
        sharedPreference.edit().putString(key, sb.toString()).apply();
    }

    public static void clearSettings(Context context, int appWidgetId) {
        SharedPreferences sharedPreference = context.getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.remove(appWidgetId + "free_style_apps_count");
        editor.remove(appWidgetId + "free_style_layout_size");
        editor.remove(appWidgetId + "free_style_enable_app_title");
        editor.remove(appWidgetId + "free_style_grid_column_size");
        editor.remove(appWidgetId + "free_style_switch_pattern");
        editor.remove(appWidgetId + "free_style_apps_select");
        editor.remove(appWidgetId + "free_style_apps_select_clone");
        editor.apply();
    }

    /**
     * Reverses the string format: String.split drops the trailing empty piece, so 0;p/p.A;3;q/q.B;
     * yields four parts read as two pairs. An empty string or an odd part count yields an empty
     * list. A non-numeric index makes Integer.parseInt throw NumberFormatException.
     */
    public static ArrayList<FreeStyleAppInfo> loadApps(Context context, int appWidgetId, boolean isAppDrawer) {
        ArrayList<FreeStyleAppInfo> restorePoints = new ArrayList<>();

        SharedPreferences editor = context.getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS);
        String freeStyleKey = isAppDrawer ? "free_style_apps_select_clone" : "free_style_apps_select";
        String restorePointsItems = editor.getString(appWidgetId + freeStyleKey, "");

        if (restorePointsItems != null && !restorePointsItems.isEmpty()) {
            String[] array = restorePointsItems.split(";");
            if (array.length % 2 == 0 && array.length >= 2) {
                int i = 0;
                while (i < array.length) {
                    int index = Integer.parseInt(array[i]);
                    String value = array[i + 1];
                    restorePoints.add(new FreeStyleAppInfo(index, ComponentName.unflattenFromString(value)));
                    i = i + 2;
                }
            }
        }
        return restorePoints;
    }

    /**
     * Defaults when a key is absent: 6 apps, layout size 100, switch pattern 100, and titles
     * hidden.
     */
    public static int getAppsCount(Context context, int appWidgetId) {
        return context.getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS).getInt(appWidgetId + "free_style_apps_count", 6);
    }
    public static boolean getShowTitle(Context context, int appWidgetId) {
        return context.getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS).getBoolean(appWidgetId + "free_style_enable_app_title", false);
    }

    public static int getLayoutSize(Context context, int appWidgetId) {
        return context.getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS).getInt(appWidgetId + "free_style_layout_size", 100);
    }
    public static int getSwitchPattern(Context context, int appWidgetId) {
        return context.getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS).getInt(appWidgetId + "free_style_switch_pattern", 100);
    }
}
