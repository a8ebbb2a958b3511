/*
 * Binds news entries to rows showing a title, a source, an optional image loaded with Picasso, and
 * a relative age in minutes or hours. The age comes from comparing each entry's time string with
 * referenceTime, both split into year, month, day, hour and minute fields. LoadMoreAdapter uses
 * createHolder and the typed onBindViewHolder directly and changes the list through addItems and
 * replaceItems, so change notifications are left to the caller.
 */
package com.example.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.model.NewsInfo;
import com.example.search.utils.FileUtils;
import com.umeng.analytics.MobclickAgent;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welrovan.os14.launcher.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class NewsAdapter extends RecyclerView.Adapter {
    private List<NewsInfo> items;
    private String imageUrl;
    /**
     * The reference time split into fields, recomputed on every bind.
     */
    private String[] timeParts;
    public String referenceTime;
    private Context context;

    class NewsViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView sourceView;
        private ImageView imageView;
        private TextView timeView;

        public NewsViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.news_title);
            this.sourceView = (TextView) view.findViewById(R.id.news_source);
            this.imageView = (ImageView) view.findViewById(R.id.news_image);
            this.timeView = (TextView) view.findViewById(R.id.news_time);
        }
    }

    public NewsAdapter(Context context, List<NewsInfo> items, String country, String referenceTime) {
        this.context = context;
        this.items = items;
        this.referenceTime = referenceTime;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(LayoutInflater.from(this.context).inflate(R.layout.search_news_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((NewsViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void addItems(List<NewsInfo> items) {
        // Appends into the list currently held, which may be the caller's own list object.
        this.items.addAll(items);
    }

    public void replaceItems(List<NewsInfo> items) {
        // The old list is emptied in place before the given list is adopted, so anything else
        // holding the old list sees it empty.
        this.items.clear();
        this.items = items;
    }

    private static long dayIndex(String[] parts) {
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        cal.clear();
        // Calendar months are zero-based, hence the minus one. In UTC with all other fields
        // cleared, dividing the millis by one day's length gives a whole day count.
        cal.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        return cal.getTimeInMillis() / 86400000L;
    }

    public NewsViewHolder createHolder(ViewGroup parent) {
        return new NewsViewHolder(LayoutInflater.from(this.context).inflate(R.layout.search_news_item, parent, false));
    }

    public void onBindViewHolder(NewsViewHolder holder, int position) {
        holder.titleView.setText((this.items.get(position)).getTitle());
        holder.sourceView.setText((this.items.get(position)).getSource().replace("WWW.", ""));
        this.imageUrl = (this.items.get(position)).getImageUrl();
        if (this.imageUrl != null) {
            holder.imageView.setVisibility(View.VISIBLE);
            RequestCreator request = Picasso.with(this.context).load((this.items.get(position)).getImageUrl());
            // The default picture shows while loading and again if loading fails; fit scales the
            // image to the view's size.
            request.placeholder(R.drawable.news_pic_default);
            request.fit();
            request.error(R.drawable.news_pic_default);
            request.into(holder.imageView, null);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the position captured at bind time, so the link comes from the entry that
                // was bound.
                String link = (NewsAdapter.this.items.get(position)).getLink();
                FileUtils.openLink(NewsAdapter.this.context, link);
                MobclickAgent.onEvent(NewsAdapter.this.context, "search_homepage_news");
            }
        });
        // Without a reference time, the time view keeps whatever text it had from earlier binds.
        if (this.referenceTime == null) {
            return;
        }
        // Fields split from the time strings: [2] day, [3] hour, [4] minute
        this.timeParts = this.referenceTime.split("-|:|\\s");
        String[] timeParts2 = (this.items.get(position)).getTime().split("-|:|\\s");
        int referenceHour = Integer.parseInt(this.timeParts[3]);
        int referenceMinute = Integer.parseInt(this.timeParts[4]);
        int newsHour = Integer.parseInt(timeParts2[3]);
        int newsMinute = Integer.parseInt(timeParts2[4]);
        // Day difference in hours, counted from the full year, month and day of both times.
        int hourDiff = (int) (dayIndex(this.timeParts) - dayIndex(timeParts2)) * 24;
        // The hour gap expressed in minutes, used only when both times fall on the same day.
        int minuteDiff = (Integer.parseInt(this.timeParts[3]) - Integer.parseInt(timeParts2[3])) * 60;
        int timeDiff;
        TextView textView;
        String text;
        // On different days: reference hour 10 one day after news hour 20 gives 10 + 24 - 20 = 14,
        // shown as 14 hours ago. A gap of 24 to 47 shows yesterday, and 48 or more shows days ago.
        if (hourDiff != 0) {
            timeDiff = (referenceHour + hourDiff) - newsHour;
            textView = holder.timeView;
            if (timeDiff >= 48) {
                text = this.context.getResources().getString(R.string.news_days_ago);
            } else if (timeDiff < 24) {
                text = timeDiff + this.context.getResources().getString(R.string.news_hours_ago);
            } else {
                text = this.context.getResources().getString(R.string.news_yesterday);
            }
            textView.setText(text);
            return;
        }
        // On the same day: reference 12:10 against news 9:45 gives 10 + 180 - 45 = 145 minutes,
        // shown as 2 hours ago. Reference 10:30 against 9:45 gives 45 minutes ago.
        timeDiff = (referenceMinute + minuteDiff) - newsMinute;
        hourDiff = timeDiff / 60;
        if (hourDiff == 0) {
            minuteDiff = timeDiff % 60;
            holder.timeView.setText(minuteDiff + this.context.getResources().getString(R.string.news_minutes_ago));
        } else {
            holder.timeView.setText(hourDiff + this.context.getResources().getString(R.string.news_hours_ago));
        }
    }
}
