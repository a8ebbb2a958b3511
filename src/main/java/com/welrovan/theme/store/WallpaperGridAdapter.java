/*
 * Shows wallpaper tiles in a grid of square cells and opens the wallpaper detail screen on tap. A
 * cell uses a bitmap from a small LruCache keyed by URL, else decodes the local file, else hands
 * the URL to Picasso with a placeholder, else draws a decoded placeholder as background.
 * primeWallpaper, set by the owner after construction, shows the lock badge on every cell and is
 * passed to the detail screen. A tap may first be consumed by the application's rating prompt.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.data.WallpaperInfo;
import com.welrovan.theme.store.util.AppInitializer;
import com.welrovan.theme.store.util.ThemeFileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class WallpaperGridAdapter extends BaseAdapter {
    
    /**
     * With the default sizeOf an LruCache counts entries, so 12 means at most twelve bitmaps
     * whatever their size.
     */
    private LruCache<String,Bitmap> bitmapCache;

    private List<WallpaperInfo> items;

    private int columns;
    
    private int itemWidth;
    
    private int itemHeight;

    protected LayoutInflater inflater;

    /**
     * Applies to every cell of this grid, not per item.
     */
    public boolean primeWallpaper;
    
    private Context context;

    /**
     * Only items with a URL are cached, since the URL is the key; a file that fails to decode is
     * deleted and the placeholder is shown.
     */
    private void loadImage(ImageView iv, WallpaperInfo data, int position) {
        try {
            String path = data.imagePath;
            String imageUrl = items.get(position).imageUrl;
            Bitmap bitmap = null;
            if (imageUrl != null) {
                bitmap = bitmapCache.get(imageUrl);
            }   
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    // the local file can't be decoded, drop it
                    try {
                        new File(path).delete();
                    } catch (Exception ignore) {
                    }
                } else {
                    if (imageUrl != null) {
                        bitmapCache.put(imageUrl, bitmap);
                    }
                }
            }
            if (bitmap == null) {
                iv.setImageResource(R.drawable.ic_online_preview);
            } else  {
                iv.setImageBitmap(bitmap);
            }
        } catch (OutOfMemoryError e) {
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
            convertView = inflater.inflate(R.layout.grid_item_wallpaper,parent, false);
            // The height is set only on inflate; recycled views keep it.
            convertView.getLayoutParams().height = itemHeight;
        }

        final WallpaperInfo data = items.get(position);
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_wallpaper);
        try {
            Bitmap bitmap = null;
            if (data.imageUrl != null) {
                bitmap = bitmapCache.get(data.imageUrl);
            }
            if (bitmap == null) { 
                // A local file comes first; Picasso is used only when the file is absent and the
                // URL is non-empty.
                if (ThemeFileUtils.isFileExist(data.imagePath)) {
                    loadImage(iv, data,position);
                } else if (!TextUtils.isEmpty(data.imageUrl)) {
                    // Picasso replaces any earlier request on the same ImageView when into() is
                    // called again, so a reused cell shows only its latest item.
                    RequestCreator imageRequest = Picasso.with(context).load(data.imageUrl);
                    imageRequest.placeholder(R.drawable.ic_online_preview);
                    imageRequest.into(iv, null);
                } else {
                    setPlaceholder(iv, R.drawable.ic_online_preview);
                }
            } else {
                // Cancels any Picasso request still bound to this reused view so it cannot replace
                // the cached image.
                Picasso.with(context).cancelRequest(iv);
                iv.setImageBitmap(bitmap);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            setPlaceholder(iv, R.drawable.ic_online_preview);
        } catch (Exception e) {
            setPlaceholder(iv, R.drawable.ic_online_preview);
        }
        convertView.setTag(data);
        // The lock view is optional in the layout and is toggled only when present.
        View lock = convertView.findViewById(R.id.iv_lock);
        if (lock != null) {
            lock.setVisibility(primeWallpaper ? View.VISIBLE : View.INVISIBLE);
        }
        // A new listener on each bind captures this row's data, so a reused view never opens the
        // previous item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context act = context.getApplicationContext();
                // The rating prompt needs both this application type and an Activity context; when
                // showPrimeRateDialog returns true the tap ends there, with no event and no
                // navigation.
                if (act instanceof PrimeRateApplication) {
                    if (context instanceof Activity) {
                        PrimeRateApplication app = (PrimeRateApplication)act;
                        if (app.showPrimeRateDialog((Activity)context)) {
                            return;
                        }
                    }
                }
                MobclickThemeReceiver.onEvent(context, "theme_wallpaper_click_detail");
                MobclickThemeReceiver.onEvent(context, "theme_store_click_wallpaper_item");
                // The detail screen receives the item and the grid's prime flag and is started for
                // result with request code 1; the cast requires the context to be an Activity.
                Intent i = new Intent(context, WallpaperSetActivity.class);
                i.putExtra("wallpaper_data", data);
                i.putExtra("isPrimeWallpaper", primeWallpaper);
                ((Activity) context).startActivityForResult(i, 1);
            }
        });
        return convertView;
    }
    
    public WallpaperGridAdapter(Context c, List<WallpaperInfo> data) {
        context = c;
        bitmapCache = new LruCache<>(12);
        items = data;
        columns = context.getResources().getInteger(R.integer.wallpaper_category_grid_view_columns);
        // Square cells: screen width less 6 px split by columns, e.g. (1080 - 6)/3 = 358 px each
        // way.
        itemWidth = (ScreenConfig.screenWidth - 6) / columns;
        itemHeight = (int) (itemWidth * 1.0f);
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Decodes the resource as RGB_565, 2 bytes per pixel, and sets it as the background, so any
     * image already set on the view stays drawn in front.
     */
    private void setPlaceholder(ImageView iv, int id) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(id);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        iv.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
    }
    
    @Override 
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

}
