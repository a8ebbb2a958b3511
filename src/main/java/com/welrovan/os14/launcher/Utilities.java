package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.welrovan.os14.launcher.setting.data.SettingData;

import Utils.PrefsUtils;

/**
 * Static helpers of the launcher: the build flavour flags, API level checks, icon bitmaps and
 * screen measures.
 */
public final class Utilities {
    private static final String TAG = "Launcher.Utilities";

    /** The flavour this build is: the OS14 home screen in the iOS model. */
    public static boolean IS_IOS_LAUNCHER = false;
    public static final boolean IS_OS14_LAUNCHER = true;
    public static final boolean IS_S10_LAUNCHER = false;
    public static final boolean IS_S20_LAUNCHER = false;
    public static final boolean IS_X_LAUNCHER = false;
    public static final boolean IS_CREATIVE_LAUNCHER = false;

    public static final boolean ATLEAST_JB = Build.VERSION.SDK_INT >= 16;
    public static final boolean ATLEAST_JB_MR1 = Build.VERSION.SDK_INT >= 17;
    public static final boolean ATLEAST_JB_MR2 = Build.VERSION.SDK_INT >= 18;
    public static final boolean ATLEAST_KITKAT = Build.VERSION.SDK_INT >= 19;
    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= 21;
    public static final boolean ATLEAST_LOLLIPOP_MR1 = Build.VERSION.SDK_INT >= 22;
    public static final boolean ATLEAST_MARSHMALLOW = Build.VERSION.SDK_INT >= 23;
    public static final boolean ATLEAST_OREO = Build.VERSION.SDK_INT >= 26;
    public static final boolean ATLEAST_P = Build.VERSION.SDK_INT >= 28;

    public static int sIconWidth = -1;
    public static int sIconHeight = -1;
    public static int sIconTextureWidth = -1;
    public static int sIconTextureHeight = -1;

    private static final Rect sOldBounds = new Rect();
    private static final Canvas sCanvas = new Canvas();

    private Utilities() {
    }

    private static void initStatics(Context context) {
        if (sIconWidth <= 0) {
            sIconWidth = sIconHeight = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
            sIconTextureWidth = sIconTextureHeight = sIconWidth;
        }
    }

    /**
     * The pixel size of an icon: 1 for the desktop, 2 for an opened folder's apps, 4 for the drawer's
     * apps, 5 for the dock (each at its icon size setting), any other type for previews and lists.
     */
    public static int getIconSize(Context context, int type) {
        initStatics(context);
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        float scale = type == 1 ? SettingData.getDesktopIconScale(context) : type == 2 ? SettingData.getFolderIconScale(context)
                : type == 4 ? (landscape ? SettingData.getDrawerIconScaleLand(context) : SettingData.getDrawerIconScalePort(context))
                : type == 5 ? SettingData.getDockIconSize(context) : 1f;
        return (int) (sIconWidth * scale);
    }

    /** Returns a bitmap of the icon size that holds the given bitmap, scaled when it differs. */
    public static Bitmap resampleIconBitmap(Bitmap bitmap, Context context) {
        initStatics(context);
        if (bitmap.getWidth() == sIconWidth && bitmap.getHeight() == sIconHeight) {
            return bitmap;
        }
        return createIconBitmap(new BitmapDrawable(context.getResources(), bitmap), context);
    }

