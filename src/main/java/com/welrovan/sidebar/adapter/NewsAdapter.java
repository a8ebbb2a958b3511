/*
 * Binds a list of SidebarNewsInfo items into rows showing title, source, a relative-age label and
 * an optional thumbnail. On each bind it reads the current day and hour from the device calendar
 * and shifts them by a fixed hour offset chosen from the country code. It compares the result with
 * the day and hour parsed from the item's time string to pick one string resource. The thumbnail
 * is loaded with Picasso into the row icon, and the icon is hidden when the item has no image URL.
 * The list and country are set once in the constructor, and the list is stored as passed in.
 */
package com.welrovan.sidebar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SidebarNewsInfo;
import com.welrovan.sidebar.holder.ColorItemViewHolder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Calendar;
import java.util.List;
import app.common.text.util.CalendarTextUtil;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    /**
     * Stored as passed in, so changes the owner makes to this list show up in getItemCount and in
     * later binds.
     */
    List<SidebarNewsInfo> items;
    /**
     * Compared against lowercase two-letter codes to pick the hour offset; gb and any code not
     * listed give an offset of zero.
     */
    String country;
    /**
     * Overwritten on every bind, so it holds only the thumbnail URL of the last bound item.
     */
    String imageUrl;

    public NewsAdapter(Context context, List<SidebarNewsInfo> items, String country) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.country = country;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the news layout, so the view type argument is ignored.
        return new ColorItemViewHolder(this.context, this.inflater.inflate(R.layout.sidebar_news_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ColorItemViewHolder colorItemViewHolder = (ColorItemViewHolder) holder;
        // Assumes every SidebarNewsInfo has publish time, title and description; a null publish time
        // throws in the log call and the split below.
        colorItemViewHolder.primaryText.setText(this.items.get(i).getTitle());
        colorItemViewHolder.secondaryText.setText(this.items.get(i).getSource());
        Calendar instance = Calendar.getInstance();
        // Calendar field 5 is DAY_OF_MONTH and 11 is HOUR_OF_DAY (0 to 23), both in the device's
        // default time zone.
        int day = instance.get(5);
        int hour = instance.get(11);
        String time = this.items.get(i).getTime();
        Log.e("ObtainTime", time);
        // Splitting on dashes, colons and whitespace turns a year-month-day hour:minute:second
        // string into tokens, where index 2 is the day and index 3 the hour; a string with fewer
        // than four tokens makes the index access below throw.
        String[] split = time.split("-|:|\\s");
        // hour offset of the news time zone, chosen by country
        int offset = 0;
        if (TextUtils.equals(this.country, "us")) {
            offset = -6;
        } else if (!TextUtils.equals(this.country, "gb")) {
            if (TextUtils.equals(this.country, "it")) {
                offset = 1;
            } else if (TextUtils.equals(this.country, "au")) {
                offset = 10;
            } else if (TextUtils.equals(this.country, "de")) {
                offset = 1;
            } else if (TextUtils.equals(this.country, "in")) {
                offset = 5;
            } else if (TextUtils.equals(this.country, "cn")) {
                offset = 8;
            }
        }
        // An earlier day means the item is from before midnight, so 24 is added to the shifted
        // current hour before the item hour is subtracted. Example: current hour 2, country it
        // (offset 1) and item hour 22 give 2 - 1 + 24 - 22 = 3, which is above 2 but not above 3,
        // so the three-hours label is shown; a result above 5 gives the earlier label.
        if (day > Integer.parseInt(split[2])) {
            if (((hour - offset) + 24) - Integer.parseInt(split[3]) <= 5) {
                if (((hour - Integer.parseInt(split[3])) - offset) + 24 > 4) {
                    colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_five_hours_ago));
                } else if (((hour - Integer.parseInt(split[3])) - offset) + 24 > 3) {
                    colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_four_hours_ago));
                } else if (((hour - Integer.parseInt(split[3])) - offset) + 24 > 2) {
                    colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_three_hours_ago));
                } else if (((hour - Integer.parseInt(split[3])) - offset) + 24 > 1) {
                    colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_two_hours_ago));
                } else {
                    colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_yesterday));
                }
            } else {
                colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_earlier));
            }
        } else if (CalendarTextUtil.hoursSince(split[3], hour, offset) > 10) {
            colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_ten_hours_ago));
        } else if (CalendarTextUtil.hoursSince(split[3], hour, offset) > 8) {
            colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_eight_hours_ago));
        } else if (CalendarTextUtil.hoursSince(split[3], hour, offset) <= 5) {
            if (CalendarTextUtil.hoursSince(split[3], hour, offset) > 4) {
                colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_five_hours_ago));
            } else if (CalendarTextUtil.hoursSince(split[3], hour, offset) > 3) {
                colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_four_hours_ago));
            } else if (CalendarTextUtil.hoursSince(split[3], hour, offset) > 2) {
                colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_three_hours_ago));
            } else if (CalendarTextUtil.hoursSince(split[3], hour, offset) > 1) {
                colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_two_hours_ago));
            } else {
                colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_within_an_hour));
            }
        } else {
            colorItemViewHolder.tertiaryText.setText(this.context.getResources().getText(R.string.news_earlier));
        }
        this.imageUrl = this.items.get(i).getThumbImage();
        if (this.imageUrl != null) {
            // The placeholder shows while the download runs, error puts the same default picture
            // in place on failure, and fit scales the image to the icon's measured size.
            RequestCreator imageRequest = Picasso.with(this.context).load(this.items.get(i).getThumbImage());
            imageRequest.placeholder(R.drawable.news_pic_default);
            imageRequest.fit();
            imageRequest.error(R.drawable.news_pic_default);
            colorItemViewHolder.icon.setVisibility(View.VISIBLE);
            imageRequest.into(colorItemViewHolder.icon, null);
            return;
        }
        // A recycled holder whose icon was hidden here is made visible again on the path above.
        colorItemViewHolder.icon.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
