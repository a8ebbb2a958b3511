/*
 * Paged news list backed by the cached News.txt. Each page is parsed from the cache for the
 * country passed in the intent and added to a LoadMoreAdapter. MoreNewsScrollListener advances
 * page and calls loadNews when the user reaches the end. page, maxPage and hasMore are
 * package-visible state shared with that listener.
 */
package com.example.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.adapter.LoadMoreAdapter;
import com.example.search.utils.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreNewsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private Bundle countryBundle;

    LoadMoreAdapter adapter;
    /**
     * Current page, 1-based; onCreate sets it to 1.
     */
    int page;
    /**
     * Upper bound on pages; loadNews lowers it to the number of pages the cache can fill.
     */
    int maxPage = 6;
    boolean hasMore = true;

    final void loadNews(int page, boolean replace) {
        if (countryBundle != null && !TextUtils.isEmpty(countryBundle.getString("country"))) {
            String country = countryBundle.getString("country");

            String data = FileUtils.readFile(this, "News.txt");

            // 每页 10 条，按缓存中的新闻条数算出实际页数
            int maxPageFromData = 0;
            try {
                JSONArray array = new JSONObject(data).getJSONArray(Utils.PrefsUtils.normalizeCountry(country));
                // Ten items per page, rounded up: 23 items give 2 + 1 = 3 pages, and 20 items give
                // 2.
                maxPageFromData = array.length() / 10 + (array.length() % 10 > 0 ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {}
            // This only ever lowers the bound; with 3 cached pages, maxPage drops from 6 to 3. An
            // unreadable cache leaves the count at 0, so maxPage becomes 0. Clamping page changes
            // only the parameter used for this load.
            if (maxPageFromData < maxPage) {
                if (page == maxPage) page = maxPageFromData;
                maxPage = maxPageFromData;
            }

            if (!TextUtils.isEmpty(data)) {
                // replace swaps out the adapter content; otherwise the page is added after the
                // existing rows.
                if (replace) {
                    adapter.replaceItems(Utils.PrefsUtils.parseNewsPage(data, country, page));
                } else {
                    adapter.appendItems(Utils.PrefsUtils.parseNewsPage(data, country, page));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String current_time = getIntent().getStringExtra("current_time");
        // The news list lives in the layout set by BaseActivity.onCreate.
        recyclerView = (RecyclerView) findViewById(R.id.news);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        countryBundle = getIntent().getBundleExtra(this.getPackageName() + ".country");
        adapter = new LoadMoreAdapter(this, countryBundle, current_time);

        adapter.setCallback(new MoreNewsClickListener(this));

        recyclerView.addOnScrollListener(new MoreNewsScrollListener(this));

        recyclerView.setAdapter(adapter);

        page = 1;
        loadNews(1, false);
    }

    public MoreNewsActivity() {
        new Intent();
    }
}
