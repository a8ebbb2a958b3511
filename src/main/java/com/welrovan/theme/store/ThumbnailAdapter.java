/*
 * Shows wallpaper thumbnails in a grid, each cell 0.8 times as tall as it is wide. A cell first
 * uses a bitmap cached under the item's URL. Otherwise it decodes the local file if there is one,
 * or starts a LoadImageTask that fetches the URL in the background, and falls back to a
 * placeholder when neither exists. Each ImageView's tag holds its running task so that a reused
 * view can cancel it, and each cell's tag holds its WallpaperInfo.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.data.WallpaperInfo;
import com.welrovan.theme.store.util.AppInitializer;
import com.welrovan.theme.store.util.ThemeFileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class ThumbnailAdapter extends BaseAdapter {
    /**
     * Map from URL, or local path for items without one, to decoded bitmap; nothing shown removes
     * entries.
     */
    private HashMap<String, Bitmap> bitmapCache;

    protected LayoutInflater inflater;

    private int columns;
    private int itemWidth;
    private int itemHeight;

    private List<WallpaperInfo> items;
    
    private Context context;

    /**
     * Decodes the row's local file and caches it; a file that fails to decode is deleted and this
     * bind shows the placeholder.
     */
    private void loadImage(ImageView iv, WallpaperInfo data, int position) {
        try {
            String path = data.imagePath;
            // The URL comes from items by position and the path from data; getView passes
            // items.get(position) as data, so both refer to the same entry.
            String urlStr = items.get(position).imageUrl;
            // Items without a URL are keyed by their local path so they don't share one cache slot.
            if (urlStr == null) {
                urlStr = path;
            }
            Bitmap bitmap = bitmapCache.get(urlStr);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    // the local file can't be decoded, drop it
                    try {
                        new File(path).delete();
                    } catch (Exception ignore) {
                    }
                } else {
                    bitmapCache.put(urlStr, bitmap);
                }
            }
            if (bitmap == null) {
                iv.setImageResource(R.drawable.ic_online_preview);
            } else  {
                iv.setImageBitmap(bitmap);
            }
        } catch (OutOfMemoryError e) {
            // Requests a collection before falling back to the placeholder background.
            System.gc();
            iv.setBackgroundResource(R.drawable.ic_online_preview);
        }
    }

    @Override 
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override 
    public long getItemId(int position) {
        return position;
    }

    @Override 
    public View getView(int position, View convertView, ViewGroup parent) {
        
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_file_list_square_ratio,parent, false);
            // The height is set only on inflate; recycled views keep it.
            convertView.getLayoutParams().height = itemHeight;                
        }

        final WallpaperInfo data = items.get(position);
        
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_wallpaper);
        try {
            Bitmap bitmap = bitmapCache.get(data.imageUrl);
            if (bitmap == null) {
                // A reused view may still hold a task for its previous item; cancelling and
                // detaching it keeps that result off this row.
                LoadImageTask cur =
                    (LoadImageTask) iv.getTag();
                if (cur != null) {
                    cur.cancel(true);
                    cur.setTarget(null);
                    iv.setImageResource(R.drawable.ic_online_preview);
                }
                // A local file wins over the network; the URL is used only when no file exists.
                if (ThemeFileUtils.isFileExist(data.imagePath)) {
                    loadImage(iv, data,position);
                } else if (data.imageUrl != null){
                    iv.setImageResource(R.drawable.ic_online_preview);
                    LoadImageTask task = new LoadImageTask();
                    task.setTarget(iv);
                    task.execute(new String[]{data.imageUrl});
                    // The task is stored on the tag so the next rebind of this view can find and
                    // cancel it.
                    iv.setTag(task);
                } else {
                    iv.setBackgroundResource(R.drawable.ic_online_preview);
                }
            } else {
                // With a cached bitmap, any pending task is cancelled so it cannot overwrite the
                // cached image later.
                LoadImageTask cur = (LoadImageTask) iv.getTag();
                if (cur != null) {
                    cur.cancel(true);
                    cur.setTarget(null);
                }
                iv.setImageBitmap(bitmap);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            iv.setBackgroundResource(R.drawable.ic_online_preview);
        } catch (Exception e) {
            iv.setBackgroundResource(R.drawable.ic_online_preview);
        }
        // The item goes on the cell's tag while the task sits on the ImageView's tag, so the two
        // don't clash.
        convertView.setTag(data);

        return convertView;
    }
    
    public ThumbnailAdapter(Context c, List<WallpaperInfo> data) {
        context = c;
        bitmapCache = new HashMap<String, Bitmap>();
        items = data;
        columns = context.getResources().getInteger(R.integer.wallpaper_category_grid_view_columns);
        // E.g. 1080 px wide, density 3, 3 columns: (1080 - 4*10*3)/3 = 320 px wide and 320*0.8 =
        // 256 px tall.
        itemWidth = (int) ((ScreenConfig.screenWidth - (columns + 1) * 10 * ScreenConfig.density) / columns);
        itemHeight = (int) (itemWidth * 0.8f);
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * After release, items is null and getCount returns 0.
     */
    public void release() {
        inflater = null;

        for (WallpaperInfo data : items) {
            data.recycle();
        }
        items.clear();
        items = null;
    }
    
    @Override 
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    /**
     * Raw AsyncTask: params arrive as Object[] and are cast back to String[], which works because
     * execute is given a String[].
     */
    public class LoadImageTask extends AsyncTask {

        private WeakReference<ImageView> imageViewRef;

        @Override
        protected Object doInBackground(Object[] params) {
            String[] urlParams = (String[]) params;
            // The fetched bitmap goes only to the view; it is not put in bitmapCache.
            Bitmap bitmap = WpaperConfigService.loadBitmap(context, Uri.parse(urlParams[0]));
            return bitmap;
        }

        @Override
        protected void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            // Both the weak reference and the null set by setTarget(null) let a late result be
            // dropped instead of drawn on a view now showing another item.
            if (imageViewRef != null && imageViewRef.get() != null) {
                imageViewRef.get().setImageBitmap(bitmap);
            }
        }

        public void setTarget(ImageView target) {
            if (target == null) {
                imageViewRef = null;
            } else {
                imageViewRef = new WeakReference<>(target);
            }
        }

    }
    
}
