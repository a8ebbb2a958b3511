package com.welrovan.os14.launcher.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;

import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the fonts that installed apps ship in their assets, stores them in font.db and loads
 * the typeface of a chosen font.
 */
public class UserFonts {
    private static UserFonts sInstance;
    private volatile boolean mStop;

    /** What a scan reports to its handler: arg1 1 = package name, 2 = package count, 3 = done. */
    public static class WorkerArgs {
        public String PkgName;
        public int PkgCount;
        public boolean isSave;
    }

    public static synchronized UserFonts GetInstance() {
        if (sInstance == null) {
            sInstance = new UserFonts();
        }
        return sInstance;
    }

    public void StopScaning() {
        mStop = true;
    }

    /** Scans every installed app's assets for .ttf/.otf files off the UI thread. */
    public void ScanAvailablePkg(final Context context, final Handler handler) {
        mStop = false;
        final Context appContext = context.getApplicationContext();
        new Thread(() -> scan(appContext, handler), "UserFonts").start();
    }

    private void scan(Context context, Handler handler) {
        PackageManager pm = context.getPackageManager();
        WorkerArgs args = new WorkerArgs();
        List<ContentValues> rows = new ArrayList<>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            if (mStop) {
                break;
            }
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || app.packageName.equals(context.getPackageName())) {
                continue;
            }
            args.PkgName = app.packageName;
            send(handler, 1, args);
            List<String> fonts = new ArrayList<>();
            try {
                listFonts(context.createPackageContext(app.packageName, 0).getAssets(), "", fonts);
            } catch (Exception ignored) {
            }
            if (fonts.isEmpty()) {
                continue;
            }
            String appName = String.valueOf(pm.getApplicationLabel(app));
            for (String path : fonts) {
                ContentValues values = new ContentValues();
                values.put("pkgName", app.packageName);
                values.put("appName", appName);
                values.put("FontName", fontName(path));
                values.put("path", path);
                rows.add(values);
            }
            args.PkgCount++;
            send(handler, 2, args);
        }
        if (!mStop) {
            FontDBHelper helper = new FontDBHelper(context);
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                db.beginTransaction();
                try {
                    db.delete("UserFontsTable", null, null);
                    for (ContentValues values : rows) {
                        db.insert("UserFontsTable", null, values);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                args.isSave = true;
            } catch (Exception ignored) {
            } finally {
                helper.close();
            }
        }
        send(handler, 3, args);
    }

    private static void listFonts(AssetManager assets, String dir, List<String> out) throws java.io.IOException {
        String[] names = assets.list(dir);
        if (names == null) {
            return;
        }
        for (String name : names) {
            String path = dir.isEmpty() ? name : dir + "/" + name;
            String lower = name.toLowerCase();
            if (lower.endsWith(".ttf") || lower.endsWith(".otf")) {
                out.add(path);
            } else if (!name.contains(".") && (dir.isEmpty() || dir.split("/").length < 3)) {
                listFonts(assets, path, out);
            }
        }
    }

    private static String fontName(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static void send(Handler handler, int what, WorkerArgs args) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.arg1 = what;
            message.obj = args;
            handler.sendMessage(message);
        }
    }

    /** Typeface style of a style name: NORMAL, BOLD, ITALIC, BOLD_ITALIC (others are NORMAL). */
    public static int getFontStyleInte(String style) {
        if ("BOLD".equals(style)) {
            return Typeface.BOLD;
        } else if ("ITALIC".equals(style)) {
            return Typeface.ITALIC;
        } else if ("BOLD_ITALIC".equals(style)) {
            return Typeface.BOLD_ITALIC;
        }
        return Typeface.NORMAL;
    }

    /**
     * The typeface of a font entry: a system family when there is no package, else the font file
     * in the package's assets.
     */
    public static Typeface getTypefaceFromSelect(Context context, String fontName, String style, String packageName,
            String packagePath, String fontPath, PackageManager packageManager) {
        if (fontName == null) {
            return null;
        }
        if (packageName == null || fontPath == null || "null".equals(fontPath)) {
            switch (fontName) {
                case "MONOSPACE":
                    return Typeface.MONOSPACE;
                case "SERIF":
                    return Typeface.SERIF;
                case "SANS_SERIF":
                    if ("Light".equals(style)) {
                        return Typeface.create("sans-serif-light", Typeface.NORMAL);
                    } else if ("Condensed".equals(style)) {
                        return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
                    } else if ("Thin".equals(style)) {
                        return Typeface.create("sans-serif-thin", Typeface.NORMAL);
                    }
                    return Typeface.SANS_SERIF;
                case "DEFAULT":
                    return Typeface.DEFAULT;
                default:
                    return null;
            }
        }
        try {
            Context packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            return Typeface.createFromAsset(packageContext.getAssets(), fontPath);
        } catch (Exception e) {
            return null;
        }
    }

    /** The typeface saved by the font picker (SelfFontBean.getSavePrefStr), or null. */
    public static Typeface getTypefaceFromPref(Context context) {
        String[] fields = savedFields(context);
        if (fields == null) {
            return null;
        }
        // A saved system font has no package field: "name;style;packagePath;fontPath;"
        boolean hasPackage = fields.length >= 5;
        return getTypefaceFromSelect(context, fields[0], fields[1], hasPackage ? fields[2] : null,
                fields[hasPackage ? 3 : 2], fields[hasPackage ? 4 : 3], context.getPackageManager());
    }

    public static int getTypefaceStyleFromPref(Context context) {
        String[] fields = savedFields(context);
        return fields == null ? Typeface.NORMAL : getFontStyleInte(fields[1]);
    }

    private static String[] savedFields(Context context) {
        String saved = SettingData.getThemeSelectFont(context);
        if (saved == null || saved.isEmpty()) {
            return null;
        }
        String[] fields = saved.split(";");
        return fields.length >= 4 ? fields : null;
    }
}
