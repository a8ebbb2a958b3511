/*
 * Feeds a grid of theme preview cards, each with a preview image, the theme name, a new badge and
 * a favorite toggle with a count. getView picks the image source per theme: an installed package's
 * own preview drawable via loadPackageBitmap, a local preview file via setPreviewImage and
 * loadBitmapFile, or a Picasso load from the preview URL or a bundled drawable. Both bitmap
 * loaders share one LruCache keyed by package name whose values are one-slot arrays filled lazily.
 * Favorite state and counts live in ThemeSettings, are reconciled with the theme's own count on
 * each bind, and are toggled from the card's favorite area.
 */
package com.welrovan.theme.store.adapter;

import android.app.Activity;
import android.app.Application;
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

import androidx.collection.LruCache;

import com.welrovan.sidebar.utils.BitmapUtils;
import com.welrovan.theme.R;
import com.welrovan.theme.ThemeSettings;
import com.welrovan.theme.store.MobclickThemeReceiver;
import com.welrovan.theme.store.PrimeRateApplication;
import com.welrovan.theme.store.ThemeDownloadActivity;
import com.welrovan.theme.store.ThemeTabActivity;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.data.ThemeInfo;
import com.welrovan.theme.store.util.AppInstallChecker;
import com.welrovan.theme.store.util.ThemeFileUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.List;

public class ThemePreviewAdapter extends BaseAdapter {
    /**
     * Fallback drawable names, tried in this order when a theme package names no usable preview
     * through its theme_preview1 string; the first name that resolves wins.
     */
    public static final String[] PREVIEW_NAMES = { "theme_preview1",
            "theme_preview", "preview", "preview1", "themepreview" };
    protected LayoutInflater inflater;
    /**
     * Holds at most 10 packages, since LruCache counts each entry as 1 by default; the array
     * wrapper lets a slot be stored before its bitmap is decoded and filled in later by either
     * loader.
     */
    private LruCache<String, Bitmap[]> bitmapCache;
    private List<ThemeInfo> themes;
    private Activity activity;
    private int itemWidth, itemHeight;
    private int columns;
    /**
     * favorite and favoriteCount are adapter-wide scratch values overwritten by every bind and
     * every favorite click, so they only hold the row handled last.
     */
    private Boolean favorite;
    private int favoriteCount;
    /**
     * Picks LOW instead of HIGH Picasso priority for URL previews; it starts false.
     */
    private boolean lowRes = false;

    /**
     * Returns the cached or freshly decoded preview of an installed theme package, or null when
     * themes is null. A slot whose bitmap is still null counts as a miss too, so a fresh context
     * is obtained and an empty slot is cached before decoding.
     */
    private Bitmap loadPackageBitmap(String pkg) {
        Bitmap[] bs = pkg != null ? bitmapCache.get(pkg) : null;
        Context context = null;
        if (bs == null || bs[0] == null) {
            if (themes == null) return null;
            // Starting from the activity means a NameNotFoundException below leaves a usable
            // context rather than null.
            context = activity;
            try {
                context = activity.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) { }
            if (context == null) return null;
            bs = new Bitmap[1];
            if (pkg != null) bitmapCache.put(pkg, bs);
        }

        Bitmap b = bs[0];

        if (b == null) {
            Resources resources = context.getResources();

            int resourceId = 0;
            // Eight fixed package names map to drawables named in this app's own package, looked
            // up through the resources obtained above.
            if (pkg.equals("com.oro.launcher.Native")) {
                resourceId = resources.getIdentifier("theme_preview_native", "drawable", activity.getPackageName());
            } else if (pkg.equals("com.oro.launcher.o")) {
                resourceId = resources.getIdentifier("theme_preview_android_o", "drawable", activity.getPackageName());
            } else if (pkg.equals("com.oro.launcher.o.round")) {
                resourceId = resources.getIdentifier("theme_preview_android_o_round", "drawable", activity.getPackageName());
            } else if (pkg.equals("com.oro.launcher.o.teardrop")) {
                resourceId = resources.getIdentifier("theme_preview_android_o_teardrop", "drawable", activity.getPackageName());
            } else if (pkg.equals("com.oro.launcher.o.square")) {
                resourceId = resources.getIdentifier("theme_preview_android_square", "drawable", activity.getPackageName());
            } else if (pkg.equals("com.oro.launcher.o.ios")) {
                resourceId = resources.getIdentifier("theme_preview_android_ios", "drawable", activity.getPackageName());
            } else if (pkg.equals("com.oro.launcher.o.s8")) {
                resourceId = resources.getIdentifier("theme_preview_android_s8", "drawable", activity.getPackageName());
            } else if (pkg.equals("com.oro.launcher.o.s8_no_unity")) {
                resourceId = resources.getIdentifier("theme_preview_android_s8_no_unity", "drawable", activity.getPackageName());
            } else {
                // Other packages may name their preview drawable through a theme_preview1 string
                // resource; only when that yields no drawable are the PREVIEW_NAMES tried.
                int stringId = resources.getIdentifier("theme_preview1",
                        "string", context.getPackageName());
                if (stringId > 0) {
                    String themePreviewFile = resources.getString(stringId);
                    resourceId = resources.getIdentifier(themePreviewFile,
                            "drawable", context.getPackageName());
                }
                if (resourceId == 0) {
                    for (int i = 0; i < PREVIEW_NAMES.length; i++) {
                        resourceId = resources.getIdentifier(PREVIEW_NAMES[i],
                                "drawable", context.getPackageName());
                        if (resourceId > 0) { break; }
                    }
                }
            }
            // Decodes at the card size computed in the constructor and stores the result in the
            // cached slot, so later binds for this package skip decoding.
            b = BitmapUtils.decodeSampledResource(resources, resourceId, itemWidth, itemHeight);
            bs[0] = b;
        }
        return b;
    }

