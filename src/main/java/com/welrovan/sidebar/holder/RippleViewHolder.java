/*
 * Styles the ripple row. For styles 3 and 4 it sets a card background, day or night, and 20-pixel
 * margins on the left, right and bottom; every other style keeps the inflated layout.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.view.RippleView;

public class RippleViewHolder extends RecyclerView.ViewHolder {
    public RippleView ripple;

    public RippleViewHolder(Context context, View view) {
        super(view);
        // The style is read once, so the chosen background stays fixed for the life of this
        // holder.
        int backgroundStyle = SiderBarConfigActivity.getBackgroundStyle(context);
        this.ripple = (RippleView) view.findViewById(R.id.more_news_ripple);
        if (backgroundStyle == 3) {
            this.ripple.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_day_list));
        } else if (backgroundStyle != 4) {
            return;
        } else {
            this.ripple.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_night));
        }
        ((ViewGroup.MarginLayoutParams) this.ripple.getLayoutParams()).leftMargin = 20;
        ((ViewGroup.MarginLayoutParams) this.ripple.getLayoutParams()).rightMargin = 20;
        ((ViewGroup.MarginLayoutParams) this.ripple.getLayoutParams()).bottomMargin = 20;
    }
}
