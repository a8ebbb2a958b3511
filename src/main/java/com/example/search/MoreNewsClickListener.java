/*
 * Holds the activity in the adapter's callback slot; the scroll listener reaches the paging state
 * through it.
 */
package com.example.search;

import com.example.search.adapter.LoadMoreAdapter;

class MoreNewsClickListener implements LoadMoreAdapter.LoadMoreCallback {

    final MoreNewsActivity activity;

    MoreNewsClickListener(MoreNewsActivity activity) {
        this.activity = activity;
    }

}
