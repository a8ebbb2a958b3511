package com.welrovan.os14.launcher.desktop;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Remembers which apps the user gave their own label or icon: the label per component, the icon as
 * a PNG file in the app's files.
 */
public class ChangeIconPreference {
    private static ChangeIconPreference sInstance;

    private final Context mContext;
    private final SharedPreferences mPrefs;

    private ChangeIconPreference(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPrefs = mContext.getSharedPreferences("change_icon", Context.MODE_PRIVATE);
    }

    public static synchronized ChangeIconPreference getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ChangeIconPreference(context);
        }
        return sInstance;
    }

    private static String key(String packageName, String className) {
        return packageName + "/" + className;
    }

    /** Stores the component's label; false when there is no component to store it for. */
    public boolean setValue(String packageName, String className, String title) {
        if (TextUtils.isEmpty(packageName) && TextUtils.isEmpty(className)) {
            return false;
        }
        mPrefs.edit().putString(key(packageName, className), title).apply();
        return true;
    }

    /** The label stored for the component, or null when the user changed nothing. */
    public String getValue(String packageName, String className) {
        return mPrefs.getString(key(packageName, className), null);
    }

    /** Forgets the component's label and icon. */
    public void removeValue(String packageName, String className) {
        mPrefs.edit().remove(key(packageName, className)).apply();
        iconFile(packageName, className).delete();
    }

    /** The file that holds the component's own icon. */
    public File iconFile(String packageName, String className) {
        return new File(mContext.getFilesDir(), "icons/" + packageName + "_" + className + ".png");
    }

    /** Saves the component's icon (once getInstance has been called). */
    public static void saveBmp(Bitmap bitmap, String packageName, String className) {
        if (sInstance == null || bitmap == null) {
            return;
        }
        File file = sInstance.iconFile(packageName, className);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            file.delete();
        }
    }
}
