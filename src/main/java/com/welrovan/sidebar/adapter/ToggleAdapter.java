/*
 * Feeds the sidebar settings list of four on/off rows, each tied to its own SharedPreferences
 * file. Binding rereads the row's stored value and paints the title color and toggle image from
 * it. Tapping the toggle icon hands the row to SettingToggleClickListener, which writes the
 * flipped value and asks for a rebind. The prefs field is shared scratch state that this class and
 * the listener both point at whichever file they are reading.
 */
package com.welrovan.sidebar.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.text.util.CalendarTextUtil;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SidebarContainerView;

import java.util.ArrayList;

public class ToggleAdapter extends RecyclerView.Adapter {

    private ArrayList<String> items = new ArrayList<>();

    Context context;
    private boolean nightMode = false;
    
    /**
     * Points at whichever preference file was used last; every reader reassigns it first, so its
     * current value says nothing about any row.
     */
    SharedPreferences prefs;
    private boolean loadNews;
    private boolean showMemoryClean;
    private boolean showBatteryManage;
    private boolean showStorageManage;
    
    public ToggleAdapter(Context context, ArrayList<String> items, RecyclerView recyclerView) {

        // Night mode is read only here, so a later change affects only a newly created adapter.
        nightMode = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("sidebar_night_key", false);
        this.items = items;
        this.prefs = context.getSharedPreferences("LoadNews", 0);
        this.loadNews = prefs.getBoolean("load_news", SidebarContainerView.defaultLoadNews);
        this.prefs = context.getSharedPreferences("ShowMemoryClean", 0);
        this.showMemoryClean = prefs.getBoolean("showMemoryClean", true);
        this.prefs = context.getSharedPreferences("ShowBatteryManage", 0);
        this.showBatteryManage = prefs.getBoolean("showBatteryManage", true);
        this.prefs = context.getSharedPreferences("ShowStorageManage", 0);
        this.showStorageManage = prefs.getBoolean("showStorageManage", true);
        this.context = context;
	}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = CalendarTextUtil.inflate(parent, R.layout.item_sidebar_toggle_text,
                parent, false);
        return new ToggleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ToggleViewHolder vh = (ToggleViewHolder) holder;
        final boolean boolVal;
        // Titles come from the supplied list, so the list order must match the
        // position-to-preference mapping below.
        final String text = items.get(position);
        vh.title.setText(text);

        // Only the icon carries the toggle action; the row's own click handler in ToggleViewHolder
        // does nothing.
        vh.icon.setOnClickListener(new SettingToggleClickListener(this, position, vh));

        if (position == 0) {
            prefs = context.getSharedPreferences("ShowMemoryClean", 0);
            showMemoryClean = prefs.getBoolean("showMemoryClean", true);
            boolVal = showMemoryClean;
        } else if (position == 1) {
            prefs = context.getSharedPreferences("ShowBatteryManage", 0);
            showBatteryManage = prefs.getBoolean("showBatteryManage", true);
            boolVal = showBatteryManage;
        } else if (position == 2) {
            prefs = context.getSharedPreferences("ShowStorageManage", 0);
            showStorageManage = prefs.getBoolean("showStorageManage", true);
            boolVal = showStorageManage;
        } else if(position == 3){
            prefs = context.getSharedPreferences("LoadNews", 0);
            loadNews = prefs.getBoolean("load_news", SidebarContainerView.defaultLoadNews);
            boolVal = loadNews;
        } else {
            // Rows past index 3 keep their title and listener but get no toggle state painted.
            return;
        }

        updateToggleView(boolVal, vh.title, vh.icon);
    }

    /**
     * Used by both binding and the click listener: true gives the bright title color and
     * toggle_on, false the dim color and toggle_off, with a separate color pair for night mode.
     */
    public void updateToggleView(boolean boolVal, TextView title, ImageView icon) {
        if (boolVal) {
            title.setTextColor(Color.parseColor(nightMode ? "#ffffff" : "#ff666666"));
            icon.setImageResource(R.drawable.toggle_on);
        } else {
            title.setTextColor(Color.parseColor(nightMode ? "#999999" : "#ffcccccc"));
            icon.setImageResource(R.drawable.toggle_off);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ToggleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public ImageView icon;
        public ToggleViewHolder(View itemView) {
            super(itemView);
            // The whole row registers the holder as its click listener, but onClick is empty, so
            // taps outside the icon change nothing.
            itemView.setOnClickListener(this);
            title = (TextView) itemView.findViewById(R.id.storage);
            icon = (ImageView) itemView.findViewById(R.id.iv_toggle);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Returns false whenever the context is not an Activity, because checkSelfPermission is only
     * called through the Activity cast.
     */
    static boolean hasStoragePermission(ToggleAdapter adapter) {
        return adapter.context instanceof Activity &&
                ((Activity) adapter.context).checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
