package com.welrovan.theme.store.util;

import com.welrovan.os14.launcher.util.FileUtil;

import java.io.File;

/**
 * Where downloaded themes live (&lt;external files&gt;/.ThemePlay/, set by the store on start) and
 * file checks and deletion there.
 */
public class ThemeFileUtils {
    public static String themePath = "";

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** Deletes the folder and all it holds. */
    public static void deleteDir(String path) {
        FileUtil.deleteFolder(path);
    }
}
