package com.example.search;

import android.view.View;

/**
 * Swaps the hot-word refresh button for the spinning icon while words load; must run on the UI
 * thread.
 */
class HotWordsLoadingRunnable implements Runnable {

    final SearchActivity activity;

    HotWordsLoadingRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshButton.setVisibility(View.GONE);
        activity.refreshIcon.setVisibility(View.VISIBLE);
        activity.refreshIconAnimator.start();
    }
}
