/*
 * Binds a list of wallpaper descriptions to thumbnail tiles in a RecyclerView. Each tile is sized
 * from the list's measured width, its image is loaded by Picasso at that size, and tapping it
 * opens the wallpaper-setting screen through WallpaperClickListener.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;
import com.welrovan.theme.store.data.WallpaperInfo;

import java.util.ArrayList;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class WallpaperAdapter extends RecyclerView.Adapter {
    Context context;
    private int itemHeight;
    private int itemWidth;
    private RecyclerView recyclerView;
    /**
     * The list object is held by reference, so changes the caller makes to it show after a notify
     * call.
     */
    private ArrayList<WallpaperInfo> wallpapers;

    class WallpaperViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;

        WallpaperViewHolder(View view, WallpaperClickListener wallpaperClickListener) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        WallpaperViewHolder wallpaperViewHolder = (WallpaperViewHolder) holder;
        WallpaperInfo wallpaperInfo = this.wallpapers.get(i);
        // The tile size is computed once, from the first bind, and then reused. Each tile is a
        // third of the list width and 1.78 times as tall, so a 1080 px list gives 360 x 640 (640.8
        // truncated). If the list is not yet measured, the width comes out 0 and the size is
        // computed again on the next bind.
        if (this.itemWidth == 0) {
            int measuredWidth = this.recyclerView.getMeasuredWidth() / 3;
            this.itemWidth = measuredWidth;
            this.itemHeight = (int) (((float) measuredWidth) * 1.78f);
        }
        ViewGroup.LayoutParams layoutParams = wallpaperViewHolder.itemView.getLayoutParams();
        layoutParams.width = this.itemWidth;
        layoutParams.height = this.itemHeight;
        // Picasso loads the image at exactly the tile size and center-crops it. The placeholder is
        // shown until the image arrives.
        RequestCreator request = Picasso.with(this.context).load(wallpaperInfo.url);
        request.resize(this.itemWidth, this.itemHeight);
        request.centerCrop();
        request.placeholder(R.drawable.ic_failure_item);
        request.into(wallpaperViewHolder.thumbnail, null);
        // A new listener is made on every bind, so a recycled tile always opens the wallpaper it
        // currently shows.
        wallpaperViewHolder.itemView.setOnClickListener(new WallpaperClickListener(this, wallpaperInfo));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new WallpaperViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_append_wallpaper, viewGroup, false), null);
    }

    public WallpaperAdapter(Context context, RecyclerView recyclerView, ArrayList<WallpaperInfo> arrayList) {
        this.wallpapers = arrayList;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        ArrayList<WallpaperInfo> arrayList = this.wallpapers;
        // A null list counts as empty, so the RecyclerView shows nothing instead of failing.
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }
}
