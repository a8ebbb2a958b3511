/*
 * Forwards the uninstall broadcast to MineThemeTabView.uninstallTheme. For the apply action
 * prefixed with this app's package name, it writes the ThemeInfo carried by the intent back into
 * the view's adapter at the given position.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welrovan.theme.store.data.ThemeInfo;

class MineThemeViewReceiver extends BroadcastReceiver {
    final MineThemeTabView themeView;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "uninstall_theme")) {
            int tmpPos = intent.getIntExtra("uninstall_position", 0);
            String tmpPkg = intent.getStringExtra("uninstall_pkg");
            String tmpNameStr = intent.getStringExtra("uninstall_name");
            MineThemeTabView.uninstallTheme(themeView, tmpPkg, tmpPos, tmpNameStr);
        }
        if (TextUtils.equals(action, themeView.context.getPackageName() + ".ACTION_APPLY_THEME")) {
            ThemeInfo themeData = (ThemeInfo) intent.getSerializableExtra("theme_data");
            int position = intent.getIntExtra("position", 0);
            // A missing position extra defaults to 0. If theme_data is null, updateTheme only
            // clears the previously selected item and refreshes.
            if (themeView.adapter != null) {
                themeView.adapter.updateTheme(position, themeData);
            }
        }
    }

    MineThemeViewReceiver(MineThemeTabView view) {
        themeView = view;
    }
}
