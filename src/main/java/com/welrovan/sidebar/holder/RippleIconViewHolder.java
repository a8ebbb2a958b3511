/*
 * Sets up the edit header row. It first pushes the container down when the status bar is taller
 * than 60, then chooses the label's color and visibility and the icon's drawable from the
 * background style. Style 3 also gives the container a card background and 10 dp side margins.
 * Style 4 tints the dark edit drawable with the accent color when one exists. Any other style
 * keeps the inflated look.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.LayoutUtils;
import com.welrovan.sidebar.view.RippleView;

import app.common.text.util.CalendarTextUtil;

public class RippleIconViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout container;
    public ImageView icon;
    public TextView label;
    public RippleView ripple;

    public RippleIconViewHolder(Context context, View view) {
        super(view);
        this.container = (RelativeLayout) view.findViewById(R.id.edit_container);
        this.ripple = (RippleView) view.findViewById(R.id.edit_ripple);
        this.label = (TextView) view.findViewById(R.id.edit_label);
        this.icon = (ImageView) view.findViewById(R.id.edit_icon);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.edit_header_layout);
        // The amount by which the status bar height exceeds 60 becomes the container's top margin.
        // For example, 84 gives a margin of 24, while 60 or less leaves the margin unchanged.
        int statusBarHeight = LayoutUtils.getStatusBarHeight(context);
        if (statusBarHeight > 60) {
            ((ViewGroup.MarginLayoutParams) this.container.getLayoutParams()).topMargin = statusBarHeight - 60;
        }
        int backgroundStyle = SiderBarConfigActivity.getBackgroundStyle(context);
        // Style 1 makes the label INVISIBLE, which keeps its space, while style 4 uses GONE, which
        // removes it from layout; both set it to white (-1).
        if (backgroundStyle == 1) {
            this.label.setVisibility(View.INVISIBLE);
            this.label.setTextColor(-1);
            Drawable drawable = context.getResources().getDrawable(R.drawable.sidebar_edit_dark);
            this.icon.setBackgroundDrawable(drawable);
        } else if (backgroundStyle != 2) {
            // The nesting sends style 2 to the final else branch, style 3 to the card block, and
            // style 4 to the accent block.
            if (backgroundStyle != 3) {
                if (backgroundStyle != 4) {
                    return;
                }
                this.label.setVisibility(View.GONE);
                this.label.setTextColor(-1);
                // An accent of -1 means no tint, so the dark edit drawable is used as loaded;
                // otherwise the accent is drawn over it with SRC_ATOP.
                int accentColor = LayoutUtils.getAccentColor(context, 3);
                Drawable drawable2 = context.getResources().getDrawable(R.drawable.sidebar_edit_dark);
                if (accentColor != -1) {
                    drawable2.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
                }
                this.icon.setBackgroundDrawable(drawable2);
                return;
            }
            // Style 3 uses the card header background and side margins in dp, not the raw pixels
            // used by other card rows.
            this.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_day_header));
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.container.getLayoutParams();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            marginLayoutParams.leftMargin = LayoutUtils.dpToPx(10.0f, displayMetrics);
            marginLayoutParams.rightMargin = LayoutUtils.dpToPx(10.0f, displayMetrics);
            CalendarTextUtil.applyTextColor(context, R.color.sidebar_card_title, this.label);
            this.icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_edit_day));
        } else {
            // Style 2 gives the label the dark text color and the icon the light edit drawable.
            CalendarTextUtil.applyTextColor(context, R.color.sidebar_text_dark, this.label);
            this.icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_edit_light));
        }
    }
}
