package com.welrovan.os14.launcher.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.PathParser;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Window, path and folder helpers shared by the launcher's screens.
 */
public class BackupUtil {

    /** Colours the status bar; the action bar height is not needed for a plain colour. */
    public static void setWindowStatusBarColor(Window window, int color, int actionBarHeight) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    /** Parses SVG path data such as "M50 0h20a30 30 0 0 1 30 30...". */
    public static Path createPathFromPathData(String pathData) {
        return PathParser.createPathFromPathData(pathData);
    }

    /** Resets path to a rounded rectangle: radii (8 values) if given, else one corner radius. */
    public static void setRoundPath(Path path, RectF rect, float[] radii, float cornerRadius) {
        path.reset();
        if (radii != null) {
            path.addRoundRect(rect, radii, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void deleteDirectory(String path) {
        FileUtil.deleteFolder(path);
    }

    /**
     * Tells that the desktop is locked, unless the dialog is open already; "Unlock" lets the
     * icons move until the lock is set again in the settings.
     */
    public static void showDesktopLockDialog(final Launcher launcher, boolean alreadyOpen) {
        if (alreadyOpen) {
            return;
        }
        launcher.isAlreadyOpenLockDialog = true;
        new AlertDialog.Builder(launcher)
                .setMessage(R.string.desktop_locked_message)
                .setPositiveButton(R.string.desktop_unlock,
                        (dialog, which) -> SettingData.setDesktopUnLockDesktop(launcher, true))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> launcher.isAlreadyOpenLockDialog = false)
                .show();
    }

    /** Copies the app's settings and databases into the folder dir (created if missing). */
    public static void backupData(Context context, String dir) throws IOException {
        File data = new File(context.getApplicationInfo().dataDir);
        copyDirectory(new File(data, "shared_prefs"), new File(dir, "shared_prefs"));
        copyDirectory(new File(data, "databases"), new File(dir, "databases"));
    }

    private static void copyDirectory(File from, File to) throws IOException {
        File[] children = from.listFiles();
        if (children == null) {
            return;
        }
        if (!to.isDirectory() && !to.mkdirs()) {
            throw new IOException("cannot create " + to);
        }
        for (File child : children) {
            if (child.isDirectory()) {
                copyDirectory(child, new File(to, child.getName()));
                continue;
            }
            try (InputStream in = new FileInputStream(child);
                 OutputStream out = new FileOutputStream(new File(to, child.getName()))) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }
}
