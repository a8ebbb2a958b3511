package com.welrovan.os14.launcher;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The items of a page whose previews are loaded, the previews made so far, and the work to run
 * in the background and after it.
 */
class AsyncTaskPageData {
    enum Type {
        LoadWidgetPreviewData
    }

    int page;
    ArrayList<Object> items;
    ArrayList<Bitmap> generatedImages;
    int maxImageWidth;
    int maxImageHeight;
    AsyncTaskCallback doInBackgroundCallback;
    AsyncTaskCallback postExecuteCallback;
    WidgetPreviewLoader widgetPreviewLoader;

    AsyncTaskPageData(int page, ArrayList<Object> items, int cellWidth, int cellHeight,
            AsyncTaskCallback bgR, AsyncTaskCallback postR, WidgetPreviewLoader w) {
        this.page = page;
        this.items = items;
        this.generatedImages = new ArrayList<>();
        this.maxImageWidth = cellWidth;
        this.maxImageHeight = cellHeight;
        this.doInBackgroundCallback = bgR;
        this.postExecuteCallback = postR;
        this.widgetPreviewLoader = w;
    }

    /** Lets go of the previews; a cancelled load recycles those it made. */
    void cleanup(boolean cancelled) {
        if (cancelled && generatedImages != null) {
            for (Bitmap b : generatedImages) {
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
        }
        items = null;
        generatedImages = null;
    }
}
