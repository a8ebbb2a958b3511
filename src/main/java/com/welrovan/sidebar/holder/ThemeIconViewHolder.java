/*
 * Styles a loading row by background style, setting the label color and the icon's background
 * drawable. For styles 3 and 4 it also sets the container's side margins, and for style 3 its
 * background. Nested early returns make each style leave after its own block. Style 1 falls
 * through to the code at the end, and any other style returns with the layout unchanged.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.LayoutUtils;

public class ThemeIconViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout container;
    public ImageView icon;
    public TextView label;

    public ThemeIconViewHolder(Context context, View view) {
        super(view);
        this.icon = (ImageView) view.findViewById(R.id.loading_icon);
        this.label = (TextView) view.findViewById(R.id.loading_label);
        this.container = (FrameLayout) view.findViewById(R.id.loading_container);
        int backgroundStyle = SiderBarConfigActivity.getBackgroundStyle(context);
        // Style 1 goes to the code at the end, style 2 to the first return block, style 3 to the
        // card block, and style 4 to the innermost block.
        if (backgroundStyle != 1) {
            if (backgroundStyle != 2) {
                if (backgroundStyle != 3) {
                    if (backgroundStyle != 4) {
                        return;
                    }
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.container.getLayoutParams();
                    // Style 4 uses 10 dp side margins, while style 3 uses 20 raw pixels.
                    marginLayoutParams.leftMargin = LayoutUtils.dpToPx(10.0f, context.getResources().getDisplayMetrics());
                    marginLayoutParams.rightMargin = LayoutUtils.dpToPx(10.0f, context.getResources().getDisplayMetrics());
                    // An accent of -1 means none, and the label falls back to white (-1).
                    int accentColor = LayoutUtils.getAccentColor(context, 3);
                    if (accentColor != -1) {
                        this.label.setTextColor(accentColor);
                    } else {
                        this.label.setTextColor(-1);
                    }
                    // Styles 1 and 4 use the dark loading background for the icon; styles 2 and 3
                    // use the light one.
                    this.icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_loading_bg_dark));
                    return;
                }
                // Style 3 gives the container the card header background and uses the card title
                // color for the label.
                this.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_day_header));
                ((ViewGroup.MarginLayoutParams) this.container.getLayoutParams()).leftMargin = 20;
                ((ViewGroup.MarginLayoutParams) this.container.getLayoutParams()).rightMargin = 20;
                this.label.setTextColor(context.getResources().getColor(R.color.sidebar_card_title));
                ImageView imageView = this.icon;
                imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_loading_bg_light));
                return;
            }
            // Style 2 changes only the label color and the icon background; it leaves the
            // container as inflated.
            this.label.setTextColor(context.getResources().getColor(R.color.sidebar_text_dark));
            ImageView imageView2 = this.icon;
            imageView2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_loading_bg_light));
            return;
        }
        // Style 1 sets a white label (-1) and the dark loading background, with no margin change.
        this.label.setTextColor(-1);
        ImageView imageView3 = this.icon;
        imageView3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_loading_bg_dark));
    }
}
