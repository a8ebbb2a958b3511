/*
 * Handles a tap in the options dialog for one theme of the mine tab. The tapped row is identified
 * by comparing its view tag, case-insensitively, with the localized apply, share, rate and
 * uninstall labels. Each match runs its action and logs an analytics event. The dialog is
 * dismissed afterwards whichever row was tapped. Position, title and package name are fixed when
 * the listener is built for a theme.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.theme.store.util.ThemeFileUtils;

import java.io.File;
import common.stats.core.util.AnalyticsUtil;

class ThemeMenuClickListener implements AdapterView.OnItemClickListener {
    final MineThemeTabView tabView;
    final int position;
    final String title;
    final String packageName;
    final CenterDialog dialog;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Every row must carry a tag; a row without one throws NullPointerException here.
        String tag = view.getTag().toString();
        if (tag.equalsIgnoreCase(tabView.context.getString(R.string.custom_list_apply))) {

            tabView.applyTheme(position);
            AnalyticsUtil.logEvent(tabView.context, "ThemeStore", "applyTheme");
        }
        if (tag.equalsIgnoreCase(tabView.context.getString(R.string.custom_list_share))) {
            Context context = tabView.context;
            String nameStr = title;
            String pkgName = packageName;
            // Failures while building or starting the share chooser are swallowed, so the dialog
            // still closes.
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.custom_apk_share_title));
                String text = context.getString(R.string.custom_apk_notice, nameStr, pkgName);
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.cards_export_share)));
            } catch (Exception e) {
            }
            AnalyticsUtil.logEvent(tabView.context, "ThemeStore", "share");
        }
        if (tag.equalsIgnoreCase(tabView.context.getString(R.string.custom_list_rate))) {
            AppUtil.gotoGooglePlay(tabView.context, packageName);
            AnalyticsUtil.logEvent(tabView.context, "ThemeStore", "rate");
        }
        if (tag.equalsIgnoreCase(tabView.context.getString(R.string.custom_list_uninstall))) {
            // If the theme being removed is the applied one, the theme at position 0 is applied
            // first.
            if (TextUtils.equals(tabView.appliedPkg, packageName)) {
                tabView.applyTheme(0);
            }
            // A package that is not installed is treated as a theme unpacked to disk. An installed
            // package goes through the system uninstall in the else branch instead.
            if (!AppUtil.isInstalledPackage(tabView.context, packageName)) {
                String pName = tabView.themes.get(position).packageName;
                // These built-in package names are never deleted from disk.
                if (!TextUtils.equals("native", pName) && !TextUtils.equals("com.welrovan.os14.launcher.androidL", pName)
                        && !TextUtils.equals("com.welrovan.os14.launcher.s8", pName)
                        && !TextUtils.equals("com.welrovan.os14.launcher.s8.unity", pName)
                        && !TextUtils.equals("com.welrovan.os14.launcher.colortheme", pName)) {
                    // The folder name is the package name without its first 19 characters; for
                    // example, a 25-character name leaves its last 6. Names of 22 characters or
                    // fewer are skipped.
                    if (pName.length() > 22) {
                        String fileName = pName.substring(19);
                        File file = new File(new StringBuilder().append(tabView.themes.get(position).path).append(fileName).toString());
                        File file2 = new File(new StringBuilder().append(tabView.themes.get(position).path).append(fileName).append(".zip").toString());
                        // Both the unpacked folder and its .zip are removed, the list is reloaded,
                        // and a local broadcast announces the uninstall to other receivers in the
                        // app.
                        if (file.exists() || file2.exists()) {
                            ThemeFileUtils.deleteDir(file.getPath());
                            ThemeFileUtils.deleteFile(file2.getPath());
                            tabView.reload();
                            Intent intent = new Intent();
                            intent.setAction("com.welrovan.themeaction_uninstalled_theme");
                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(tabView.context).sendBroadcast(intent);
                        }

                    }
                }
            } else {
                AppUtil.uninstalledApp(tabView.context, packageName);
            }
            AnalyticsUtil.logEvent(tabView.context, "ThemeStore", "uninstall");
        }

        dialog.dismiss();
    }

    ThemeMenuClickListener(MineThemeTabView tabView, int position, String title, String packageName, CenterDialog dialog) {
        this.tabView = tabView;
        this.position = position;
        this.title = title;
        this.packageName = packageName;
        this.dialog = dialog;
    }
}
