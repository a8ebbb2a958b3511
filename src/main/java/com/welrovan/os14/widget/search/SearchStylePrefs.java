/*
 * Stores the chosen search-widget style string per widget id in its own shared-preferences file,
 * written synchronously with commit.
 */
package com.welrovan.os14.widget.search;

import android.content.Context;
import android.content.SharedPreferences;

public class SearchStylePrefs {
    private SharedPreferences prefs;

    public SearchStylePrefs(Context context) {
        prefs = context.getSharedPreferences(
                "search_widget_pref", Context.MODE_MULTI_PROCESS);
    }

    public void saveStyle(int appWidgetId, String style) {
        prefs.edit().putString(appWidgetId + "", style).commit();
    }
}
