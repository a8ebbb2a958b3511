/*
 * Feeds the sidebar tool grid from a list of BubbleTextView items, reusing each item's top
 * compound drawable and text for its cell. Positions 0 to 4 are fixed tools (flashlight, camera,
 * calculator, ring, eye protection), and later positions launch apps. Each bind attaches new
 * listeners that hold this adapter. Those listeners share state through the package-private fields
 * here: the chosen filter helper with useList, permissionGranted and the camera handle.
 */
package com.welrovan.sidebar.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import Utils.PrefsUtils;

import com.welrovan.sidebar.BubbleTextView;
import com.welrovan.sidebar.R;
import com.welrovan.sidebar.holder.TextIconViewHolder;
import com.welrovan.sidebar.utils.LayoutUtils;
import com.welrovan.sidebar.view.SidebarCompatView;
import com.welrovan.sidebar.view.SidebarPanelView;

import java.util.List;

public class ToolsAdapter extends RecyclerView.Adapter {
    SidebarPanelView dialogHelper;
    List<BubbleTextView> items;
    SidebarCompatView listHelper;
    LayoutInflater inflater;
    /**
     * Starts true; the eye-protection listener resets it on each tap, and the overlay dialog
     * listeners change it afterwards.
     */
    boolean permissionGranted;
    /**
     * CameraClickListener stops, releases and clears this before opening the camera app.
     */
    Camera camera;
    Context context;
    /**
     * The most recently bound holder; refreshItems only uses it as a sign that at least one bind
     * has happened.
     */
    private TextIconViewHolder holder;
    /**
     * True when listHelper is the active filter helper and false when dialogHelper is;
     * EyeProtectClickListener sets them together.
     */
    boolean useList;

    public ToolsAdapter(Context context, List<BubbleTextView> items) {
        this.permissionGranted = true;
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Position 0 gets the single-cell layout and every other position the regular one,
        // following getItemViewType.
        if (viewType == 1) {
            return new TextIconViewHolder(this.context,
                    this.inflater.inflate(R.layout.sidebar_item_single_layout, parent, false));
        }
        return new TextIconViewHolder(this.context,
                this.inflater.inflate(R.layout.sidebar_item_layout, parent, false));
    }

    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        return 2;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Drawable drawable;
        int colorInt;
        this.holder = (TextIconViewHolder) holder;

        // For a null item, the recycled cell keeps whatever it showed before, including its old
        // listener.
        if (this.items.get(position) != null) {
            // Index 1 of getCompoundDrawables is the top drawable.
            drawable = this.items.get(position).getCompoundDrawables()[1];
            colorInt = LayoutUtils.getTintColor(this.context, 3);

            // Only the fixed tool icons (positions 0 to 4) are tinted, and only when getTintColor
            // did not return -1; app icons keep their own colors.
            if ( position < 5 && colorInt != -1) {
                drawable.setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP);
            }
            // Holders are recycled, so the ImageView's own filter is cleared; position 4 then
            // reapplies one from the stored setting.
            this.holder.icon.clearColorFilter();
            this.holder.icon.setImageDrawable(drawable);
            this.holder.label.setText(this.items.get(position).getText());

            if (position == 0) {
                SharedPreferences prefs = this.context.getSharedPreferences("torch_config", 0);
                this.holder.container.setOnClickListener(new FlashlightClickListener(this, prefs));
                return;
            } else if (position == 1) {
                this.holder.container.setOnClickListener(new CameraClickListener(this));
                return;
            } else if (position == 2) {
                this.holder.container.setOnClickListener(new CalcClickListener(this));
                return;
            } else if (position == 3) {
                this.holder.container.setOnClickListener(new RingClickListener(this));
                return;
            } else if (position == 4) {
                // The icon is green while eye protection is on; otherwise it takes colorInt as
                // returned.
                if (PrefsUtils.isEyeProtectionEnabled(this.context)) {
                    this.holder.icon.setColorFilter(Color.parseColor("#69DF4D"));
                } else {
                    this.holder.icon.setColorFilter(colorInt);
                }
                this.holder.container.setOnClickListener(new EyeProtectClickListener(this, this.holder));
                this.holder.container.setOnLongClickListener(new EyeProtectLongClickListener(this));
                return;
            } else {
                // After the fixed tools, the item's stored package and class names drive the
                // launch.
                BubbleTextView view = this.items.get(position);
                this.holder.container.setOnClickListener(new AppLaunchClickListener(this, view));
            }
        }
    }

    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    /**
     * Skips the refresh until something has been bound.
     */
    public void refreshItems() {
        if (this.holder != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * Hides the filter through whichever helper the last eye-protection tap chose. Such a tap must
     * have happened first, since before it both helper fields are null.
     */
    static void refreshState(ToolsAdapter toolsAdapter) {
        if (toolsAdapter.useList) {
            toolsAdapter.listHelper.hideFilter();
        } else {
            toolsAdapter.dialogHelper.hideFilter();
        }
    }
}
