package com.tortadex.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.tortadex.search.SearchActivity;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;

/**
 * Two-column grid of live wallpapers, topped by a search row while the header is on, showing a
 * page more each time it is scrolled to the end while loading more is on.
 */
public class WallpaperRecyclerView extends RecyclerView {
    static final int PAGE = 20;
    ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    boolean headerEnabled = true;
    boolean loadMoreEnabled = true;
    int shown = PAGE;

    public WallpaperRecyclerView(Context context) {
        this(context, null);
    }

    public WallpaperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GridLayoutManager layout = new GridLayoutManager(context, 2);
        layout.setSpanSizeLookup(new HeaderSpanLookup());
        setLayoutManager(layout);
        setAdapter(new WallpaperAdapter());
    }

    public void setWallpapers(ArrayList<WallpaperItem> wallpapers) {
        this.wallpapers = wallpapers;
        shown = PAGE;
        getAdapter().notifyDataSetChanged();
    }

    public void setHeaderEnabled(boolean enabled) {
        headerEnabled = enabled;
        getAdapter().notifyDataSetChanged();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (loadMoreEnabled && shown < wallpapers.size() && !canScrollVertically(1)) {
            shown += PAGE;
            post(() -> getAdapter().notifyDataSetChanged());
        }
    }

    int header() {
        return headerEnabled ? 1 : 0;
    }

    /** The search row spans both columns. */
    class HeaderSpanLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return position < header() ? 2 : 1;
        }
    }

    static class Holder extends ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    class WallpaperAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return header() + (loadMoreEnabled ? Math.min(shown, wallpapers.size()) : wallpapers.size());
        }

        @Override
        public int getItemViewType(int position) {
            return position < header() ? 1 : 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == 1 ? R.layout.live_wallpaper_search_row : R.layout.live_wallpaper_item;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            if (viewType == 1) {
                view.setOnClickListener(v -> v.getContext().startActivity(new Intent(v.getContext(), SearchActivity.class)));
            }
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < header()) {
                return;
            }
            WallpaperItem item = wallpapers.get(position - header());
            ((TextView) holder.itemView.findViewById(R.id.live_wallpaper_name)).setText(item.name);
            ImageView thumb = holder.itemView.findViewById(R.id.live_wallpaper_thumb);
            Picasso.with(getContext()).load(TextUtils.isEmpty(item.thumbUrl) ? null : item.thumbUrl).into(thumb);
        }
    }
}
