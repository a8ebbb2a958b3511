/*
 * Loads the next page when scrolling stops with the last adapter item visible. It switches the
 * adapter's loading and end indicators by comparing page with maxPage. It reads and updates paging
 * state on the activity, which it reaches through the adapter's callback.
 */
package com.example.search;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class MoreNewsScrollListener extends RecyclerView.OnScrollListener {

    final MoreNewsActivity activity;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

        // Both conditions are needed: the idle state avoids firing mid-fling, and position + 1
        // equal to the item count means the final row is shown.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition + 1 == activity.adapter.getItemCount()) {

            if (activity.adapter.getCallback() != null) {
                MoreNewsClickListener callback = (MoreNewsClickListener) activity.adapter.getCallback();

                // With maxPage 3 and page 3, the end text shows and nothing loads. At page 2, page
                // becomes 3 and that page is appended.
                if (callback.activity.page >= callback.activity.maxPage) {
                    callback.activity.hasMore = false;
                    callback.activity.adapter.showEndText();
                    callback.activity.adapter.hideLoading();
                } else {
                    callback.activity.hasMore = true;
                    callback.activity.adapter.hideEndText();
                    callback.activity.adapter.showLoading();
                }

                if (callback.activity.hasMore) {
                    callback.activity.page += 1;
                    callback.activity.loadNews(callback.activity.page, false);
                }
            }
        }
    }

    MoreNewsScrollListener(MoreNewsActivity activity) {
        super();
        this.activity = activity;
    }
}
