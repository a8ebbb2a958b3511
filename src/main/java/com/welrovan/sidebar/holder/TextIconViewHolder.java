/*
 * Colors a tool's label and sets the row background from the background style. Styles 1 and 4
 * share an accent-or-white label. Style 3 uses the card title color, and every other style,
 * including unknown values, uses the dark text color. Styles 1, 3 and 4 get the dark row
 * background, style 2 the light one, and any other style keeps its inflated background.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.LayoutUtils;

public class TextIconViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public ImageView icon;
    public TextView label;

    public TextIconViewHolder(Context context, View view) {
        super(view);
        this.icon = (ImageView) view.findViewById(R.id.tool_icon);
        this.label = (TextView) view.findViewById(R.id.tool_label);
        this.container = (LinearLayout) view.findViewById(R.id.tool_container);
        int backgroundStyle = SiderBarConfigActivity.getBackgroundStyle(context);
        if (backgroundStyle == 1 || backgroundStyle == 4) {
            // A result of -1 is treated as no accent, and the label falls back to white (-1).
            int accentColor = LayoutUtils.getAccentColor(context, 3);
            if (accentColor != -1) {
                this.label.setTextColor(accentColor);
            } else {
                this.label.setTextColor(-1);
            }
        } else {
            TextView textView = this.label;
            // Any style other than 1, 3 and 4 gets the dark text color, so unknown styles get it
            // too.
            textView.setTextColor(context.getResources().getColor(backgroundStyle == 3 ? R.color.sidebar_card_title : R.color.sidebar_text_dark));
        }
        // Style 3 uses the dark row background even though its label uses the card title color.
        if (backgroundStyle == 1 || backgroundStyle == 3 || backgroundStyle == 4) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_row_bg_dark));
        } else if (backgroundStyle == 2) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_row_bg_light));
        }
    }
}
