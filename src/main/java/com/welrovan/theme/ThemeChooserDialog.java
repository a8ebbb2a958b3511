package com.welrovan.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.welrovan.os14.launcher.R;

import java.util.ArrayList;

/**
 * A list of the icon themes to take an icon from: the launcher's own icons first, then the
 * installed icon packs; the one tapped goes to the listener.
 */
public class ThemeChooserDialog {
    /** The intents icon packs answer to. */
    private static final String[] ICON_PACK_ACTIONS = {"org.adw.launcher.THEMES", "com.novalauncher.THEME"};

    private int mMode;

    /** The mode the listener is told back as "what" (1: an icon for one item). */
    public void setMode(int mode) {
        mMode = mode;
    }

    public void show(Context context, final OnEventListener listener) {
        final ArrayList<ThemeInfo> themes = new ArrayList<>();
        themes.add(new ThemeInfo(context.getPackageName(), context.getString(R.string.edit_icon_theme_default)));
        PackageManager pm = context.getPackageManager();
        for (String action : ICON_PACK_ACTIONS) {
            for (ResolveInfo info : pm.queryIntentActivities(new Intent(action), 0)) {
                String packageName = info.activityInfo.packageName;
                boolean listed = false;
                for (ThemeInfo theme : themes) {
                    listed |= theme.getPackageName().equals(packageName);
                }
                if (!listed) {
                    themes.add(new ThemeInfo(packageName, String.valueOf(info.loadLabel(pm))));
                }
            }
        }
        String[] names = new String[themes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = themes.get(i).getAppName();
        }
        new AlertDialog.Builder(context)
                .setItems(names, (dialog, which) -> listener.event(0, mMode, which, themes.get(which)))
                .show();
    }

    /** Told which theme was tapped: obj is its ThemeInfo, arg its place in the list. */
    public interface OnEventListener {
        void event(int source, int what, int arg, Object obj);
    }

    /** One theme of the list. */
    public static class ThemeInfo {
        private final String mPackageName;
        private final String mAppName;

        ThemeInfo(String packageName, String appName) {
            mPackageName = packageName;
            mAppName = appName;
        }

        public String getPackageName() {
            return mPackageName;
        }

        public String getAppName() {
            return mAppName;
        }
    }
}
