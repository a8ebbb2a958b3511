/*
 * Shows a list of apps as icon-and-label rows. A tap hands the row's item to AppItemClickListener;
 * a long press, where enabled, goes to AppLongClickListener, which calls showPopup to open an
 * action menu whose choices AppMenuClickListener carries out. The listeners read the adapter's
 * context, app list and vibrator directly, so these fields stay package-visible. The
 * showPositioning flag both enables long presses and swaps the id of the first menu entry.
 */
package com.example.search.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.model.AppInfo2;
import com.example.search.view.ActionPopupMenu;
import com.welrovan.os14.launcher.R;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {

    Context context;
    List<AppInfo2> apps;
    private ActionPopupMenu popup;
    Vibrator vibrator;
    private boolean showPositioning = false;

    class AppViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView labelView;

        public AppViewHolder(View itemView) {
            super(itemView);
            this.iconView = (ImageView) itemView.findViewById(R.id.recent_app_icon);
            this.labelView = (TextView) itemView.findViewById(R.id.recent_app_label);
        }
    }

    public AppListAdapter(Context context, List<AppInfo2> apps, boolean showPositioning) {
        this.context = context;
        this.apps = apps;
        this.vibrator = (Vibrator) context.getSystemService("vibrator");
        this.showPositioning = showPositioning;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(this.context).inflate(R.layout.search_recent_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder viewholder = (AppViewHolder) holder;
        AppInfo2 item = this.apps.get(position);
        viewholder.iconView.setImageDrawable(item.icon);
        viewholder.labelView.setText(item.label);
        viewholder.itemView.setOnClickListener(new AppItemClickListener(this, item));

        // Long press is wired only when the host package name contains "model" or positioning was
        // requested; otherwise this adapter sets no long-click listener on the row.
        if (this.context.getPackageName().contains("model") || this.showPositioning) {
            viewholder.itemView.setOnLongClickListener(new AppLongClickListener(this, position, viewholder));
        }
    }

    @Override
    public int getItemCount() {
        // A null list reads as empty instead of failing.
        if (this.apps == null) {
            return 0;
        }
        return this.apps.size();
    }

    /**
     * Reused for every popup; showPopup fills it with the pressed row's on-screen bounds.
     */
    private final Rect visibleRect = new Rect();

    static void showPopup(AppListAdapter owner, Context context, View view, int position) {
        AppInfo2 appInfo = owner.apps.get(position);
        view.getGlobalVisibleRect(owner.visibleRect);
        owner.popup = new ActionPopupMenu(context, owner.visibleRect, view, new AppMenuClickListener(owner, appInfo, context));
        // The icon and label are the same either way. Id 103 makes AppMenuClickListener broadcast
        // a positioning request and finish the search screen, while id 100 sends the app to the
        // desktop.
        owner.popup.addItem(owner.showPositioning ? 103 : 100, R.drawable.menu_send_to_desktop, R.string.menu_recent_first);
        owner.popup.addItem(101, R.drawable.menu_ignore, R.string.menu_ignore);
        owner.popup.addItem(102, R.drawable.menu_force_stop, R.string.menu_force_stop);
        owner.popup.show();
    }
}
