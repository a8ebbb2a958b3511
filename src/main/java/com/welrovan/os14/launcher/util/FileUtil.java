/*
 * Runs a one-time storage migration for the launcher and supplies general file helpers: recursive
 * copy and delete, path builders, and a reader for a zipped JSON asset. checkMigrate11 decides
 * whether migration is due from stored preferences and the app version code. It then copies the
 * theme and config folders from the external storage root into app-specific storage on a
 * background task, using copyFile, deleteFolder and getBasePath. The path getters all build on
 * LauncherApplication.ROOT_PATH or the SD card path. readAssetsRankPkgFile returns the package
 * names listed for the device's country in the "rank_100" asset.
 */
package com.welrovan.os14.launcher.util;

import Utils.PrefsUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.welrovan.os14.launcher.LauncherApplication;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.sidebar.utils.BitmapUtils;
import com.liblauncher.util.AsyncRunner;
import com.liblauncher.util.ResultCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

import app.common.text.util.CalendarTextUtil;

public class FileUtil {
    /**
     * Built from the device data directory; with the usual "/data" this gives "/data/data/".
     */
    public static final String DATA_LAUNCHER_PATH = Environment.getDataDirectory() + "/data/";

    /**
     * Every early return leaves "migrate_android_11" unset, so the check runs again on the next
     * call. The flag is written only once the copy has been scheduled.
     */
    public static void checkMigrate11(final Activity activity) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean iMigrate = sp.getBoolean("migrate_android_11", false);

        if (iMigrate) {
            return;
        }
        if (!PrefsUtils.hasExternalStoragePermission(activity)) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // A missing entry reads as -1, and the lastVersion > 0 test below then treats a fresh
        // install as needing no migration.
        int lastVersion = prefs.getInt("key_primary_version", -1);

        int currentVersion = AppUtil.getVersionCode(activity);

        boolean versionLow = false;
        if (lastVersion > 0 && lastVersion < currentVersion) {
            // The clauses are ORed, and all but one test a flavour flag; the second clause tests
            // the package name instead. Example: with IS_OS14_LAUNCHER, stored 18 and current 25,
            // we get 18 > 0, 18 < 25 and 18 <= 19, so versionLow is true. With stored 20, the
            // method returns at the next check.
            if ((Utilities.IS_X_LAUNCHER && lastVersion <= 76) ||
                    (activity.getPackageName().equals("com.welrovan.os.launcher") && lastVersion <= 44) ||
                    (Utilities.IS_OS14_LAUNCHER && lastVersion <= 19) ||
                    (Utilities.IS_CREATIVE_LAUNCHER && lastVersion <= 66) ||
                    (Utilities.IS_S10_LAUNCHER && lastVersion <= 72) ||
                    (Utilities.IS_S20_LAUNCHER && lastVersion <= 11)) {
                versionLow = true;
            }
        }

        if (!versionLow) {
            return;
        }

        // The copy runs off the caller's thread. The callback body is empty, so the caller gets no
        // signal when the copy finishes or fails.
        AsyncRunner.execute(new Runnable() {
            @Override
            public void run() {
                if (Environment.getExternalStorageDirectory() != null) {
                    String skinPathOld = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/.ThemePlay/";
                    File externalFilesDir = activity.getExternalFilesDir(null);
                    // If app-specific external storage is unavailable, neither the theme folder
                    // nor the config folder is copied.
                    if (externalFilesDir == null) {
                        return;
                    }
                    String skinPathNew = externalFilesDir.getPath() + "/.ThemePlay/";

                    File skinFileOld = new File(skinPathOld);
                    File skinFileNew = new File(skinPathNew);
                    try {
                        // A failure here is swallowed, and the config step below still runs.
                        copyFile(skinFileOld, skinFileNew);
                    } catch (Exception ignored) {
                    }

                    String configPathOld = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + File.separator + "/launcher_ios14" + File.separator;
                    String configPathNew = getBasePath();

                    File configFileOld = new File(configPathOld);
                    File configFileNew = new File(configPathNew);
                    try {
                        if (configFileOld.exists()) {
                            copyFile(configFileOld, configFileNew);
                        }
                        // The delete sits in the same try as the copy, so a copy that throws keeps
                        // the old folder. When the old folder never existed, deleteFolder simply
                        // returns.
                        deleteFolder(configPathOld);
                    } catch (Exception ignored) {
                    }
                }
            }
        }, new ResultCallback() {
            @Override
            public void back(String s, int code) {

            }
        });

