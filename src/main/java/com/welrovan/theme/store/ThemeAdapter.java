package com.welrovan.theme.store;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.welrovan.theme.store.data.ThemeInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Grid of themes or icon packs: the preview (or the package's icon), the name, and a mark on the
 * applied one. The average colour of each loaded preview is kept by package in iconBgColorMap.
 */
public class ThemeAdapter extends BaseAdapter {
    private final Context context;
    private final List<ThemeInfo> themes;
    private final HashMap<String, Drawable> iconCache = new HashMap<>();
    public HashMap<String, Integer> iconBgColorMap = new HashMap<>();

    public ThemeAdapter(Context context, List<ThemeInfo> themes) {
        this.context = context;
        this.themes = themes;
    }

    @Override
    public int getCount() {
        return themes.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_theme, parent, false);
        }
        final ThemeInfo info = themes.get(position);
        final ImageView preview = convertView.findViewById(R.id.theme_item_preview);
        TextView name = convertView.findViewById(R.id.theme_item_name);
        name.setText(info.label != null ? info.label : info.name);
        convertView.findViewById(R.id.theme_item_applied)
                .setVisibility(info.selected || info.isApplied ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(info.previewUrl)) {
            preview.setImageDrawable(loadIcon(info.packageName));
        } else {
            Picasso.with(context).load(info.previewUrl).placeholder(R.drawable.ic_online_preview)
                    .into(preview, new Callback() {
                        @Override
                        public void onSuccess() {
                            if (preview.getDrawable() instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable) preview.getDrawable()).getBitmap();
                                iconBgColorMap.put(info.packageName,
                                        Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0));
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }
        return convertView;
    }

    /** The package's icon, or this app's icon for a theme that is no installed package. */
    private Drawable loadIcon(String packageName) {
        Drawable icon = iconCache.get(packageName);
        if (icon == null) {
            PackageManager pm = context.getPackageManager();
            try {
                icon = pm.getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                icon = context.getApplicationInfo().loadIcon(pm);
            }
            iconCache.put(packageName, icon);
        }
        return icon;
    }

    /** Puts the theme (as applied elsewhere) at its position and redraws the grid. */
    public void updateTheme(int position, ThemeInfo theme) {
        if (theme != null && position < themes.size()) {
            themes.set(position, theme);
        }
        notifyDataSetChanged();
    }

    /** Drops the cached icons and colours. */
    public void release() {
        iconCache.clear();
        iconBgColorMap.clear();
    }
}