    /** Draws the drawable into a new bitmap of the icon size, keeping its aspect ratio. */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        synchronized (sCanvas) {
            initStatics(context);
            int width = sIconWidth;
            int height = sIconHeight;
            if (icon instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) icon;
                painter.setIntrinsicWidth(width);
                painter.setIntrinsicHeight(height);
            } else if (icon instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null && bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }
            int sourceWidth = icon.getIntrinsicWidth();
            int sourceHeight = icon.getIntrinsicHeight();
            if (sourceWidth > 0 && sourceHeight > 0) {
                float ratio = (float) sourceWidth / sourceHeight;
                if (sourceWidth > sourceHeight) {
                    height = (int) (width / ratio);
                } else if (sourceHeight > sourceWidth) {
                    width = (int) (height * ratio);
                }
            }
            final Bitmap bitmap = Bitmap.createBitmap(sIconTextureWidth, sIconTextureHeight, Bitmap.Config.ARGB_8888);
            final Canvas canvas = sCanvas;
            canvas.setBitmap(bitmap);
            final int left = (sIconTextureWidth - width) / 2;
            final int top = (sIconTextureHeight - height) / 2;
            sOldBounds.set(icon.getBounds());
            icon.setBounds(left, top, left + width, top + height);
            icon.draw(canvas);
            icon.setBounds(sOldBounds);
            canvas.setBitmap(null);
            return bitmap;
        }
    }

    /** An icon drawable of the given bitmap at the size of the icon type (see getIconSize). */
    public static Drawable createIconDrawable(Context context, Bitmap bitmap, int type) {
        FastBitmapDrawable drawable = new FastBitmapDrawable(bitmap);
        int size = getIconSize(context, type);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /** The scale of the icon's visible content against its bitmap, on x and y. */
    public static float[] getIconScaleXY(Bitmap icon) {
        int w = icon.getWidth();
        int h = icon.getHeight();
        int left = w, right = -1, top = h, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if ((icon.getPixel(x, y) >>> 24) != 0) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        if (right < left || bottom < top) {
            return new float[] {1f, 1f};
        }
        return new float[] {(right - left + 1f) / w, (bottom - top + 1f) / h};
    }

    public static int pxFromDp(float size, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics));
    }

    public static int pxFromSp(float size, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, metrics));
    }

    public static float boundToRange(float value, float lowerBound, float upperBound) {
        return Math.max(lowerBound, Math.min(value, upperBound));
    }

    public static int boundToRange(int value, int lowerBound, int upperBound) {
        return Math.max(lowerBound, Math.min(value, upperBound));
    }

    /**
     * Maps the coordinate from the descendant's frame into the ancestor's, adding each view's
     * position and, when asked, its scroll; returns the scale of the descendant in the ancestor.
     */
    public static float getDescendantCoordRelativeToParent(View descendant, View root, int[] coord,
            boolean includeRootScroll) {
        float scale = 1.0f;
        float[] pt = {coord[0], coord[1]};
        View v = descendant;
        while (v != root && v != null) {
            v.getMatrix().mapPoints(pt);
            scale *= v.getScaleX();
            pt[0] += v.getLeft();
            pt[1] += v.getTop();
            if (v.getParent() instanceof View) {
                v = (View) v.getParent();
                if (v != root || includeRootScroll) {
                    pt[0] -= v.getScrollX();
                    pt[1] -= v.getScrollY();
                }
            } else {
                v = null;
            }
        }
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }

    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Launcher does not have the permission to launch " + intent, e);
        }
    }

    /** Whether this app is the phone's chosen home screen. */
    public static boolean isDefaultLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    public static boolean isNetworkConnected(Context context) {
        return PrefsUtils.isNetworkConnected(context);
    }

    public static int getStatusBarHezight(Context context) {
        return getSystemDimen(context.getResources(), "status_bar_height");
    }

    public static int getNavBarHeight(Resources resources) {
        return getSystemDimen(resources, "navigation_bar_height");
    }

    private static int getSystemDimen(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** A screen taller than 2:1 (the notch and full-screen phones). */
    public static boolean isAllScreenDevice(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float longSide = Math.max(dm.widthPixels, dm.heightPixels);
        float shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        return shortSide > 0 && longSide / shortSide >= 1.97f;
    }

    /** Colours the numbers of the picker, including the one being edited. */
    public static void setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        for (int i = 0; i < numberPicker.getChildCount(); i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
            }
        }
        if (Build.VERSION.SDK_INT >= 29) {
            numberPicker.setTextColor(color);
        }
        numberPicker.invalidate();
    }
}
