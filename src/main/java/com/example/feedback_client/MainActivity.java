package com.example.feedback_client;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import lib.feedback.model.FeedbackItem;

/**
 * The feedback screen opened from settings: a header row and the problems the user can check.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener {

    private final List<FeedbackItem> items = new ArrayList<>();
    private FeedbackAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        int statusBarColor = getIntent().getIntExtra("status_bar_color", 0);
        if (statusBarColor != 0) {
            getWindow().setStatusBarColor(statusBarColor);
        }
        String productName = getIntent().getStringExtra("product_name");
        String version = getIntent().getStringExtra("product_version");
        items.add(new FeedbackItem(0, getString(R.string.feedback_title),
                productName == null ? "" : productName + (version == null ? "" : " " + version)));
        String[] titles = getResources().getStringArray(R.array.feedback_choices);
        String[] subtitles = getResources().getStringArray(R.array.feedback_choice_details);
        for (int i = 0; i < titles.length; i++) {
            items.add(new FeedbackItem(1, titles[i], subtitles[i]));
        }
        ListView list = (ListView) findViewById(R.id.feedback_list);
        adapter = new FeedbackAdapter(this, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FeedbackItem item = items.get(position);
        if (item.type == 1) {
            item.checked = !item.checked;
            adapter.notifyDataSetChanged();
        }
    }
}
