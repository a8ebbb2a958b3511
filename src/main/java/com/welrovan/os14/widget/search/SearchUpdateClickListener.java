package com.welrovan.os14.widget.search;

import android.view.View;

/**
 * Starts the owner's voice search, without haptic feedback.
 */
class SearchUpdateClickListener implements View.OnClickListener {
    final SearchBarView owner;

    SearchUpdateClickListener(SearchBarView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        owner.launchVoiceSearch();
    }
}
