/*
 * Binds ThemeInfo entries to thumbnail cells for the sidebar theme list. Each image is loaded from
 * its imageUrl with Picasso, with a placeholder shown until it arrives. The cell size is computed
 * once from the owning RecyclerView's measured width and reused for every cell. Each cell gets a
 * ThemeItemClickListener bound to its ThemeInfo.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;
import com.welrovan.theme.store.data.ThemeInfo;

import java.util.ArrayList;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ThemeAdapter extends RecyclerView.Adapter {

    Context context;
    private RecyclerView recyclerView;

    class ThemeViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;

        ThemeViewHolder(View view, ThemeItemClickListener themeItemClickListener) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        }
    }

    /**
     * The same list object the widget owns, so its changes in place show up here without a new
     * adapter.
     */
    private ArrayList<ThemeInfo> themes;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View viewHolder = LayoutInflater.from(context).inflate(R.layout.item_theme, viewGroup, false);
        return new ThemeViewHolder(viewHolder, null);
    }

    /**
     * Zero means not computed yet. Both are set on the first bind with a measured list and then
     * kept.
     */
    private int itemWidth;
    private int itemHeight;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ThemeViewHolder themeViewHolder = (ThemeViewHolder) viewHolder;
        ThemeInfo themeInfo = themes.get(i);
        if (itemWidth == 0) {
            // Three cells fit across the list, and the height ratio is 1.78. For example, a width
            // of 900 px gives 300 by 534 cells. An unmeasured list gives 0, so the next bind tries
            // again.
            itemWidth = recyclerView.getMeasuredWidth() / 3;
            itemHeight = (int) (itemWidth * 1.78f);
        }
        ViewGroup.LayoutParams layoutParams = themeViewHolder.itemView.getLayoutParams();
        // The cell's layout params are changed in place and take effect at the next layout.
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        RequestCreator loadRequest = Picasso.with(context).load(themeInfo.imageUrl);
        loadRequest.placeholder(R.drawable.color_item_default_bg);
        // Picasso cancels an earlier request aimed at the same ImageView, so a recycled cell shows
        // only its newest theme.
        loadRequest.into(themeViewHolder.thumbnail, null);
        // The listener holds the ThemeInfo itself, not the position.
        themeViewHolder.itemView.setOnClickListener(new ThemeItemClickListener(this, themeInfo));
    }

    @Override
    public int getItemCount() {
        return themes != null ? themes.size() : 0;
    }

    public ThemeAdapter(Context context, RecyclerView recyclerView, ArrayList<ThemeInfo> themes) {
        this.themes = themes;
        this.context = context;
        this.recyclerView = recyclerView;
    }
}
