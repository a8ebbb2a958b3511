package com.welrovan.sidebar.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.LayoutUtils;

import app.common.text.util.CalendarTextUtil;

/**
 * Applies style-specific text, divider and background colors to a color item row; the second chain
 * sets the row background for styles 1 to 3 only.
 */
public class ColorItemViewHolder extends RecyclerView.ViewHolder {
    public View dividerBottom;
    public View dividerTop;
    public ImageView icon;
    public LinearLayout itemLayout;
    public TextView primaryText;
    public TextView secondaryText;
    public TextView tertiaryText;

    public ColorItemViewHolder(Context context, View view) {
        super(view);
        this.primaryText = (TextView) view.findViewById(2131297512);
        this.secondaryText = (TextView) view.findViewById(2131297509);
        this.icon = (ImageView) view.findViewById(2131297511);
        this.tertiaryText = (TextView) view.findViewById(2131297508);
        this.itemLayout = (LinearLayout) view.findViewById(2131297852);
        this.dividerTop = view.findViewById(2131297504);
        this.dividerBottom = view.findViewById(2131297260);
        int backgroundStyle = SiderBarConfigActivity.getBackgroundStyle(context);
        if (backgroundStyle != 1) {
            if (backgroundStyle == 2) {
                CalendarTextUtil.applyTextColor(context, 2131099933, this.primaryText);
                this.secondaryText.setTextColor(context.getResources().getColor(2131099931));
                CalendarTextUtil.applyTextColor(context, 2131099931, this.tertiaryText);
                this.dividerTop.setBackgroundColor(context.getResources().getColor(2131099931));
                this.dividerBottom.setBackgroundColor(context.getResources().getColor(2131099928));
            } else if (backgroundStyle != 3) {
                if (backgroundStyle == 4) {
                    ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin = LayoutUtils.dpToPx(10.0f, context.getResources().getDisplayMetrics());
                    ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin = LayoutUtils.dpToPx(10.0f, context.getResources().getDisplayMetrics());
                    int accentColor = LayoutUtils.getAccentColor(context, 3);
                    // With an accent, every text and the top divider take it, while the bottom
                    // divider mixes it with the base divider color.
                    if (accentColor != -1) {
                        this.primaryText.setTextColor(accentColor);
                        this.secondaryText.setTextColor(accentColor);
                        this.tertiaryText.setTextColor(accentColor);
                        this.dividerTop.setBackgroundColor(accentColor);
                        this.dividerBottom.setBackgroundColor(LayoutUtils.blendColors(accentColor, context.getResources().getColor(2131099929)));
                    } else {
                        CalendarTextUtil.applyTextColor(context, 2131100011, this.primaryText);
                        this.secondaryText.setTextColor(context.getResources().getColor(2131100011));
                        CalendarTextUtil.applyTextColor(context, 2131100011, this.tertiaryText);
                        this.dividerTop.setBackgroundColor(context.getResources().getColor(2131100011));
                        this.dividerBottom.setBackgroundColor(context.getResources().getColor(2131099929));
                    }
                }
            } else {
                // This background is set again by the chain below, so both places must be changed
                // together.
                view.setBackgroundDrawable(context.getResources().getDrawable(2131232674));
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin = 20;
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin = 20;
                CalendarTextUtil.applyTextColor(context, 2131099933, this.primaryText);
                this.secondaryText.setTextColor(context.getResources().getColor(2131100013));
                CalendarTextUtil.applyTextColor(context, 2131100013, this.tertiaryText);
                this.dividerTop.setBackgroundColor(context.getResources().getColor(2131100013));
                this.dividerBottom.setBackgroundColor(context.getResources().getColor(2131099928));
            }
        } else {
            this.primaryText.setTextColor(-1);
            this.secondaryText.setTextColor(context.getResources().getColor(2131099932));
            CalendarTextUtil.applyTextColor(context, 2131099932, this.tertiaryText);
            this.dividerTop.setBackgroundColor(context.getResources().getColor(2131099932));
            this.dividerBottom.setBackgroundColor(context.getResources().getColor(2131099929));
        }
        // Style 4 is absent here on purpose of the code path: it keeps whatever background the
        // layout inflated.
        if (backgroundStyle == 1) {
            view.setBackgroundDrawable(context.getResources().getDrawable(2131232086));
        } else if (backgroundStyle == 2) {
            view.setBackgroundDrawable(context.getResources().getDrawable(2131232087));
        } else if (backgroundStyle == 3) {
            view.setBackgroundDrawable(context.getResources().getDrawable(2131232674));
        }
    }
}
