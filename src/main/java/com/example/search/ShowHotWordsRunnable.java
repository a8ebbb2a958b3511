package com.example.search;

import android.view.View;

/**
 * Shows the hot-word card with the next words from the loaded pool; must run on the UI thread.
 */
class ShowHotWordsRunnable implements Runnable {

    final SearchActivity activity;

    ShowHotWordsRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hotwordsLayout.setVisibility(View.VISIBLE);
        activity.refreshHotWords();
    }
}
