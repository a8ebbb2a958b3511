/*
 * Builds and restyles the storage card row of a RecyclerView. The constructor finds the card
 * views, reads the background style from SiderBarConfigActivity and applies one of four looks.
 * Styles 1, 2 and 4 finish by adding a bottom divider View to the container, while style 3 and
 * unknown styles return earlier. setExpanded toggles the row between a fixed height and no size at
 * all, relying on the context saved here.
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
import com.welrovan.sidebar.view.StorageManageView;
import app.common.text.util.CalendarTextUtil;

public class StorageHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;

    private StorageManageView storageView;

    public TextView titleText;

    public TextView subtitleText;

    private View rootView;

    /**
     * Kept because setExpanded reads display metrics after construction.
     */
    Context context;


    public StorageHolder(Context context, View rootView) {
        super(rootView);
        container = (RelativeLayout) rootView.findViewById(R.id.layout_storage);
        storageView = (StorageManageView) rootView.findViewById(R.id.img_storage);
        this.rootView = rootView;
        titleText = (TextView) rootView.findViewById(R.id.tv_storage_title);
        subtitleText = (TextView) rootView.findViewById(R.id.tv_storage_des);
        this.context = context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int dpi = displayMetrics.densityDpi;
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        RelativeLayout.LayoutParams params;
        View view;
        Math.sqrt((double) ((width * width) + (height * height)));
        // Every branch that falls through must assign params and view, since the shared divider
        // step below uses both.
        int backgroundStyle = SiderBarConfigActivity.getBackgroundStyle(context);
        int tint = 0;
        if (backgroundStyle == 1) {
            subtitleText.setVisibility(View.GONE);
            titleText.setTextColor(-1);
            // Full-width divider whose height comes from a dimension resource, inset on each side
            // by divider_line_left_space in style 1 only.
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
            // Style 2 takes its divider colour from R.color.divider, not divider2 as the other
            // divider styles do.
            tint = context.getResources().getColor(R.color.divider);
        } else if (backgroundStyle == 3) {
            // Style 3 makes the container a card using raw pixel values (20 px margins, 250 px
            // subtitle margins, 10 px padding) and returns without a divider.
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
            // Style 4 hides the title and sets container margins from dp, both left/right and
            // start/end, so the 10 dp inset holds in either layout direction.
            titleText.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams params6 = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            params6.leftMargin = LayoutUtils.dpToPx(10.0f, dm);
            params6.rightMargin = LayoutUtils.dpToPx(10.0f, dm);
            params6.bottomMargin = LayoutUtils.dpToPx(0.0f, dm);
            params6.setMarginStart(LayoutUtils.dpToPx(10.0f, dm));
            params6.setMarginEnd(LayoutUtils.dpToPx(10.0f, dm));
            // The subtitle is hidden but still given colour, size, text and background here.
            subtitleText.setVisibility(View.GONE);
            CalendarTextUtil.applyTextColor(context, R.color.sidebar_card_subtitle_night, subtitleText);
            subtitleText.setTextSize(2, 15.0f);
            subtitleText.setText(context.getResources().getText(R.string.mm_storage_manage_release_new));
            subtitleText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_daily_month_title_bg));
            RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) subtitleText.getLayoutParams();
            params7.bottomMargin = LayoutUtils.dpToPx(15.0f, dm);
            params7.width = LayoutUtils.dpToPx(125.0f, dm);
            params7.height = LayoutUtils.dpToPx(32.0f,dm);
            subtitleText.setLayoutParams(params7);
            params = new RelativeLayout.LayoutParams(-1, (int) context.getResources().getDimension(R.dimen.divider_line_thin_width));
            params.addRule(12);
            view = new View(context);
            // When findTintIndex returns -1 the divider keeps the divider2 colour; otherwise
            // applyTint derives it.
            int index = LayoutUtils.findTintIndex(context,3);
            tint = context.getResources().getColor(R.color.divider2);
            if(index != -1) {
                tint = LayoutUtils.applyTint(index,tint);
            }
        } else {
            // Any other style keeps the inflated layout as is.
            return;
        }
        view.setBackgroundColor(tint);
        container.addView(view, params);
    }

    public View getRootView() {
        return rootView;
    }

    public StorageManageView getStorageView() {
        return storageView == null ? null : storageView;
    }

    /**
     * Expanding gives the row full width, a 115 dp height and visibility; collapsing hides it and
     * zeroes both sizes so it leaves no gap in the list.
     */
    public void setExpanded(boolean expanded) {

        // The cast needs the params RecyclerView sets on the item once it is attached.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (expanded) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            params.height = LayoutUtils.dpToPx(115.0f, dm);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        // Reassigning the params requests a new layout so the size change takes effect.
        itemView.setLayoutParams(params);
    }
}
