package com.welrovan.os14.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Makes the pictures of widgets for the edit mode's pages: the widget's own preview image, or its
 * icon when it has none, fitted to the preview's size.
 */
public class WidgetPreviewLoader {
    private final Context mContext;
    private final IconCache mIconCache;
    private int mPreviewBitmapWidth;
    private int mPreviewBitmapHeight;
    private PagedViewCellLayout mWidgetSpacingLayout;

    public WidgetPreviewLoader(Context context, IconCache iconCache) {
        mContext = context;
        mIconCache = iconCache;
    }

    /** The size previews are made at, and the page that tells a cell's width. */
    public void setPreviewSize(int previewWidth, int previewHeight, PagedViewCellLayout widgetSpacingLayout) {
        mPreviewBitmapWidth = previewWidth;
        mPreviewBitmapHeight = previewHeight;
        mWidgetSpacingLayout = widgetSpacingLayout;
    }

    /** The widest a preview of a widget so many cells wide may be. */
    public int maxWidthForWidgetPreview(int spanX) {
        return mWidgetSpacingLayout != null
                ? Math.min(mPreviewBitmapWidth, mWidgetSpacingLayout.estimateCellWidth(spanX))
                : mPreviewBitmapWidth;
    }

    /** The launcher's own widget's preview: the package's drawable, fitted to the preview size. */
    public Bitmap getKKWidgetPreview(PackageManager pm, String packageName, int previewImage) {
        Drawable drawable = previewImage != 0 ? pm.getDrawable(packageName, previewImage, null) : null;
        if (drawable == null) {
            drawable = mIconCache.getFullResDefaultActivityIcon();
        }
        return fitToBitmap(drawable, Math.max(1, mPreviewBitmapWidth), Math.max(1, mPreviewBitmapHeight));
    }

    /**
     * A widget's preview at most maxPreviewWidth wide; the width it would have unscaled goes in
     * preScaledWidthOut[0].
     */
    public Bitmap generateWidgetPreview(AppWidgetProviderInfo info, int maxPreviewWidth, Bitmap preview,
            int[] preScaledWidthOut) {
        Drawable drawable = info.previewImage != 0
                ? mContext.getPackageManager().getDrawable(info.provider.getPackageName(), info.previewImage, null)
                : null;
        if (drawable == null) {
            drawable = mIconCache.getFullResDefaultActivityIcon();
        }
        if (preScaledWidthOut != null) {
            preScaledWidthOut[0] = Math.max(1, drawable.getIntrinsicWidth());
        }
        int width = Math.max(1, Math.min(maxPreviewWidth, drawable.getIntrinsicWidth()));
        int height = Math.max(1, drawable.getIntrinsicHeight() * width / Math.max(1, drawable.getIntrinsicWidth()));
        if (preview == null || preview.getWidth() < width || preview.getHeight() < height) {
            preview = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        renderDrawableToBitmap(drawable, preview, 0, 0, width, height);
        return preview;
    }

    private static Bitmap fitToBitmap(Drawable drawable, int maxWidth, int maxHeight) {
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        float scale = Math.min(1f, Math.min(maxWidth / (float) w, maxHeight / (float) h));
        int width = Math.max(1, (int) (w * scale));
        int height = Math.max(1, (int) (h * scale));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        renderDrawableToBitmap(drawable, bitmap, 0, 0, width, height);
        return bitmap;
    }

    /** Draws the drawable into the bitmap at the given place and size. */
    public static void renderDrawableToBitmap(Drawable d, Bitmap bitmap, int x, int y, int w, int h) {
        if (bitmap != null) {
            Canvas c = new Canvas(bitmap);
            d.setBounds(x, y, x + w, y + h);
            d.draw(c);
            c.setBitmap(null);
        }
    }
}
