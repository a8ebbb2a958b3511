package com.example.search;

import android.view.View;

/**
 * Shows the top sites read from the cache; must run on the UI thread.
 */
class ShowTopSitesRunnable implements Runnable {

    final SearchActivity activity;

    ShowTopSitesRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.topSitesLayout.setVisibility(View.VISIBLE);
        activity.topSitesAdapter.setItems(activity.topSites);
        activity.topSitesAdapter.notifyDataSetChanged();
    }
}
