package com.welrovan.os14.widget.search;

import android.view.View;

/**
 * Click handler that gives haptic feedback before asking the owner to start the voice search.
 */
class SearchHapticRefreshListener implements View.OnClickListener {
    final SearchBarView owner;

    SearchHapticRefreshListener(SearchBarView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        view.performHapticFeedback(1);
        owner.launchVoiceSearch();
    }
}
