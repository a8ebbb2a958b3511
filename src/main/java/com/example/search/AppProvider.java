/*
 * Contract for sources that supply the full list and the recent list of apps.
 */
package com.example.search;

import java.util.ArrayList;

import com.example.search.model.AppInfo2;

public interface AppProvider {
    public ArrayList<AppInfo2> getAllApps();

    public ArrayList<AppInfo2> getRecentApps();
}
