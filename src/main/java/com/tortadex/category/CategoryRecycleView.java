package com.tortadex.category;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.search.SearchActivity;
import com.tortadex.wallpaper.WallpaperItem;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;

/**
 * Grid of the catalogue's categories with the number of wallpapers in each; a tap lists that
 * category's wallpapers on the search screen.
 */
public class CategoryRecycleView extends RecyclerView {
    ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    ArrayList<WallpaperCategory> categories = new ArrayList<>();

    public CategoryRecycleView(Context context) {
        this(context, null);
    }

    public CategoryRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 2));
        setAdapter(new CategoryAdapter());
    }

    public void setData(ArrayList<WallpaperItem> wallpapers, ArrayList<WallpaperCategory> categories) {
        this.wallpapers = wallpapers;
        this.categories = categories;
        getAdapter().notifyDataSetChanged();
    }

    int count(WallpaperCategory category) {
        int count = 0;
        for (WallpaperItem item : wallpapers) {
            if (item.category == category.id) {
                count++;
            }
        }
        return count;
    }

    static class Holder extends ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    class CategoryAdapter extends RecyclerView.Adapter<Holder> {
        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_wallpaper_category_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            WallpaperCategory category = categories.get(position);
            ((TextView) holder.itemView.findViewById(R.id.live_wallpaper_category_name)).setText(category.name);
            ((TextView) holder.itemView.findViewById(R.id.live_wallpaper_category_count))
                    .setText(getResources().getString(R.string.live_wallpaper_count, count(category)));
            holder.itemView.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), SearchActivity.class)
                    .putExtra(SearchActivity.EXTRA_CATEGORY, category.id)
                    .putExtra(SearchActivity.EXTRA_TITLE, category.name)));
        }
    }
}
