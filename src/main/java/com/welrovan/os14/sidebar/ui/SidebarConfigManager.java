package com.welrovan.os14.sidebar.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.welrovan.os14.sidebar.SidebarConfig;

/**
 * Keeps the sidebar overlay's settings in step with the stored preferences.
 */
public class SidebarConfigManager {
    private final Context context;
    View[] tabViews = new View[0];

    public SidebarConfigManager(Context context) {
        this.context = context;
    }

    /** Reads the stored preferences into the shared config again. */
    public void reload() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SidebarConfig.getInstance(context).loadPreferences(context, preferences);
    }

    /** No settings view of this manager is on screen, so there is nothing to reset. */
    public boolean isShowing() {
        return false;
    }

    public void reset() {
        reload();
    }

    public void onPreferenceChanged(String key) {
        reload();
    }

    /** The overlay is on screen; no settings view of this manager follows it. */
    public void notifyShown() {
    }

    /** The overlay has left the screen; no settings view of this manager follows it. */
    public void notifyHidden() {
    }
}
