/*
 * Prepares the settings footer row. It uses the dark settings icon under style 1. When a system
 * navigation bar is present, it grows a spacer to that bar's height. It then inserts a divider,
 * chosen by background style, as the first child of the divider container. The created divider is
 * kept in a public field so callers can change it later.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.BitmapUtils;

public class DividerViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public View divider;
    public LinearLayout dividerContainer;
    public View navSpacer;

    public DividerViewHolder(Context context, View view) {
        super(view);
        this.dividerContainer = (LinearLayout) view.findViewById(R.id.settings_divider_container);
        this.container = (RelativeLayout) view.findViewById(R.id.settings_container);
        this.navSpacer = view.findViewById(R.id.settings_nav_spacer);
        ImageView imageView = (ImageView) view.findViewById(R.id.settings_icon);
        // This check uses the view's context, while the divider code below uses the context passed
        // in.
        if (SiderBarConfigActivity.getBackgroundStyle(view.getContext()) == 1) {
            imageView.setImageResource(R.drawable.sidebar_settings_dark);
        }
        // reserve room for the system navigation bar
        if (BitmapUtils.hasNavigationBar(view.getContext())) {
            ViewGroup.LayoutParams layoutParams = this.navSpacer.getLayoutParams();
            Resources resources = view.getContext().getResources();
            // The height is looked up by name in the platform's own resources; if that name does
            // not resolve, getDimensionPixelSize throws Resources.NotFoundException.
            layoutParams.height = resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
            this.navSpacer.setLayoutParams(layoutParams);
        }
        LinearLayout.LayoutParams layoutParams2 = null;
        View view2 = null;
        // Styles 1 to 4 each assign both the params and the divider view below.
        int backgroundStyle = SiderBarConfigActivity.getBackgroundStyle(context);
        if (backgroundStyle == 1) {
            // Style 1 uses a full-width divider with thin side margins, in the dark divider color.
            layoutParams2 = new LinearLayout.LayoutParams(-1, (int) context.getResources().getDimension(R.dimen.sidebar_divider_left));
            layoutParams2.leftMargin = (int) context.getResources().getDimension(R.dimen.sidebar_divider_thin);
            layoutParams2.rightMargin = (int) context.getResources().getDimension(R.dimen.sidebar_divider_thin);
            view2 = new View(context);
            view2.setBackgroundColor(context.getResources().getColor(R.color.sidebar_divider_dark));
        } else if (backgroundStyle == 2) {
            // Style 2 uses a full-width divider whose height comes from sidebar_divider_dark, in
            // the light color.
            layoutParams2 = new LinearLayout.LayoutParams(-1, (int) context.getResources().getDimension(R.dimen.sidebar_divider_dark));
            view2 = new View(context);
            view2.setBackgroundColor(context.getResources().getColor(R.color.sidebar_divider_light));
        } else if (backgroundStyle == 3 || backgroundStyle == 4) {
            // Styles 3 and 4 get a divider of zero height, so it exists and takes index 0 but
            // takes no vertical space.
            layoutParams2 = new LinearLayout.LayoutParams(-1, 0);
            view2 = new View(context);
            view2.setBackgroundColor(context.getResources().getColor(R.color.sidebar_divider_light));
        }
        this.divider = view2;
        // Index 0 puts the divider before every inflated child of the container.
        this.dividerContainer.addView(this.divider, 0, layoutParams2);
    }
}
