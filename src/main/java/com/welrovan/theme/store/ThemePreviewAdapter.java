/*
 * Grid adapter for theme cards. getView sizes each card from the screen width and then picks an
 * image source. For a theme not marked local, it tries a preview drawable from the theme package's
 * resources, then that package's icon on a random tint, then a default image. If the theme's file
 * path exists, the preview is instead decoded from disk. Otherwise Picasso loads the preview URL
 * or a bundled drawable chosen by package name. Previews, icons and tints are cached per package
 * name, and the selected card is tracked so updateTheme can unmark it.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.sidebar.utils.BitmapUtils;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.data.ThemeInfo;
import com.welrovan.theme.store.util.ThemeFileUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ThemePreviewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Fallback drawable names, tried in this order, for when no theme_preview1 string resource
     * names the preview.
     */
    public static final String[] previewNames = new String[]{
            "theme_preview1", "theme_preview", "preview", "preview1", "themepreview",
    };
    private List<ThemeInfo> themes;
    /**
     * One-slot arrays keyed by package name and shared by loadPreview and loadCachedBitmap.
     * Whichever call fills the slot first supplies the bitmap to both.
     */
    private HashMap<String, Bitmap[]> previewCache;
    private HashMap<String, Bitmap> iconCache;
    private HashMap<String, Integer> colorCache;
    private PackageManager packageManager;
    /**
     * Tints for the icon fallback. One is picked at random per package and then kept in
     * colorCache.
     */
    private final Integer[] bgColors = {-9122305, -1379187, -80821, -1399809};
    protected LayoutInflater inflater;
    private boolean lowPriority = false;
    /**
     * Position and item of the last card bound as selected; the position stays -1 until one is
     * bound. updateTheme uses them to clear the old selection.
     */
    private int selectedPosition = -1;
    private ThemeInfo selectedTheme;
    private int columnCount;
    private int itemWidth, itemHeight;

    public ThemePreviewAdapter(Context context, List<ThemeInfo> themes) {
        super();
        this.context = context;
        previewCache = new HashMap<>();
        iconCache = new HashMap<>();
        colorCache = new HashMap<>();
        packageManager = context.getPackageManager();
        this.themes = themes;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        columnCount = this.context.getResources().getInteger(R.integer.theme_store_column_count);
        // Each column gets a 14dp gap, with one extra gap, so there are columnCount + 1 gaps in
        // all. For example, width 1080, density 3 and 3 columns give (1080 - 4*14*3)/3 = 304 px
        // wide, and 1.78 * 304 truncates to 541 px high.
        itemWidth = (int) ((ScreenConfig.width - (columnCount + 1) * 14 * ScreenConfig.density) / columnCount);
        itemHeight = (int) (1.78f * itemWidth);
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
    public int getCount() {
        // A released adapter, whose themes list is null, reports zero items.
        return themes != null ? themes.size() : 0;
    }

    /**
     * Returns the theme package's preview drawable decoded at card size, or null. A package
     * context is created only when the package has no cache entry yet. If the package is not
     * found, the adapter's own context is used and its resources are searched instead.
     */
    private Bitmap loadPreview(String pkg) {
        Bitmap[] arr = previewCache.get(pkg);
        Context context = null;
        if (arr == null) {
            if (themes == null) return null;
            try {
                context = this.context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException nf) {
                context = this.context;
            }
            if (context == null) return null;
            arr = new Bitmap[1];
            previewCache.put(pkg, arr);
        }
        // context is non-null only on a first lookup, so an existing entry that holds null is
        // returned as null without retrying.
        if (arr[0] == null && context != null) {
            Resources res = context.getResources();
            Resources rew = context.getResources();
            // A theme can name its preview through a string resource called theme_preview1; that
            // string's value is then looked up as a drawable name.
            int strId = rew.getIdentifier("theme_preview1", "string", context.getPackageName());
            int resId = 0;
            if (strId > 0) {
                resId = rew.getIdentifier(rew.getString(strId), "drawable", context.getPackageName());
            }
            // Fall back to the usual preview drawable names
            if (resId == 0) {
                for (int i = 0; i < previewNames.length; i++) {
                    resId = rew.getIdentifier(previewNames[i], "drawable", context.getPackageName());
                    if (resId > 0) break;
                }
            }
            // The decoded bitmap is stored in the shared slot, so later calls for this package
            // return it directly.
            arr[0] = BitmapUtils.decodeSampledResource(res, resId, itemWidth, itemHeight);
        }
        return arr[0];
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views arrive with the previous theme's scale type, background and image, so
        // each branch below sets these again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.theme_store_item, parent, false);
        }
        final ThemeInfo theme = themes.get(position);
        ImageView previewImg = convertView.findViewById(R.id.preview);
        ViewGroup.LayoutParams ivlp = previewImg.getLayoutParams();
        ivlp.width = itemWidth;
        ivlp.height = itemHeight;
        previewImg.setLayoutParams(ivlp);
        TextView titleText = convertView.findViewById(R.id.item_title);
        RelativeLayout layer = convertView.findViewById(R.id.selectLayer);
        ViewGroup.LayoutParams rllp = layer.getLayoutParams();
        rllp.width = itemWidth;
        rllp.height = itemHeight;
        layer.setLayoutParams(rllp);
        try {
            // Clears any tinted icon background left on a recycled view.
            previewImg.setBackgroundDrawable(null);
            Bitmap preBm = null;
            if (!theme.local) {
                preBm = loadPreview(theme.packageName);
                // Cancels any pending Picasso load into this recycled ImageView so it cannot later
                // overwrite the image chosen here.
                Picasso.with(context).cancelRequest(previewImg);
                if (preBm != null) {
                    previewImg.setScaleType(ScaleType.FIT_XY);
                    previewImg.setImageBitmap(preBm);
                } else {
                    Bitmap iconBm = iconCache.get(theme.packageName);
                    if (iconBm == null && packageManager != null) {
                        try {
                            PackageInfo pack = packageManager.getPackageInfo(theme.packageName, 0);
                            if (pack != null) {
                                ApplicationInfo appinfo = pack.applicationInfo;
                                if (appinfo != null) {
                                    Drawable appd = appinfo.loadIcon(packageManager);
                                    if (appd != null) {
                                        // This cast expects a BitmapDrawable. Any other type
                                        // throws ClassCastException, which the catch below
                                        // swallows, leaving iconBm null.
                                        iconBm = ((BitmapDrawable) appd).getBitmap();
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (iconBm != null) {
                        Integer color = colorCache.get(theme.packageName);
                        if (color == null) {
                            // Math.random() * 4 truncates to an index from 0 to 3. Caching the
                            // result keeps the tint stable across rebinds, and the click handler
                            // passes the same color on.
                            color = bgColors[(int) (Math.random() * 4)];
                            colorCache.put(theme.packageName, color);
                        }
                        previewImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_game_bg));
                        // The cast requires icon_game_bg to be a GradientDrawable.
                        GradientDrawable gd = (GradientDrawable) previewImg.getBackground();
                        gd.setColor(color);
                        previewImg.setImageBitmap(iconBm);
                        previewImg.setScaleType(ScaleType.CENTER);
                        iconCache.put(theme.packageName, iconBm);
                    } else {
                        previewImg.setImageResource(R.drawable.ic_default);
                    }
                }
            }
            // For a non-local theme with an existing file, the disk preview replaces whatever the
            // package branch showed. Because the cache slot is shared, a bitmap already stored by
            // loadPreview is reused here instead of decoding the file.
            if (ThemeFileUtils.isFileExist(theme.path) && !theme.local) {
                Picasso.with(context).cancelRequest(previewImg);
                previewImg.setScaleType(ScaleType.FIT_CENTER);
                loadPreviewImage(previewImg, theme, position);
            } else {
                RequestCreator request = null;
                if (theme.previewUrl != null) {
                    previewImg.setScaleType(ScaleType.FIT_CENTER);
                    request = Picasso.with(context).load(theme.previewUrl);
                    request.placeholder(R.drawable.ic_default);
                    request.priority(lowPriority ? Picasso.Priority.LOW : Picasso.Priority.HIGH);
                } else {
                    Picasso.with(context).cancelRequest(previewImg);
                    // With no preview URL, a bundled drawable is chosen by matching the package
                    // name against known built-in names. An unmatched name leaves request null, so
                    // nothing new is loaded after the cancel.
                    if ("com.oro.launcher.Native".equals(theme.packageName) ||
                            (this.context.getPackageName() + ".Native").equals(theme.packageName)) {
                        previewImg.setScaleType(ScaleType.FIT_CENTER);
                        int resid = this.context.getResources().getIdentifier("theme_preview_native", "drawable", this.context.getPackageName());
                        request = Picasso.with(this.context).load(resid);
                        request.placeholder(R.drawable.ic_default);
                    } else if ("com.oro.launcher.o".equals(theme.packageName)) {
                        previewImg.setScaleType(ScaleType.FIT_CENTER);
                        int resid = this.context.getResources().getIdentifier("theme_preview_android_o", "drawable", this.context.getPackageName());
                        request = Picasso.with(this.context).load(resid);
                        request.placeholder(R.drawable.ic_default);
                    } else if ("com.oro.launcher.o.round".equals(theme.packageName)) {
                        previewImg.setScaleType(ScaleType.FIT_CENTER);
                        int resid = this.context.getResources().getIdentifier("theme_preview_android_o_round", "drawable", this.context.getPackageName());
                        request = Picasso.with(this.context).load(resid);
                        request.placeholder(R.drawable.ic_default);
                    } else if ("com.oro.launcher.o.teardrop".equals(theme.packageName)) {
                        previewImg.setScaleType(ScaleType.FIT_CENTER);
                        int resid = this.context.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", this.context.getPackageName());
                        request = Picasso.with(this.context).load(resid);
                        request.placeholder(R.drawable.ic_default);
                    } else if ("com.oro.launcher.o.square".equals(theme.packageName)) {
                        previewImg.setScaleType(ScaleType.FIT_CENTER);
                        int resid = this.context.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", this.context.getPackageName());
                        request = Picasso.with(this.context).load(resid);
                        request.placeholder(R.drawable.ic_default);
                    } else if ("com.oro.launcher.o.s8".equals(theme.packageName)) {
                        previewImg.setScaleType(ScaleType.FIT_CENTER);
                        int resid = this.context.getResources().getIdentifier("theme_preview_android_s8", "drawable", this.context.getPackageName());
                        request = Picasso.with(this.context).load(resid);
                        request.placeholder(R.drawable.ic_default);
                    } else if ("com.oro.launcher.o.s8_no_unity".equals(theme.packageName)) {
                        previewImg.setScaleType(ScaleType.FIT_CENTER);
                        int resid = this.context.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", this.context.getPackageName());
                        request = Picasso.with(this.context).load(resid);
                        request.placeholder(R.drawable.ic_default);
                    } else if ("com.oro.launcher.o.ios".equals(theme.packageName)) {
                        previewImg.setScaleType(ScaleType.FIT_CENTER);
                        int resid = this.context.getResources().getIdentifier("theme_preview_android_ios", "drawable", this.context.getPackageName());
                        request = Picasso.with(this.context).load(resid);
                        request.placeholder(R.drawable.ic_default);
                    } else if ("launcher.novel.launcher.app.v2.PhoneNative".equals(theme.packageName)) {
                        int resid = this.context.getResources().getIdentifier("theme_preview_phone_native", "drawable", this.context.getPackageName());
                        request = Picasso.with(this.context).load(resid);
                        request.placeholder(R.drawable.ic_default);
                    }
                }
                if (request != null) {
                    request.into(previewImg, null);
                }
            }
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError shows the default image after asking for garbage collection; any
            // other exception also shows the default.
            System.gc();
            previewImg.setImageResource(R.drawable.ic_default);
        } catch (Exception e) {
            previewImg.setImageResource(R.drawable.ic_default);
        }
        previewImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ThemeApplyActivity.class);
                // The ThemeInfo travels as an extra, which the receivers read back with
                // getSerializableExtra. The tint is null for a theme that never used the icon
                // fallback.
                intent.putExtra("theme_data", theme);
                intent.putExtra("position", position);
                intent.putExtra("theme_icon_bg_color", colorCache.get(theme.packageName));
                context.startActivity(intent);
            }
        });
        titleText.setText(theme.name);
        convertView.setTag(theme.packageName);
        if (theme.selected) {
            layer.setVisibility(View.VISIBLE);
            // Selection is recorded only while binding, so selectedPosition holds the last
            // selected card that was actually bound.
            selectedPosition = position;
            selectedTheme = theme;
        } else {
            layer.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Decodes the theme's file at card size into the package's shared cache slot. A file that
     * cannot be decoded is deleted, so later binds find no file and take the URL or
     * bundled-drawable branch.
     */
    private Bitmap loadCachedBitmap(int position, String path) {
        // The cache key comes from themes at position, not from path, so position must index the
        // same theme whose path is passed.
        String pack = themes.get(position).packageName;
        Bitmap[] arr = previewCache.get(pack);
        if (arr == null) {
            arr = new Bitmap[1];
            previewCache.put(pack, arr);
        }
        if (arr[0] == null) {
            arr[0] = BitmapUtils.decodeScaledBitmap(path, itemWidth, itemHeight);
            if (arr[0] == null) {
                try {
                    new File(path).delete();
                } catch (Exception e) {
                }
            }
        }
        return arr[0];
    }

    private void loadPreviewImage(final ImageView previewImg, final ThemeInfo theme, int position) {
        try {
            Bitmap bm = loadCachedBitmap(position, theme.path);
            // On a null bitmap, the path is also deleted through ThemeFileUtils and the default
            // image is shown.
            if (bm == null) {
                previewImg.setImageResource(R.drawable.ic_default);
                ThemeFileUtils.deleteFile(theme.path);
            } else {
                previewImg.setImageDrawable(new BitmapDrawable(bm));
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            previewImg.setImageResource(R.drawable.ic_default);
        }
    }

    /**
     * Recycles every ThemeInfo, then drops context, inflater and the list. The list passed to the
     * constructor is cleared as well, and the adapter cannot bind views afterwards.
     */
    public void release() {
        context = null;
        inflater = null;
        for (ThemeInfo ti : themes) {
            ti.recycle();
        }
        themes.clear();
        themes = null;
    }

    public void updateTheme(int position, ThemeInfo themeData) {
        // A null theme or an out-of-range position skips the replacement but still clears the old
        // selection and refreshes.
        if (themeData != null && position < themes.size()) {
            themes.set(position, themeData);
        }
        // The previously selected item is unmarked and written back at its recorded position,
        // after the new data has been placed.
        if (selectedPosition != -1) {
            selectedTheme.selected = false;
            themes.set(selectedPosition, selectedTheme);
        }
        notifyDataSetChanged();
    }
}