        // This is committed right after scheduling, before the background copy has run, so a copy
        // that fails later is not retried.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("migrate_android_11", true).commit();
    }

    /**
     * Depth-first: files in the folder are deleted, subfolders are handled by recursion, and then
     * the folder itself is deleted, which can succeed only once it is empty. Delete results are
     * not checked, and every exception is swallowed.
     */
    public static void deleteFolder(String path) {
        try {
            File folder = new File(path);
            if (!folder.exists()) {
                return;
            }
            try {
                File[] child = new File(path).listFiles();
                if (child != null) {
                    for (File file : child) {
                        if (file.isFile()) {
                            file.delete();
                        } else {
                            deleteFolder(file.getAbsolutePath());
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            folder.delete();
        } catch (Exception ignored) {
        }
    }

    // 获取主题的路径
    public static String getThemePath() {
        // Falls back to the SD card path when ROOT_PATH is null or empty. For example, an empty
        // ROOT_PATH and an SD path of "/sdcard" give "/sdcard/.ThemePlay/".
        return (TextUtils.isEmpty(LauncherApplication.ROOT_PATH) ? LauncherApplication.getSDCardPath() :
                LauncherApplication.ROOT_PATH) + "/.ThemePlay/";
    }

    /**
     * Directories are recreated under dest and their children are copied one by one under the same
     * names. A file is copied only when dest does not exist yet, so existing files are never
     * overwritten. An IOException is rethrown unchecked, and checkMigrate11 catches it.
     */
    static void copyFile(File source, File dest) {
        if (source.isDirectory()) {
            if (!dest.exists()) {
                dest.mkdirs();
                String tag = "copyDirectory: " + source + " to " + dest;
            }
            File[] files = source.listFiles();
            if (files != null) {
                for (int i = 0, count = files.length; i < count; i++) {
                    File file = files[i];
                    copyFile(file, new File(dest, file.getName()));
                }
            }
        } else if (!dest.exists()) {
            try {
                if (dest.createNewFile()) {
                    FileInputStream fi = new FileInputStream(source);
                    FileOutputStream fo = new FileOutputStream(dest);

                    // A 262,144-byte (256 KiB) buffer; the loop ends when read returns 0 or -1.
                    int maxCount = 1024 * 256;
                    byte[] b = new byte[maxCount];
                    int byteC;
                    while ((byteC = fi.read(b)) > 0) {
                        fo.write(b, 0, byteC);
                    }

                    String tag = "copyFile: " + source + " to " + dest;

                    fi.close();
                    fo.flush();
                    fo.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    public static String getBaseBackupPath() {
        return getBasePath() + "/backups";
    }

    public static String getBasePath() {
        // Unlike getThemePath, this has no SD card fallback, so a null ROOT_PATH yields
        // "null/launcher_ios14".
        return LauncherApplication.ROOT_PATH + "/launcher_ios14";
    }

    public static String getSDCardThemePath() {
        return LauncherApplication.getSDCardPath() + "/.ThemePlay/";
    }

    /**
     * check whether the path of file exists or not
     */
    public static boolean isExistsFile(String path) {
        // A null path is answered here and is never passed on to CalendarTextUtil.
        if (path == null) {
            return false;
        }
        return CalendarTextUtil.fileExists(path);
    }

    /**
     * Returns an empty list when there are no assets, when the asset cannot be opened, or when any
     * parse step throws.
     */
    public static ArrayList<String> readAssetsRankPkgFile(Context context) {
        ArrayList<String> list = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        if (assetManager == null) {
            return list;
        }
        StringBuffer sb = new StringBuffer();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open("rank_100");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (inputStream == null) {
            return list;
        }
        try {
            // 第一个ZipEntry必须先调用getNextEntry
            ZipInputStream zis = new ZipInputStream(inputStream);
            ZipEntry ze;
            // Each getNextEntry call positions zis at that entry's data, and the reader below
            // consumes it until the entry ends.
            while ((ze = zis.getNextEntry()) != null) {
                if (ze.isDirectory()) {
                    continue;
                }
                // The text is decoded as GBK, and line breaks are dropped, so all entries join
                // into one string.
                BufferedReader br = new BufferedReader(new InputStreamReader(zis, "GBK"));
                String tempLine;
                while ((tempLine = br.readLine()) != null) {
                    sb.append(tempLine);
                }
            }
            String content = new String(sb);
            String country = BitmapUtils.getCountryCode(context).toUpperCase();
            if (!TextUtils.isEmpty(content)) {
                JSONObject jsonObject = new JSONObject(content);
                // The lookup uses the upper-cased country code. If the code is absent,
                // optJSONObject returns null and keys() throws; the throw is caught and the list
                // comes back empty.
                jsonObject = jsonObject.optJSONObject(country);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    list.add(iterator.next());
                }
            }
            return list;
        } catch (Exception ignored) {
        }
        return list;
    }
}
