/*
 * Caches the views of the cleanup-tool row and restyles it once, in the constructor, from the
 * integer background style returned by SiderBarConfigActivity.getBackgroundStyle. Styles 1 to 4
 * each take their own branch, which recolors or hides the title, appends a divider view to the
 * container, or changes margins and background. Any other style leaves the inflated layout as it
 * is. After construction, callers can fetch the CleanupToolView and use setExpanded to show the
 * row at a fixed 115 dp height or collapse it to zero size.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.LayoutUtils;
import com.welrovan.sidebar.view.CleanupToolView;

import app.common.text.util.CalendarTextUtil;

public class CleanupToolViewHolder extends RecyclerView.ViewHolder {
    private CleanupToolView cleanupView;
    private RelativeLayout container;
    /**
     * Kept only so setExpanded can read display metrics when it converts 115 dp to pixels.
     */
    Context context;
    public TextView title;

    /**
     * The style is read only here, so changing it later does not restyle a holder that already
     * exists; a new holder must be created to pick up a new style.
     */
    public CleanupToolViewHolder(Context context, View view) {
        super(view);
        this.container = (RelativeLayout) view.findViewById(R.id.cleanup_container);
        this.cleanupView = (CleanupToolView) view.findViewById(R.id.cleanup_tool_view);
        this.title = (TextView) view.findViewById(R.id.cleanup_title);
        this.context = context;
        int backgroundStyle = SiderBarConfigActivity.getBackgroundStyle(context);
        // Style 1 sets the title to white (-1) and appends a full-width divider with thin side
        // margins as the container's last child.
        if (backgroundStyle == 1) {
            this.title.setTextColor(-1);
            // Width -1 is MATCH_PARENT; the height comes from the sidebar_divider_left dimension,
            // and the cast to int drops any fractional pixel.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) context.getResources().getDimension(R.dimen.sidebar_divider_left));
            layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.sidebar_divider_thin);
            layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.sidebar_divider_thin);
            View view2 = new View(context);
            view2.setBackgroundColor(context.getResources().getColor(R.color.sidebar_divider_dark));
            this.container.addView(view2, layoutParams);
        } else if (backgroundStyle != 2) {
            if (backgroundStyle != 3) {
                if (backgroundStyle != 4) {
                    // Any style outside 1 to 4 returns here, so no divider, margin or color change
                    // is applied.
                    return;
                }
                // Style 4 hides the title, gives the tool view 20 dp above and below, and sets 10
                // dp side margins and no vertical margins on the container.
                this.title.setVisibility(View.GONE);
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                ((ViewGroup.MarginLayoutParams) this.cleanupView.getLayoutParams()).topMargin = LayoutUtils.dpToPx(20.0f, displayMetrics);
                ((ViewGroup.MarginLayoutParams) this.cleanupView.getLayoutParams()).bottomMargin = LayoutUtils.dpToPx(20.0f, displayMetrics);
                // The cast requires the container's parent to supply margin-capable layout params;
                // otherwise it throws ClassCastException.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.container.getLayoutParams();
                marginLayoutParams.leftMargin = LayoutUtils.dpToPx(10.0f, displayMetrics);
                marginLayoutParams.rightMargin = LayoutUtils.dpToPx(10.0f, displayMetrics);
                marginLayoutParams.bottomMargin = LayoutUtils.dpToPx(0.0f, displayMetrics);
                marginLayoutParams.topMargin = LayoutUtils.dpToPx(0.0f, displayMetrics);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, (int) context.getResources().getDimension(R.dimen.sidebar_divider_left));
                // align the divider to the parent's bottom
                layoutParams2.addRule(12);
                View view3 = new View(context);
                // A result of -1 is treated as no accent, which keeps the plain dark divider
                // color; any other value is blended with that color first.
                int accentColor = LayoutUtils.getAccentColor(context, 3);
                int color = context.getResources().getColor(R.color.sidebar_divider_dark);
                if (accentColor != -1) {
                    color = LayoutUtils.blendColors(accentColor, color);
                }
                view3.setBackgroundColor(color);
                this.container.addView(view3, layoutParams2);
            } else {
                // Style 3 gives the container a card background, applies the card title color, and
                // sets left, right and bottom margins.
                CalendarTextUtil.applyTextColor(context, R.color.sidebar_card_title, this.title);
                this.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_day_memory));
                ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) this.container.getLayoutParams();
                // These margins are raw pixels, not converted from dp, so their physical size
                // changes with screen density.
                containerParams.leftMargin = 20;
                containerParams.rightMargin = 20;
                containerParams.bottomMargin = 20;
            }
        } else {
            // Style 2 uses the dark text color and a divider whose height comes from
            // sidebar_divider_dark, with no side margins.
            TextView textView = this.title;
            textView.setTextColor(context.getResources().getColor(R.color.sidebar_text_dark));
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, (int) context.getResources().getDimension(R.dimen.sidebar_divider_dark));
            View view4 = new View(context);
            view4.setBackgroundColor(context.getResources().getColor(R.color.sidebar_dark_divider));
            this.container.addView(view4, layoutParams3);
        }
    }

    /**
     * Returns the cached tool view, which is null only if the layout has no view with that id.
     */
    public CleanupToolView getCleanupView() {
        if (this.cleanupView == null) {
            return null;
        }
        return this.cleanupView;
    }

    /**
     * True shows the row at 115 dp high and full width. False hides it with GONE and sets its size
     * to 0 by 0, so the list gives it no space.
     */
    public void setExpanded(boolean z) {
        // The cast assumes the item view already carries params created by a RecyclerView, which
        // means the holder must be bound before this is called.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
        if (z) {
            layoutParams.height = LayoutUtils.dpToPx(115.0f, this.context.getResources().getDisplayMetrics());
            layoutParams.width = -1;
            this.itemView.setVisibility(View.VISIBLE);
        } else {
            this.itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        // The changed params must be set again so that the view requests a new layout; changing
        // the fields alone does not trigger one.
        this.itemView.setLayoutParams(layoutParams);
    }
}
