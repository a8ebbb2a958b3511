/*
 * Binds a list of theme entries to grid cards, each showing a preview image, the theme name and a
 * favorite toggle with its count. getView picks the image source per item: the installed theme's
 * own resources through loadPreview, a local file through bindPreview and loadLocalPreview, a web
 * URL through Picasso, or a bundled drawable chosen by package name. Decoded bitmaps are shared
 * through one LruCache keyed by package name, which both loaders read and fill. Favorite state and
 * counts live in ThemeSettings and are mirrored onto each ThemeInfo. After release, getCount
 * reports zero and context and inflater are null, so no more views can be bound.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import androidx.collection.LruCache;
import com.welrovan.sidebar.utils.BitmapUtils;
import com.welrovan.theme.ThemeSettings;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.data.ThemeInfo;
import com.welrovan.theme.store.util.AppInstallChecker;
import com.welrovan.theme.store.util.ThemeFileUtils;
import com.squareup.picasso.Picasso;

public class ThemePreviewAdapter2 extends BaseAdapter {
    private Context context;
    private int itemWidth, itemHeight;
    private int columnCount;
    /**
     * Values are one-element arrays, so an entry can be stored before its bitmap is decoded and
     * filled in later. The LruCache is built with no sizeOf override, so the 20 counts entries,
     * meaning at most 20 package names stay cached.
     */
    private LruCache<String, Bitmap[]> bitmapCache;
    private List<ThemeInfo> items;
    protected LayoutInflater inflater;

    /**
     * These two fields are shared by every row and every click listener, and each getView call and
     * click overwrites them before use, so they only ever hold the most recently touched row's
     * values.
     */
    private boolean favorited;
    private int favoriteCount;
    private boolean lowPriority = false;
    /**
     * Drawable names that loadPreview tries in this order when a theme's string resource does not
     * name a usable drawable.
     */
    public static final String[] previewNames = new String[]{
            "theme_preview1", "theme_preview", "preview", "preview1", "themepreview"
    };

    public ThemePreviewAdapter2(Context context, List<ThemeInfo> items) {
        this.context = context;

        if (ThemeTabActivity.preloadResources) {
            context.getResources();
        }
        bitmapCache = new LruCache<>(20);
        this.items = items;

        columnCount = this.context.getResources().getInteger(R.integer.theme_preview_column_count);
        // Subtracts columnCount + 1 gaps of 14 dp, converted to pixels by density, and splits the
        // rest evenly. For example, a 1080 px width, density 3 and 3 columns give gaps of 4 * 14 *
        // 3 = 168, so (1080 - 168) / 3 = 304 px wide. The height is then 304 * 1.78, truncated to
        // 541.
        itemWidth = (int)((ScreenConfig.screenWidth - (columnCount + 1) * 14 * ScreenConfig.density) / columnCount);
        itemHeight = (int)(itemWidth * 1.78f);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only affects Picasso web requests started by later getView calls. Requests already queued
     * keep the priority they were given.
     */
    public void setLowPriority(boolean lowPriority) {
        this.lowPriority = lowPriority;
    }

    @Override
    public int getCount() {
        // Returns zero once release has set items to null.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids do not follow an item when the list changes order.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ThemeInfo info;
        // Because views are recycled, everything below must be set again on every call: image,
        // size, text and both click listeners. Otherwise a reused view shows the previous row's
        // state.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_theme_preview2, viewGroup,
                    false);
        }
        info = items.get(position);

        TextView name = (TextView) convertView.findViewById(R.id.preview_name);
        ImageView previewImage = (ImageView) convertView.findViewById(R.id.preview_picture);

        // Forces the image view to the computed cell size, the same width and height the local
        // loaders pass when decoding, so every card lines up in the grid.
        ViewGroup.LayoutParams imageParams = previewImage.getLayoutParams();
        imageParams.width = itemWidth;
        imageParams.height = itemHeight;
        previewImage.setLayoutParams(imageParams);
        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Downloadable items open the download screen with the whole ThemeInfo passed as
                // an extra. Other items go to the store page for the package. Both paths log the
                // same two events, including the clicked position.
                if (info.downloadable) {
                    Intent intent = new Intent(context, ThemeDownloadActivity.class);
                    intent.putExtra("theme_data", info);
                    context.startActivity(intent);
                } else {
                    AppInstallChecker.goToPlayStore(context, info.packageName);
                }

                MobclickThemeReceiver.onEvent(context, "ThemeStore", "goToPlayStore");
                MobclickThemeReceiver.onEvent(context, "ThemeStore", "onLineTab_position: " + position);
            }
        });

        final ImageView favoriteImage = (ImageView) convertView.findViewById(R.id.favorites_image);
        final TextView count = (TextView) convertView.findViewById(R.id.favorites_count);
        LinearLayout favoritesLayout = (LinearLayout) convertView.findViewById(R.id.favorites_linear);
        try {
            // Cancels any pending Picasso request on this recycled ImageView first, so that a late
            // web download for the row that used this view before cannot overwrite the bitmap
            // decoded here.
            if (!info.downloadable) {
                Picasso.with(context).cancelRequest(previewImage);
                Bitmap previewBitmap = loadPreview(info.packageName);
                if (previewBitmap != null)
                    previewImage.setImageBitmap(previewBitmap);
                else
                    previewImage.setImageResource(R.drawable.default_bg);
            }

            // A local file is used only for non-downloadable items, and bindPreview then replaces
            // the image set just above. A non-downloadable item with no local file falls through
            // to the web or bundled-drawable path, which also replaces that image.
            if (ThemeFileUtils.isFileExist(info.localPreviewPath) && !info.downloadable) {
                bindPreview(previewImage, info, position);
            } else {
                // preview from web
                if (info.previewUrl != null) {
                    if (!lowPriority){
                        Picasso.with(context).load(info.previewUrl)
                            .placeholder(R.drawable.default_bg)
                            .priority(Picasso.Priority.HIGH)
                            .into(previewImage, null);

                    } else {
                        Picasso.with(context).load(info.previewUrl)
                            .placeholder(R.drawable.default_bg)
                            .priority(Picasso.Priority.LOW)
                            .into(previewImage, null);

                    }
                } else {
                    // With no URL, known launcher package names map to drawables bundled in this
                    // app and looked up by name at runtime. Any other name leaves the image view
                    // as it already is.
                    switch (info.packageName){
                        case "com.oro.launcher.Native":
                            int id = context.getResources().getIdentifier
                                ("theme_preview_native","drawable",
                                    context.getPackageName());

                                Picasso.with(context).load(id)
                                   .placeholder(R.drawable.default_bg)
                                   .into(previewImage, null);
                            break;
                        case "com.oro.launcher.o":
                            id = context.getResources().getIdentifier
                                ("theme_preview_android_o","drawable",
                                    context.getPackageName());

                                Picasso.with(context).load(id)
                                    .placeholder(R.drawable.default_bg)
                                    .into(previewImage, null);
                            break;
                        case "com.oro.launcher.o.round":
                            id = context.getResources().getIdentifier
                                ("theme_preview_android_o_round","drawable",
                                    context.getPackageName());

                                Picasso.with(context).load(id)
                                    .placeholder(R.drawable.default_bg)
                                    .into(previewImage, null);
                            break;
                        case "com.oro.launcher.o.teardrop":
                            id = context.getResources().getIdentifier
                                ("theme_preview_android_o_teardrop","drawable",
                                    context.getPackageName());

                                Picasso.with(context).load(id)
                                    .placeholder(R.drawable.default_bg)
                                    .into(previewImage, null);
                            break;
                        case "com.oro.launcher.o.square":
                            id = context.getResources().getIdentifier
                                ("theme_preview_android_square","drawable",
                                    context.getPackageName());

                                Picasso.with(context).load(id)
                                   .placeholder(R.drawable.default_bg)
                                   .into(previewImage, null);
                            break;
                        case "com.oro.launcher.o.s8_no_unity":
                            id = context.getResources().getIdentifier
                                ("theme_preview_android_s8_no_unity", "drawable",
                                    context.getPackageName());

                                Picasso.with(context).load(id)
                                    .placeholder(R.drawable.default_bg)
                                    .into(previewImage, null);
                            break;
                        case "com.oro.launcher.o.s8":
                            id = context.getResources().getIdentifier
                                ("theme_preview_android_s8","drawable",
                                    context.getPackageName());

                                Picasso.with(context).load(id)
                                    .placeholder(R.drawable.default_bg)
                                    .into(previewImage, null);
                            break;
                        case "com.oro.launcher.o.ios":
                            id = context.getResources().getIdentifier
                                ("theme_preview_android_ios","drawable",
                                    context.getPackageName());

                                Picasso.with(context).load(id)
                                    .placeholder(R.drawable.default_bg)
                                    .into(previewImage, null);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            previewImage.setImageDrawable(null);
            previewImage.setBackgroundResource(R.drawable.default_bg);
            e.printStackTrace();
        } catch (Exception e) {
            previewImage.setImageDrawable(null);
            previewImage.setBackgroundResource(R.drawable.default_bg);
            e.printStackTrace();
        }
        name.setText(info.name);
        // Reads the locally stored count, with the server's count passed as the fallback.
        favoriteCount = ThemeSettings.getFavoriteCount(context, info.name, info.favoriteCount);

        favorited = ThemeSettings.isFavorite(context, info.name);

        // Keeps the stored count only if it equals the server count or is exactly one above it,
        // which covers a single local favorite the server has not counted yet. For example, with a
        // server count of 10, a stored 11 is shown, while a stored 13 or 9 is replaced by 10 and
        // saved back.
        if (favoriteCount - info.favoriteCount > 1 || favoriteCount - info.favoriteCount < 0) {
            favoriteCount = info.favoriteCount;
            ThemeSettings.setFavoriteCount(context, info.name, favoriteCount);
        }
        count.setText(favoriteCount + "");
        // Copies the flag onto the item so that code reading the ThemeInfo sees the same state the
        // card shows.
        info.isFavorite = favorited;
        favoriteImage.setImageResource(favorited ? R.drawable.favorites_select : R.drawable.favorites_normal);

        favoritesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the values again at click time, because the shared fields may by now hold
                // another row's values.
                favoriteCount = ThemeSettings.getFavoriteCount(context, info.name, info.favoriteCount);

                favorited = ThemeSettings.isFavorite(context, info.name);
                // Toggles the favorite. The count goes up or down by one in the label, in
                // ThemeSettings and on info.favoriteCount. Updating info keeps the next getView's
                // range check against the new count from undoing the change.
                if (!favorited) {
                    ThemeSettings.addFavorite(context, info);
                    count.setText((favoriteCount + 1) + "");
                    ThemeSettings.setFavoriteCount(context, info.name, favoriteCount + 1);
                    info.favoriteCount = favoriteCount + 1;
                    favoriteImage.setImageResource(R.drawable.favorites_select);
                    ThemeSettings.setFavorite(context, info.name, true);
                    info.isFavorite = true;
                } else {
                    ThemeSettings.removeFavorite(context, info);
                    count.setText((favoriteCount - 1) + "");
                    ThemeSettings.setFavoriteCount(context, info.name, favoriteCount - 1);
                    info.favoriteCount = favoriteCount - 1;
                    favoriteImage.setImageResource(R.drawable.favorites_normal);
                    ThemeSettings.setFavorite(context, info.name, false);
                    info.isFavorite = false;
                }
                // The same animation plays on both adding and removing a favorite.
                Animation floatingAnimation = AnimationUtils
                        .loadAnimation(context, R.anim.favorites_translate);
                favoriteImage.startAnimation(floatingAnimation);
            }
        });
        // Stores the item on the view so that code holding only the view can get back to its
        // ThemeInfo.
        convertView.setTag(info);
        return convertView;
    }

    /**
     * 手动创建预览bitmap
     */
    private Bitmap loadPreview(String packageName) {
        // Returns the cached bitmap for the package if there is one. Otherwise it decodes one from
        // the theme package's resources and stores it in the cache.
        Bitmap[] bitmaps = null;
        if (packageName != null) {
            bitmaps = bitmapCache.get(packageName);
        }
        Context themeContext = null;
        // Runs on a cache miss or when a cached slot is still empty. If the package is not
        // installed, this app's own context is used instead, so the resource lookups below search
        // this app's resources.
        if (bitmaps == null || bitmaps[0] == null) {
            if (items == null) return null;
            try {
                themeContext = context.createPackageContext(packageName,
                        Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                themeContext = context;
                e.printStackTrace();
            }
            if (themeContext == null) return null;
            // The empty array is cached before decoding. If the decode later yields null, the
            // empty slot sends the next call back through this branch to try again.
            bitmaps = new Bitmap[1];
            if (packageName !=null) {
                bitmapCache.put(packageName, bitmaps);
            }
         }
        // For the known launcher package names, each identifier is looked up under this app's
        // package name, not the theme's.
        int resId=0;
        if (bitmaps[0] == null) {
            Resources themeResources = themeContext.getResources();
            if (packageName.equals("com.oro.launcher.Native")){
                resId = themeResources.getIdentifier
                    ("theme_preview_native","drawable",
                        context.getPackageName());

            } else if (packageName.equals("com.oro.launcher.o")){
                resId = themeResources.getIdentifier
                    ("theme_preview_android_o","drawable",
                        context.getPackageName());

            }else if (packageName.equals("com.oro.launcher.o.round")){
                resId = themeResources.getIdentifier
                    ("theme_preview_android_o_round","drawable",
                        context.getPackageName());
            }else if (packageName.equals("com.oro.launcher.o.teardrop")){
                resId = themeResources.getIdentifier
                    ("theme_preview_android_o_teardrop","drawable",
                        context.getPackageName());
            }else if (packageName.equals("com.oro.launcher.o.square")){
                resId = themeResources.getIdentifier
                    ("theme_preview_android_square","drawable",
                        context.getPackageName());
            }else if (packageName.equals("com.oro.launcher.o.ios")){
                resId = themeResources.getIdentifier
                    ("theme_preview_android_ios","drawable",
                        context.getPackageName());
            }else if (packageName.equals("com.oro.launcher.o.s8")){
                resId = themeResources.getIdentifier
                    ("theme_preview_android_s8","drawable",
                        context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.s8_no_unity")){
                resId = themeResources.getIdentifier
                    ("theme_preview_android_s8_no_unity","drawable",
                        context.getPackageName());
            } else {
                // General case: the theme's string resource "theme_preview1" holds the name of its
                // preview drawable. If that string is missing, or names no drawable, previewNames
                // is tried in order. For example, if only "preview" exists, the loop stops at
                // index 2. If nothing matches, resId stays 0.
                Resources res = themeContext.getResources();
                String previewString = "theme_preview1";
                resId = res.getIdentifier(previewString, "string", themeContext.getPackageName());
                String preview = null;
                if (resId > 0) {
                    preview = res.getString(resId);
                    resId = res.getIdentifier(preview, "drawable", themeContext.getPackageName());
                }
                if (resId == 0) {
                    for (int i = 0; i < previewNames.length; i++) {
                        resId = res.getIdentifier(previewNames[i], "drawable",
                                themeContext.getPackageName());
                        if (resId > 0) {
                            break;
                        }
                    }
                }
            }
            // The cell width and height are passed as the target size. The result fills the array
            // already held by the cache, so later calls return it without decoding again.
            bitmaps[0] = BitmapUtils.decodeSampledResource(themeResources, resId, itemWidth,
                    itemHeight);
        }
        return bitmaps[0];
    }


    /**
     * load a local image
     *
     * @param index a reference for cache
     * @param path  the path of the image
     * @return the bitmap, if something goes wrong, it will return null and the
     * wrong file will be deleted
     */
    private Bitmap loadLocalPreview(int index, String path) {
        // Uses the same cache and package-name key as loadPreview. If loadPreview already cached a
        // bitmap for this package, that bitmap is returned and the file at path is not decoded.
        String key = items.get(index).packageName;
        Bitmap[] bitmaps = null;
        if (key != null) {
            bitmaps = bitmapCache.get(key);
        }
        if (bitmaps == null) {
            bitmaps = new Bitmap[1];
            if (key != null) {
                bitmapCache.put(key, bitmaps);
            }
        }
        if (bitmaps[0] == null) {
            bitmaps[0] = BitmapUtils.decodeScaledBitmap(path, itemWidth,
                    itemHeight);
            // A file that cannot be decoded is deleted, so on the next bind
            // ThemeFileUtils.isFileExist fails and getView falls back to the web URL.
            if (bitmaps[0] == null) {
                try {
                    File file = new File(path);
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmaps[0];
    }


    /**
     * Any exception other than OutOfMemoryError is not caught here and reaches getView's own
     * catch, which shows the default background.
     */
    private void bindPreview(ImageView previewImage, ThemeInfo info, int position) {
        try {
            Bitmap bitmap = loadLocalPreview(position, info.localPreviewPath);
            // A null result shows the default background and removes the file again through
            // ThemeFileUtils, in addition to the delete already attempted in loadLocalPreview.
            if (bitmap == null) {
                previewImage.setBackgroundResource(R.drawable.default_bg);
                ThemeFileUtils.deleteFile(info.localPreviewPath);
            } else {
                previewImage.setImageDrawable(new BitmapDrawable(bitmap));
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            previewImage.setBackgroundResource(R.drawable.default_bg);
            e.printStackTrace();
        }
    }

    /**
     * Releases the adapter's context, inflater and items. The list is the same object passed to
     * the constructor, so clearing it also empties the caller's list. trimToSize(-1) evicts every
     * cache entry, and afterwards only getCount can still be called.
     */
    public void release() {
        context = null;
        inflater = null;

        for (ThemeInfo item : items) {
            item.recycle();
        }
        items.clear();
        items = null;
        if (bitmapCache != null) bitmapCache.trimToSize(-1);
    }
}
