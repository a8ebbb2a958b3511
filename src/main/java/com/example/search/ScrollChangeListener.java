/*
 * Hides the keyboard and clears search focus when the nested scroll view's vertical offset grows
 * with under 5 px of sideways change. For example, y going from 100 to 140 with x unchanged.
 */
package com.example.search;

import com.example.search.view.ObservableNestedScrollView;

class ScrollChangeListener implements ObservableNestedScrollView.OnScrollChangeListener {

    final SearchActivity activity;

    @Override
    public void onScrollChanged(ObservableNestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY - oldScrollY > 0 && Math.abs(scrollX - oldScrollX) < 5) {
            SearchActivity.hideKeyboard(activity);
            activity.searchInput.clearFocus();
        }
    }

    ScrollChangeListener(SearchActivity activity) {
        this.activity = activity;
    }
}
