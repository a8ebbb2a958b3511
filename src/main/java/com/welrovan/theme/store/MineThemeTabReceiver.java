/*
 * Listens for uninstall and apply broadcasts for a MineThemeTabView. An uninstall request is
 * passed to the view's static uninstallTheme with the position, package and name from the intent
 * extras. An apply request updates the applied theme, re-marks which ThemeInfo entries are
 * selected, and asks the view to refresh.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welrovan.theme.store.data.ThemeInfo;

class MineThemeTabReceiver extends BroadcastReceiver {
    final MineThemeTabView tabView;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "uninstall_theme")) {
            int tmpPos = intent.getIntExtra("uninstall_position", 0);
            String tmpPkg = intent.getStringExtra("uninstall_pkg");
            String tmpNameStr = intent.getStringExtra("uninstall_name");
            MineThemeTabView.uninstallTheme(tabView, tmpPkg, tmpPos, tmpNameStr);
        } else if (TextUtils.equals(action,
                tabView.getContext().getPackageName() + ".ACTION_APPLY_THEME")) {
            // The file name extra takes precedence over the package extra. When both are empty,
            // appliedPkg is left unchanged and the selection is recomputed against its existing
            // value.
            String applied = intent.getStringExtra("EXTRA_THEME_FILE_NAME");
            if (TextUtils.isEmpty(applied)) {
                applied = intent.getStringExtra("EXTRA_THEME_PKG");
            }
            if (TextUtils.isEmpty(applied) == false) {
                tabView.setApplyingPkg(applied);
            }
            if (tabView.themes != null) {
                for (ThemeInfo theme : tabView.themes) {
                    // A theme counts as selected when either its name or its package name matches,
                    // so file-based and installed themes share one comparison.
                    theme.selected = TextUtils.equals(theme.name, tabView.appliedPkg)
                            || TextUtils.equals(theme.packageName, tabView.appliedPkg);
                }
            }
            tabView.notifyChanged();
        }
    }

    MineThemeTabReceiver(MineThemeTabView tabView) {
        this.tabView = tabView;
    }
}