    public ThemePreviewAdapter(Context c, List<ThemeInfo> themes) {
        // The cast means callers must pass an Activity; it is later used to start activities and
        // as the Picasso and ThemeSettings context.
        this.activity = (Activity) c;
        if (ThemeTabActivity.preloadResources) {
            activity.getResources();
        }

        bitmapCache = new LruCache<>(10);
        this.themes = themes;
        columns = c.getResources().getInteger(
                R.integer.themestore_preview_columns);
        // Splits the screen width into columns after removing a 14 dp gap on each side of and
        // between the cards; with a 1080 px screen, density 3 and 3 columns that is (1080 -
        // 14*4*3) / 3 = 304 px.
        itemWidth = (int) ((ScreenConfig.screenWidth - 14 * (columns + 1) * ScreenConfig.density) / columns);
        // When ism_istwo is set each card takes twice that width, e.g. 608 px.
        if (c.getResources().getBoolean(R.bool.ism_istwo)) {
            itemWidth = 2 * itemWidth;
        }
        // Height keeps a 1.78:1 portrait ratio, so a 304 px wide card is 541 px tall after
        // truncation.
        itemHeight = (int) (1.78f * itemWidth);
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Decodes a downloaded preview file into the same per-package cache slot loadPackageBitmap
     * uses, so whichever loader fills it first serves later binds. A file that fails to decode is
     * deleted, which makes isFileExist false on the next bind and sends getView down the Picasso
     * path instead.
     */
    private Bitmap loadBitmapFile(int position, String fileName) {
        String packageName = themes.get(position).packageName;
        Bitmap[] bs = packageName != null ? bitmapCache.get(packageName) : null;
        if (bs == null) {
            bs = new Bitmap[1];
            if (packageName != null) bitmapCache.put(packageName, bs);
        }
        if (bs[0] == null) {
            bs[0] = BitmapUtils.decodeScaledBitmap(fileName, itemWidth, itemHeight);
            if (bs[0] == null) {
                try {
                    File previewFile = new File(fileName);
                    previewFile.delete();
                } catch (Exception e) {}
            }
        }
        return bs[0];
    }

    /**
     * An OutOfMemoryError while decoding is caught here, a collection is requested and the
     * placeholder is shown instead of failing the bind.
     */
    private void setPreviewImage(ImageView imageView, ThemeInfo theme, int position) {
        try {
            Bitmap bitmap = loadBitmapFile(position, theme.localPreviewPath);
            if (bitmap == null) {
                imageView.setImageResource(R.drawable.image_not_load);
                ThemeFileUtils.deleteFile( theme.localPreviewPath);
            } else {
                imageView.setImageDrawable(new BitmapDrawable(bitmap));
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            imageView.setImageResource(R.drawable.image_not_load);
        }

    }

    @Override
    public int getCount() {
        return (themes != null) ? themes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is reset on each call rather than only when
        // inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.theme_preview_item, parent,
                    false);
        }
        LinearLayout favorite_count_layout = (LinearLayout) convertView.findViewById(R.id.favorite_count_layout);
        TextView itemTextView = (TextView) convertView.findViewById(R.id.theme_text_title);
        ImageView favoriteImageView = (ImageView) convertView.findViewById(R.id.favorite);
        TextView favoriteCountTextView = (TextView) convertView.findViewById(R.id.favoriteCount);
        LinearLayout favoriteLayout = (LinearLayout) convertView.findViewById(R.id.favorite_layout);
        final ImageView image = (ImageView) convertView.findViewById(R.id.theme_image);

        ImageView newImg = (ImageView) convertView.findViewById(R.id.new_img);
        // Reapplied on each bind so recycled rows keep the card size computed in the constructor.
        ViewGroup.LayoutParams imageViewParams = image.getLayoutParams();
        imageViewParams.width = itemWidth;
        imageViewParams.height = itemHeight;
        image.setLayoutParams(imageViewParams);

        final ThemeInfo theme = themes.get(position);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When showPrimeRateDialog returns true the click stops there; otherwise download
                // themes open the download screen with the ThemeInfo as an extra and installed
                // ones are opened by package name.
                if (activity.getApplication() instanceof PrimeRateApplication) {
                    PrimeRateApplication application = (PrimeRateApplication)activity.getApplication();
                    if (application.showPrimeRateDialog(activity)) return;
                }
                if (theme.isDownloadTheme) {
                    Intent intent = new Intent(activity, ThemeDownloadActivity.class);
                    intent.putExtra("theme_data", theme);
                    activity.startActivity(intent);
                }else{
                    AppInstallChecker.openThemePackage(activity,theme.packageName);
                }

                // Both events are logged in either branch, the second carrying the row position.
                MobclickThemeReceiver.onEvent(activity, "ThemeStore", "goToPlayStore");
                MobclickThemeReceiver.onEvent(activity, "ThemeStore", "onLineTab_position: "+ position);
            }
        });

        try {
            if (!theme.isDownloadTheme) {
                Bitmap bitmap = loadPackageBitmap(theme.packageName);
                // Cancelling any pending Picasso load for this recycled ImageView keeps an older
                // request from replacing the bitmap set here.
                Picasso.with(activity).cancelRequest(image);
                if (bitmap != null) {
                    image.setImageBitmap(bitmap);
                } else {
                    image.setImageResource(R.drawable.image_not_load);
                }
            }
            // A local preview file, when present for an installed theme, replaces the package
            // bitmap; download themes always go through Picasso.
            if (ThemeFileUtils.isFileExist( theme.localPreviewPath) && !theme.isDownloadTheme) {
                setPreviewImage(image, theme, position);
            } else {
                RequestCreator ir = null;
                if (theme.previewUrl != null) {
                    ir = Picasso.with(activity).load(theme.previewUrl);
                    ir.placeholder(R.drawable.image_not_load);
                    if (!lowRes) {
                        ir.priority(Picasso.Priority.HIGH);
                    } else {
                        ir.priority(Picasso.Priority.LOW);
                    }
                }else {
                    Resources res = null;
                    int resId = 0;
                    // A null packageName makes this switch throw, which the generic catch below
                    // turns into the placeholder.
                    switch (theme.packageName){
                        case "com.oro.launcher.Native":
                            res = activity.getResources();
                            resId = res.getIdentifier("theme_preview_native", "drawable", activity.getPackageName());
                            break;
                        case "com.oro.launcher.o":
                            res = activity.getResources();
                            resId = res.getIdentifier("theme_preview_android_o", "drawable", activity.getPackageName());
                            break;
                            case "com.oro.launcher.o.round":
                                res = activity.getResources();
                                resId = res.getIdentifier("theme_preview_android_o_round", "drawable", activity.getPackageName());
                                break;
                            case "com.oro.launcher.o.teardrop":
                                res = activity.getResources();
                                resId = res.getIdentifier("theme_preview_android_o_teardrop", "drawable", activity.getPackageName());
                                break;
                            case "com.oro.launcher.o.square":
                                res = activity.getResources();
                                resId = res.getIdentifier("theme_preview_android_square", "drawable", activity.getPackageName());
                                break;
                            case "com.oro.launcher.o.s8":
                                res = activity.getResources();
                                resId = res.getIdentifier("theme_preview_android_s8", "drawable", activity.getPackageName());
                                break;
                            case "com.oro.launcher.o.ios":
                                res = activity.getResources();
                                resId = res.getIdentifier("theme_preview_android_ios", "drawable", activity.getPackageName());
                                break;
                            case "com.oro.launcher.o.s8_no_unity":
                                res = activity.getResources();
                                resId = res.getIdentifier("theme_preview_android_s8_no_unity", "drawable", activity.getPackageName());
                                break;
                    }
                    // other packages keep the image already set
                    if (res != null) {
                        // Bundled previews also go through Picasso, so they load asynchronously
                        // with the same placeholder as URL previews.
                        ir = Picasso.with(activity).load(resId);
                        ir.placeholder(R.drawable.image_not_load);
                    }
                }

                if (ir != null) {
                    ir.into(image, null);
                }

            }

        } catch (OutOfMemoryError e) {
            System.gc();
            image.setImageResource(R.drawable.image_not_load);
        } catch (Exception e) {
            image.setImageResource(R.drawable.image_not_load);
        }
        itemTextView.setText(theme.name);

        if (newImg != null) {
            if (theme.isNew) {
                newImg.setVisibility(View.VISIBLE);
            } else {
                newImg.setVisibility(View.GONE);
            }
        }

        // The stored count defaults to the theme's own count and may exceed it by at most 1. With
        // a theme count of 10, a stored 11 is kept, while 12 or 9 is reset to 10 and written back.
        favoriteCount = ThemeSettings.getFavoriteCount(activity, theme.name,theme.favoriteCount);
        favorite = ThemeSettings.isFavorite(activity, theme.name);

        if (favoriteCount - theme.favoriteCount > 1 || favoriteCount - theme.favoriteCount < 0) {
            favoriteCount = theme.favoriteCount;
            ThemeSettings.setFavoriteCount(activity, theme.name, favoriteCount);
        }


        favoriteCountTextView.setText(favoriteCount+"");

        // Copies the stored flag onto the ThemeInfo so other code holding it sees the current
        // state.
        theme.isFavorite = favorite;

        int resourcesId = 0;
        if (theme.isFavorite) {
            resourcesId = R.drawable.am_svg_favorite_on;
        } else {
            resourcesId = R.drawable.am_svg_favorite_off;
        }
        favoriteImageView.setImageResource(resourcesId);

        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings are reread here because the adapter-wide fields may have been
                // overwritten by other rows since this row was bound.
                favoriteCount = ThemeSettings.getFavoriteCount( activity, theme.name,theme.favoriteCount);
                favorite = ThemeSettings.isFavorite(activity, theme.name);
                if (!favorite) { // favorite
                    // Adding raises the shown count, the stored count and the theme's count by one
                    // and logs an analytics event; removing below lowers them by one without
                    // logging.
                    ThemeSettings.addFavorite(activity,theme);
                    favoriteCountTextView.setText( ""+(favoriteCount + 1));
                    ThemeSettings.setFavoriteCount(activity,theme.name,favoriteCount + 1);
                    theme.favoriteCount = favoriteCount + 1;
                    favoriteImageView
                            .setImageResource(R.drawable.am_svg_favorite_on);
                    ThemeSettings.setFavorite(activity, theme.name,true);
                    theme.isFavorite = true;
                    MobclickThemeReceiver.onEvent(activity,"theme_click_favorite");
                } else { // no favorite
                    ThemeSettings.removeFavorite(activity,theme);
                    favoriteCountTextView.setText(""+(favoriteCount - 1));
                    ThemeSettings.setFavoriteCount(activity,theme.name,favoriteCount - 1);
                    theme.favoriteCount = favoriteCount - 1;
                    favoriteImageView
                            .setImageResource(R.drawable.am_svg_favorite_off);
                    ThemeSettings.setFavorite(activity, theme.name,false);
                    theme.isFavorite = false;
                }
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.scale_anim);
                favoriteImageView.startAnimation(animation);
            }
        });
        // The ThemeInfo tag lets code holding the row view get back to its theme.
        convertView.setTag(theme);
        return convertView;
    }

}
