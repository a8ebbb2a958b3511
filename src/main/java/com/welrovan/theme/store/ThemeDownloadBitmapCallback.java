/*
 * Picasso target that receives one downloaded preview bitmap for the theme download screen. Each
 * loaded bitmap is stored in the activity's previewBitmaps slot for its index and shown in the
 * pager's ImageView for that index. The bitmap at index 0 is also shrunk and blurred on a
 * background thread, then set as the content layout background back on the UI thread. Load
 * failures and placeholders are ignored.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.welrovan.sidebar.utils.BitmapUtils;
import com.welrovan.theme.store.adapter.PreviewPagerAdapter;
import com.liblauncher.util.AsyncRunner;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

class ThemeDownloadBitmapCallback implements Target {
    final ThemeDownloadActivity activity;
    final int index;
    final PreviewPagerAdapter holder;

    ThemeDownloadBitmapCallback(ThemeDownloadActivity activity, int index, PreviewPagerAdapter holder) {
        this.activity = activity;
        this.index = index;
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        if (index == 0) {
            // Blur a 1/16 scaled copy of the first preview as the page background
            AsyncRunner.execute(new Runnable() {
                @Override
                public void run() {
                    // Drawing through a 1/16 scaled canvas into a 1/16 sized bitmap makes a small
                    // copy, which keeps the blur cheap; FILTER_BITMAP_FLAG smooths the downscale.
                    // For example, a 1080x1920 preview becomes 67x120, since 1080/16 = 67.5 is
                    // truncated to 67.
                    Bitmap outBm = Bitmap.createBitmap((int) (bitmap.getWidth() / 16f),
                            (int) (bitmap.getHeight() / 16f), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(outBm);
                    canvas.scale(1 / 16f, 1 / 16f);
                    Paint paint = new Paint();
                    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                    final Bitmap blurBm = BitmapUtils.blur(outBm, 2, true);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.contentLayout.setBackground(new BitmapDrawable(blurBm));
                        }
                    });
                }
            });
        }
        // Indices past the end of the list are skipped because set would throw on them. The list
        // must therefore already be sized before loads complete.
        if (index < activity.previewBitmaps.size()) {
            activity.previewBitmaps.set(index, bitmap);
            ImageView img = holder.imageViews.get(index);
            if (img != null) {
                img.setImageBitmap(bitmap);
            }
        }
        activity.isPrime = true;
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
