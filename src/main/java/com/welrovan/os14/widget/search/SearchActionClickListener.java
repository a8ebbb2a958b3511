/*
 * Starts the owner's search on click, using the owner's own context rather than one captured at
 * construction.
 */
package com.welrovan.os14.widget.search;

import android.view.View;

class SearchActionClickListener implements View.OnClickListener {
    final SearchBarView owner;

    SearchActionClickListener(SearchBarView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        SearchBarView.launchSearch(owner, owner.context);
    }
}
