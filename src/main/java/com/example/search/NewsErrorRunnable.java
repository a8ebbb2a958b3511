package com.example.search;

import android.view.View;

/**
 * Stops the news spinner after a failed load; with no news to show the card is hidden.
 */
class NewsErrorRunnable implements Runnable {

    final SearchActivity activity;

    NewsErrorRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.spinnerAnimator.cancel();
        activity.newsRefreshIcon.setVisibility(View.GONE);
        if (activity.news.isEmpty()) {
            activity.newsLayout.setVisibility(View.GONE);
        }
    }
}
