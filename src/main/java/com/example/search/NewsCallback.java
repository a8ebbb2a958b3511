/*
 * Handles the news fetch result. A non-empty response is timestamped and cached in News.txt. Then,
 * on the UI thread, the cache is parsed for the intent's country into the news list and adapter,
 * and the refresh spinner is stopped and hidden. If there is no cache at all, it hands off to
 * SearchActivity.postUiUpdate instead.
 */
package com.example.search;

import android.text.TextUtils;
import android.view.View;

import com.example.search.utils.FileUtils;
import com.liblauncher.util.ResultCallback;

class NewsCallback implements ResultCallback {

    final SearchActivity activity;

    @Override
    public void back(String json, int id) {
        if (!TextUtils.isEmpty(json)) {
            activity.saveTimestamp("news_time");
            FileUtils.writeFile(activity, json, "News.txt");
        }
        // This runs even for an empty response, so an older cache still fills the list.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String newsCache = FileUtils.readFile(activity, "News.txt");
                if (!TextUtils.isEmpty(newsCache)) {
                    activity.newsLayout.setVisibility(View.VISIBLE);
                    activity.news.clear();
                    activity.news = Utils.PrefsUtils.parseNews(newsCache, activity.intentExtras.getString("country"));
                    activity.newsAdapter.replaceItems(activity.news);
                    activity.newsAdapter.notifyDataSetChanged();
                    // Stops the spinner that ShowLoadingRunnable starts.
                    activity.spinnerAnimator.cancel();
                    activity.newsRefreshIcon.setVisibility(View.GONE);
                } else {
                    SearchActivity.postUiUpdate(activity);
                }
            }
        });
    }

    NewsCallback(SearchActivity activity) {
        this.activity = activity;
    }
}
