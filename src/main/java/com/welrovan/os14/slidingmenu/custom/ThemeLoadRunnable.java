/*
 * Refreshes the widget's shared themes list from ThemeConfigService, replacing its contents in
 * place. An empty result leaves the previous themes untouched.
 */
package com.welrovan.os14.slidingmenu.custom;

import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.data.ThemeInfo;

import java.util.ArrayList;

class ThemeLoadRunnable implements Runnable {
        final SidebarThemeWidget owner;

        @Override
        public void run() {
            ArrayList<ThemeInfo> installedThemes = ThemeConfigService.getThemeList();
            if (installedThemes.size() > 0) {
                // Clear plus addAll keeps the same list object that ThemeAdapter reads.
                this.owner.themes.clear();
                this.owner.themes.addAll(installedThemes);
            }
        }

        ThemeLoadRunnable(SidebarThemeWidget sidebarThemeWidget) {
            this.owner = sidebarThemeWidget;
        }
    }
