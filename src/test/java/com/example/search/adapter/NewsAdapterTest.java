package com.example.search.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;
import com.example.search.model.NewsInfo;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsAdapterTest {

    @Test
    public void newsFromTheLastDayOfTheMonthBeforeShowsItsHours() {
        Context context = RuntimeEnvironment.getApplication();
        NewsInfo news = new NewsInfo();
        news.setTitle("Title");
        news.setSource("www.example.com");
        news.setTime("2024-02-29 22:00:00");
        NewsAdapter adapter = new NewsAdapter(context, new ArrayList<>(Collections.singletonList(news)), "us", "2024-03-01 02:00:00");
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        TextView time = holder.itemView.findViewById(R.id.news_time);
        assertEquals("4" + context.getString(R.string.news_hours_ago), time.getText().toString());
    }
}
