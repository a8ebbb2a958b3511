/*
 * Shows a list of SidebarRecentWidget.RecentItem entries as icon-and-label cells, with white label
 * text in night mode and black otherwise. It keeps no copy of its data: RecentsUpdateRunnable
 * assigns the widget's list to items and then calls notifyDataSetChanged. Each bound cell gets a
 * new RecentClickListener that holds this adapter and the cell's position, and the listener reads
 * the item back out of items when tapped.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class RecentAppsAdapter extends RecyclerView.Adapter {

    Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty and is replaced whole by RecentsUpdateRunnable; getItemCount counts a null list
     * as zero items.
     */
    List<SidebarRecentWidget.RecentItem> items = new ArrayList();

    /**
     * Looks up the icon and label views of item_app once per cell, so binding does not search the
     * view tree again.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

         public AppViewHolder(View view) {
             super(view);
             icon = (ImageView) view.findViewById(R.id.icon);
             label = (TextView) view.findViewById(R.id.label);
        }
    }

    private boolean nightMode;

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        // Rebinds every visible cell so the label colour switches at once.
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AppViewHolder(inflater.inflate(R.layout.item_app, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
        appViewHolder.icon.setImageBitmap(this.items.get(position).icon);
        appViewHolder.label.setText(this.items.get(position).title);
        if (nightMode) {
            appViewHolder.label.setTextColor(0xffffffff);
        } else {
            appViewHolder.label.setTextColor(0xff000000);
        }
        // The listener holds the index, not the item, so a tap resolves whatever sits at that
        // index in items at tap time.
        appViewHolder.itemView.setOnClickListener(new RecentClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public RecentAppsAdapter(Context context, boolean nightMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        // Sets the label colour used before any setNightMode call.
        this.nightMode = nightMode;
    }
}
