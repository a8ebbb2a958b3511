/*
 * Shows a list of AppInfo2 entries as icon-and-label rows in a RecyclerView and, on a long press,
 * opens an ActionPopupMenu whose choices AppMenuActionListener carries out. onBindViewHolder gives
 * every icon a tap listener (RecentItemClickListener), but it adds the long-press listener
 * (ItemLongClickListener) only when the host package name contains "model" or positioningMode is
 * set. The long-press path vibrates and then calls the static showPopupMenu. The menu's first
 * entry is id 103 in positioning mode and 100 otherwise, followed by 101 and 102, which are the
 * ids AppMenuActionListener switches on.
 */
package com.example.search.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.model.AppInfo2;
import com.example.search.view.ActionPopupMenu;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;

public class AppAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<AppInfo2> items;
    /**
     * Holds only the most recently built menu; each long press replaces it with a new one.
     */
    private ActionPopupMenu popupMenu;
    Vibrator vibrator;
    /**
     * One Rect is reused for every menu, and getGlobalVisibleRect overwrites it before each use.
     */
    private final Rect visibleRect = new Rect();
    private boolean positioningMode = false;

    public class AppViewHolder extends RecyclerView.ViewHolder {
        ImageButton icon;
        TextView title;

        public AppViewHolder(View view) {
            super(view);
            this.icon = (ImageButton) view.findViewById(R.id.icon);
            this.title = (TextView) view.findViewById(R.id.title);
        }
    }

    public AppAdapter(ArrayList<AppInfo2> items, Context context, boolean positioningMode) {
        this.items = items;
        this.context = context;
        // The literal is the platform vibrator service name; ItemLongClickListener calls vibrate
        // on whatever this returns.
        this.vibrator = (Vibrator) context.getSystemService("vibrator");
        this.positioningMode = positioningMode;
    }

    // The first menu entry depends on whether the adapter is used for positioning.
    static void showPopupMenu(AppAdapter adapter, Context context, View view, int i) {
        // i is the position that ItemLongClickListener captured at bind time, so it indexes items
        // directly.
        AppInfo2 model = adapter.items.get(i);
        view.getGlobalVisibleRect(adapter.visibleRect);
        // A fresh listener per menu binds the long-pressed row's model, so the chosen action
        // applies to that app.
        adapter.popupMenu = new ActionPopupMenu(context, adapter.visibleRect, view, new AppMenuActionListener(adapter, model, context));
        if (adapter.positioningMode) {
            adapter.popupMenu.addItem(103, R.drawable.menu_positioning, R.string.menu_positioning);
        } else {
            adapter.popupMenu.addItem(100, R.drawable.menu_send_to_desktop, R.string.menu_send_to_desktop);
        }
        adapter.popupMenu.addItem(101, R.drawable.menu_ignore, R.string.menu_ignore);
        adapter.popupMenu.addItem(102, R.drawable.menu_force_stop, R.string.menu_force_stop);
        adapter.popupMenu.show();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(this.context).inflate(R.layout.search_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewVH, int i) {
        AppViewHolder holder = (AppViewHolder) recyclerViewVH;
        holder.icon.setImageDrawable(this.items.get(i).icon);
        holder.title.setText(this.items.get(i).label);
        // Every bind attaches a new listener, so a recycled holder never keeps the previous row's
        // listener.
        holder.icon.setOnClickListener(new RecentItemClickListener(this, holder));
        // Example: with positioningMode false and a package name lacking "model", icons respond
        // only to taps and have no menu.
        if (this.context.getPackageName().contains("model") || this.positioningMode) {
            // The position captured here is the one showPopupMenu later reads from items.
            holder.icon.setOnLongClickListener(new ItemLongClickListener(this, holder, i));
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
