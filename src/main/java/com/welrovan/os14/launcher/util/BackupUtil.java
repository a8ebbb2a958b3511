package com.welrovan.os14.launcher.util;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.PathParser;

import java.io.File;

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

    public static boolean deleteDirectory(String path) {
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
