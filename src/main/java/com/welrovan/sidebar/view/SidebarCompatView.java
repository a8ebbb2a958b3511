package com.welrovan.sidebar.view;

import android.content.Context;

/**
 * The eye-protection layer as used on MIUI 8 below Android 7.1; it works as SidebarPanelView.
 */
public class SidebarCompatView extends SidebarPanelView {
    private static SidebarCompatView instance;

    SidebarCompatView(Context context) {
        super(context);
    }

    public static SidebarCompatView getInstance(Context context) {
        if (instance == null) {
            instance = new SidebarCompatView(context);
        }
        return instance;
    }
}
