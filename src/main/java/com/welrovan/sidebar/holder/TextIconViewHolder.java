package com.welrovan.sidebar.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.LayoutUtils;

/**
 * Labels and backs a text-with-icon row for the sidebar background style.
 */
public class TextIconViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public ImageView icon;
    public TextView label;

    public TextIconViewHolder(Context context, View view) {
        super(view);
        this.icon = (ImageView) view.findViewById(2131297282);
        this.label = (TextView) view.findViewById(2131298433);
        this.container = (LinearLayout) view.findViewById(2131298333);
        int backgroundStyle = SiderBarConfigActivity.getBackgroundStyle(context);
        // Styles 1 and 4 use the accent for the label, or white when the lookup returns -1.
        if (backgroundStyle == 1 || backgroundStyle == 4) {
            int accentColor = LayoutUtils.getAccentColor(context, 3);
            if (accentColor != -1) {
                this.label.setTextColor(accentColor);
            } else {
                this.label.setTextColor(-1);
            }
        } else {
            TextView textView = this.label;
            // Every other style, including unknown values, reaches this resource lookup.
            textView.setTextColor(context.getResources().getColor(backgroundStyle == 3 ? 2131100013 : 2131099981));
        }
        // Style 2 has its own background; unknown styles keep the inflated one.
        if (backgroundStyle == 1 || backgroundStyle == 3 || backgroundStyle == 4) {
            view.setBackgroundDrawable(context.getResources().getDrawable(2131232086));
        } else if (backgroundStyle == 2) {
            view.setBackgroundDrawable(context.getResources().getDrawable(2131232087));
        }
    }
}
