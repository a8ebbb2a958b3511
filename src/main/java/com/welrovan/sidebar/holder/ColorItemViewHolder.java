/*
 * Caches the text, image and divider views of a list row and colors them once, from the background
 * style read in the constructor. The first branch over styles 1 to 4 sets the colors of the text
 * and dividers, and for styles 3 and 4 it also sets side margins. A second pass then sets the
 * row's background drawable, but only for styles 1, 2 and 3. Style 4 keeps its inflated
 * background. Any other style skips both steps and keeps every inflated color.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.LayoutUtils;

import app.common.text.util.CalendarTextUtil;

public class ColorItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * The fields are public so that binding code can set text, images and visibility on them
     * directly.
     */
    public View dividerBottom;
    public View dividerTop;
    public ImageView icon;
    public LinearLayout itemLayout;
    public TextView primaryText;
    public TextView secondaryText;
    public TextView tertiaryText;

    /**
     * The style is read once, so a holder keeps the colors chosen at creation even after the
     * setting changes.
     */
    public ColorItemViewHolder(Context context, View view) {
        super(view);
        this.primaryText = (TextView) view.findViewById(R.id.news_title);
        this.secondaryText = (TextView) view.findViewById(R.id.news_source);
        this.icon = (ImageView) view.findViewById(R.id.news_image);
        this.tertiaryText = (TextView) view.findViewById(R.id.news_time);
        this.itemLayout = (LinearLayout) view.findViewById(R.id.news_item_layout);
        this.dividerTop = view.findViewById(R.id.news_divider_top);
        this.dividerBottom = view.findViewById(R.id.news_divider_bottom);
        int backgroundStyle = SiderBarConfigActivity.getBackgroundStyle(context);
        // Style 1 goes to the final else branch, style 2 to the next line, style 3 to the card
        // branch, and style 4 to the accent branch; any other style changes nothing here.
        if (backgroundStyle != 1) {
            if (backgroundStyle == 2) {
                // Style 2 uses the primary text color for the title, the secondary color for the
                // other two texts and the top divider, and the light color for the bottom divider.
                CalendarTextUtil.applyTextColor(context, R.color.sidebar_text_primary, this.primaryText);
                this.secondaryText.setTextColor(context.getResources().getColor(R.color.sidebar_text_secondary));
                CalendarTextUtil.applyTextColor(context, R.color.sidebar_text_secondary, this.tertiaryText);
                this.dividerTop.setBackgroundColor(context.getResources().getColor(R.color.sidebar_text_secondary));
                this.dividerBottom.setBackgroundColor(context.getResources().getColor(R.color.sidebar_divider_light));
            } else if (backgroundStyle != 3) {
                if (backgroundStyle == 4) {
                    ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin = LayoutUtils.dpToPx(10.0f, context.getResources().getDisplayMetrics());
                    ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin = LayoutUtils.dpToPx(10.0f, context.getResources().getDisplayMetrics());
                    // The accent lookup returns -1 when there is no accent. Otherwise all three
                    // texts and the top divider take the accent, and the bottom divider takes a
                    // blend of the accent and the dark divider color.
                    int accentColor = LayoutUtils.getAccentColor(context, 3);
                    if (accentColor != -1) {
                        this.primaryText.setTextColor(accentColor);
                        this.secondaryText.setTextColor(accentColor);
                        this.tertiaryText.setTextColor(accentColor);
                        this.dividerTop.setBackgroundColor(accentColor);
                        this.dividerBottom.setBackgroundColor(LayoutUtils.blendColors(accentColor, context.getResources().getColor(R.color.sidebar_divider_dark)));
                    } else {
                        // With no accent, every text and the top divider use the night text color,
                        // and the bottom divider uses the plain dark divider color.
                        CalendarTextUtil.applyTextColor(context, R.color.sidebar_text_night, this.primaryText);
                        this.secondaryText.setTextColor(context.getResources().getColor(R.color.sidebar_text_night));
                        CalendarTextUtil.applyTextColor(context, R.color.sidebar_text_night, this.tertiaryText);
                        this.dividerTop.setBackgroundColor(context.getResources().getColor(R.color.sidebar_text_night));
                        this.dividerBottom.setBackgroundColor(context.getResources().getColor(R.color.sidebar_divider_dark));
                    }
                }
            } else {
                // Style 3 sets a card background and 20-pixel side margins, given in raw pixels
                // rather than dp. The second pass below sets the same drawable again.
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_day));
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin = 20;
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin = 20;
                CalendarTextUtil.applyTextColor(context, R.color.sidebar_text_primary, this.primaryText);
                this.secondaryText.setTextColor(context.getResources().getColor(R.color.sidebar_card_title));
                CalendarTextUtil.applyTextColor(context, R.color.sidebar_card_title, this.tertiaryText);
                this.dividerTop.setBackgroundColor(context.getResources().getColor(R.color.sidebar_card_title));
                this.dividerBottom.setBackgroundColor(context.getResources().getColor(R.color.sidebar_divider_light));
            }
        } else {
            // Style 1 sets the title to white (-1) and uses the night secondary color for the
            // other texts and the top divider.
            this.primaryText.setTextColor(-1);
            this.secondaryText.setTextColor(context.getResources().getColor(R.color.sidebar_text_secondary_night));
            CalendarTextUtil.applyTextColor(context, R.color.sidebar_text_secondary_night, this.tertiaryText);
            this.dividerTop.setBackgroundColor(context.getResources().getColor(R.color.sidebar_text_secondary_night));
            this.dividerBottom.setBackgroundColor(context.getResources().getColor(R.color.sidebar_divider_dark));
        }
        // The second pass picks a row background for styles 1 to 3 only, which leaves the inflated
        // background for style 4 and for any other style.
        if (backgroundStyle == 1) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_row_bg_dark));
        } else if (backgroundStyle == 2) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_row_bg_light));
        } else if (backgroundStyle == 3) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_day));
        }
    }
}
