/*
 * Holds a row whose container wraps an inner RecyclerView of tools, and styles the container once
 * from the background style. Styles 1 and 2 append a full-width divider. Style 3 gives a card
 * background and 20-pixel margins. Style 4 clears the side margins, adds a top margin and a
 * bottom-aligned inset divider tinted by the accent color. Any other style leaves the layout as
 * inflated. The holder sets no adapter or layout manager on the inner list; the public list field
 * is left for the caller to fill.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.LayoutUtils;

public class NestedListViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public RecyclerView list;

    public NestedListViewHolder(Context context, View view) {
        super(view);
        this.container = (RelativeLayout) view.findViewById(R.id.tools_container);
        this.list = (RecyclerView) view.findViewById(R.id.tools_list);
        int backgroundStyle = SiderBarConfigActivity.getBackgroundStyle(context);
        // Style 1 appends a divider that uses the sidebar_divider_left height, thin side margins
        // and the dark divider color.
        if (backgroundStyle == 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) context.getResources().getDimension(R.dimen.sidebar_divider_left));
            layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.sidebar_divider_thin);
            layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.sidebar_divider_thin);
            View view2 = new View(context);
            view2.setBackgroundColor(context.getResources().getColor(R.color.sidebar_divider_dark));
            this.container.addView(view2, layoutParams);
        } else if (backgroundStyle != 2) {
            if (backgroundStyle != 3) {
                if (backgroundStyle != 4) {
                    return;
                }
                // The cast requires the container's parent to supply margin-capable layout params.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.container.getLayoutParams();
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                marginLayoutParams.leftMargin = 0;
                marginLayoutParams.rightMargin = 0;
                // Style 4 removes the side margins but adds 8 dp at the top, converted with the
                // screen's display metrics.
                marginLayoutParams.topMargin = LayoutUtils.dpToPx(8.0f, displayMetrics);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, (int) context.getResources().getDimension(R.dimen.sidebar_divider_left));
                // align the divider to the parent's bottom
                layoutParams2.addRule(12);
                // The divider is inset on both sides by the sidebar_divider_inset dimension,
                // unlike the full-width dividers used by styles 1 and 2.
                layoutParams2.leftMargin = (int) context.getResources().getDimension(R.dimen.sidebar_divider_inset);
                layoutParams2.rightMargin = (int) context.getResources().getDimension(R.dimen.sidebar_divider_inset);
                View view3 = new View(context);
                // An accent result of -1 keeps the plain dark divider color; any other value is
                // blended with that color.
                int accentColor = LayoutUtils.getAccentColor(context, 3);
                int color = context.getResources().getColor(R.color.sidebar_divider_dark);
                if (accentColor != -1) {
                    color = LayoutUtils.blendColors(accentColor, color);
                }
                view3.setBackgroundColor(color);
                this.container.addView(view3, layoutParams2);
                // Returning here keeps style 4 from running the style 3 card code below.
                return;
            }
            // Style 3 sets a card background and left, right and bottom margins of 20 raw pixels.
            this.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_day_list));
            ((ViewGroup.MarginLayoutParams) this.container.getLayoutParams()).leftMargin = 20;
            ((ViewGroup.MarginLayoutParams) this.container.getLayoutParams()).rightMargin = 20;
            ((ViewGroup.MarginLayoutParams) this.container.getLayoutParams()).bottomMargin = 20;
        } else {
            // Style 2 appends a full-width divider with no side margins, using the
            // sidebar_divider_dark height.
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, (int) context.getResources().getDimension(R.dimen.sidebar_divider_dark));
            View view4 = new View(context);
            view4.setBackgroundColor(context.getResources().getColor(R.color.sidebar_dark_divider));
            this.container.addView(view4, layoutParams3);
        }
    }
}
