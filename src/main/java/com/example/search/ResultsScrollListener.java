package com.example.search;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hides the keyboard once the user starts dragging the app results.
 */
class ResultsScrollListener extends RecyclerView.OnScrollListener {

    final SearchActivity activity;

    ResultsScrollListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            SearchActivity.hideKeyboard(activity);
        }
    }
}
