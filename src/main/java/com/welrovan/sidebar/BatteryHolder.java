/*
 * Builds and restyles the battery card row of a RecyclerView. The constructor finds the card's
 * views, reads the background style from SiderBarConfigActivity and applies one of four looks.
 * Styles 1, 2 and 4 then add a bottom divider View to the container, while style 3 and any other
 * value return before that step. setExpanded later shows the row at a fixed height or collapses it
 * to nothing, using the context kept by the constructor.
 */
package com.welrovan.sidebar;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.utils.LayoutUtils;
import com.welrovan.sidebar.view.BatteryManageView;
import app.common.text.util.CalendarTextUtil;

public class BatteryHolder extends RecyclerView.ViewHolder {
    private RelativeLayout container;

    private BatteryManageView batteryView;

    private TextView subtitleText;

    public TextView titleText;

    private View rootView;

    /**
     * Kept for setExpanded, which needs display metrics after construction.
     */
    Context context;


    public BatteryHolder(Context context, View rootView) {
        super(rootView);
        container = (RelativeLayout) rootView.findViewById(R.id.layout_temperature);
        batteryView = (BatteryManageView) rootView.findViewById(R.id.img_temperature);
        this.rootView = rootView;
        titleText = (TextView) rootView.findViewById(R.id.tv_temperature_title);
        subtitleText = (TextView) rootView.findViewById(R.id.tv_temperature_des);
        this.context = context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int dpi = displayMetrics.densityDpi;
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        RelativeLayout.LayoutParams params;
        View view;
        Math.sqrt((double) ((width * width) + (height * height)));
        // Every branch that falls through must assign both params and view, because the divider
        // step after the chain uses them.
        int backgroundStyle = SiderBarConfigActivity.getBackgroundStyle(context);
        int tint = 0;
        if (backgroundStyle == 1) {
            subtitleText.setVisibility(View.GONE);
            titleText.setTextColor(-1);
            // The divider spans the parent width with a height from a dimension resource; style 1
            // also insets it on both sides by divider_line_left_space.
            params = new RelativeLayout.LayoutParams(-1, (int) context.getResources().getDimension(R.dimen.divider_line_thin_width));
            params.addRule(12);
            params.leftMargin = (int) context.getResources().getDimension(R.dimen.divider_line_left_space);
            params.rightMargin = (int) context.getResources().getDimension(R.dimen.divider_line_left_space);
            view = new View(context);
            tint = context.getResources().getColor(R.color.divider2);
        } else if (backgroundStyle == 2) {
            subtitleText.setVisibility(View.VISIBLE);
            titleText.setTextColor(context.getResources().getColor(R.color.text_light_bg_title3));
            params = new RelativeLayout.LayoutParams(-1, (int) context.getResources().getDimension(R.dimen.divider_line_dark_width));
            params.addRule(12);
            view = new View(context);
            tint = context.getResources().getColor(R.color.sidebar_dark_divider);
        } else if (backgroundStyle == 3) {
            // Style 3 turns the container into a card using raw pixel values (20 px margins, 250
            // px around the subtitle, not dp) and returns, so no divider is added.
            CalendarTextUtil.applyTextColor(context, R.color.sidebar_card_title, titleText);
            container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_daily_day));
            ViewGroup.MarginLayoutParams params4 = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            params4.leftMargin = 20;
            params4.rightMargin = 20;
            params4.bottomMargin = 20;
            subtitleText.setVisibility(View.VISIBLE);
            CalendarTextUtil.applyTextColor(context, R.color.sidebar_card_subtitle, subtitleText);
            subtitleText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_daily_day_red_bg));
            ViewGroup.MarginLayoutParams params5 = (ViewGroup.MarginLayoutParams) subtitleText.getLayoutParams();
            params5.leftMargin = 250;
            params5.rightMargin = 250;
            subtitleText.setPadding(0, 10, 0, 10);
            return;
        } else if (backgroundStyle == 4) {
            // Style 4 hides the title, sets margins from dp, moves the battery view 5 dp in, and
            // fully styles the subtitle (colour, size, text, background) even though it stays
            // hidden here.
            titleText.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams params6 = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            params6.leftMargin = LayoutUtils.dpToPx(10.0f, dm);
            params6.rightMargin = LayoutUtils.dpToPx(10.0f, dm);
            params6.bottomMargin = LayoutUtils.dpToPx(0.0f, dm);
            RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) batteryView.getLayoutParams();
            params7.leftMargin = LayoutUtils.dpToPx(5.0f, dm);
            batteryView.setLayoutParams(params7);
            subtitleText.setVisibility(View.GONE);
            CalendarTextUtil.applyTextColor(context, R.color.sidebar_card_subtitle_night, subtitleText);
            subtitleText.setTextSize(2, 15.0f);
            subtitleText.setText(context.getResources().getText(R.string.mm_battery_manage_low_usage));
            subtitleText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_daily_month_title_bg));
            RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) subtitleText.getLayoutParams();
            params8.bottomMargin = LayoutUtils.dpToPx(15.0f, dm);
            params8.width = LayoutUtils.dpToPx(125.0f, dm);
            params8.height = LayoutUtils.dpToPx(32.0f, dm);
            subtitleText.setLayoutParams(params8);
            params = new RelativeLayout.LayoutParams(-1, (int) context.getResources().getDimension(R.dimen.divider_line_thin_width));
            params.addRule(12);
            view = new View(context);

            // A result of -1 keeps the plain divider2 colour; any other index recolours it through
            // applyTint.
            int index = LayoutUtils.findTintIndex(context,3);
            tint = context.getResources().getColor(R.color.divider2);
            if(index != -1) {
                tint = LayoutUtils.applyTint(index,tint);
            }
        } else {
            // Unknown styles leave the inflated layout untouched.
            return;
        }
        view.setBackgroundColor(tint);
        container.addView(view, params);
    }

    public View getRootView() {
        // Both branches return the same value, so this is simply the root view passed to the
        // constructor.
        return rootView == null ? null : rootView;
    }

    public BatteryManageView getBatteryView() {
        return batteryView == null ? null : batteryView;
    }

    public void setExpanded(boolean expanded) {

        // The cast relies on the item already holding RecyclerView layout parameters, which it has
        // once attached to the list.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Expanding gives full width, a 115 dp height and visibility; collapsing sets GONE and a 0
        // x 0 size so the row leaves no gap.
        if (expanded) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            params.height = LayoutUtils.dpToPx(115.0f,dm);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        // Writing the params back triggers a new layout with the changed size.
        itemView.setLayoutParams(params);
    }
}
