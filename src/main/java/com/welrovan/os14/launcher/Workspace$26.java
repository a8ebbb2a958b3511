package com.welrovan.os14.launcher;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.welrovan.os14.launcher.hideapps.App;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;

/**
 * Takes the icons of the apps the user hid (the "pref_hide_apps" list) off the desktop's pages
 * and the dock; their rows stay, so that they come back when the apps are shown again.
 */
class Workspace$26 implements Runnable {
    final Workspace workspace;

    Workspace$26(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        String json = SettingData.getHideAppsJson(workspace.getContext());
        if (TextUtils.isEmpty(json)) {
            return;
        }
        ArrayList<App> hidden = new Gson().fromJson(json, new Workspace$26$7(this).getType());
        if (hidden == null) {
            return;
        }
        ArrayList<CellLayout> pages = new ArrayList<>(workspace.mLauncher.getHotseatLayouts());
        for (int i = 0; i < workspace.getChildCount(); i++) {
            pages.add((CellLayout) workspace.getChildAt(i));
        }
        for (CellLayout page : pages) {
            for (View v : page.getAllChildInReadingOrder()) {
                if (v.getTag() instanceof ShortcutInfo) {
                    for (App app : hidden) {
                        if (app.equal((ShortcutInfo) v.getTag())) {
                            page.removeView(v);
                            break;
                        }
                    }
                }
            }
        }
    }
}
