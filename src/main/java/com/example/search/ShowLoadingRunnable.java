/*
 * Shows the news refresh icon and starts its spinner animation; NewsCallback stops and hides both
 * once news loads.
 */
package com.example.search;

import android.view.View;

class ShowLoadingRunnable implements Runnable {

    final SearchActivity activity;

    @Override
    public void run() {
        activity.newsRefreshIcon.setVisibility(View.VISIBLE);

        activity.spinnerAnimator.start();
    }

    ShowLoadingRunnable(SearchActivity activity) {
        this.activity = activity;
    }
}
