package com.example.search;

import android.view.KeyEvent;
import android.view.View;

/**
 * Runs the web search when the keyboard's enter key is released in the search field.
 */
class SearchKeyListener implements View.OnKeyListener {

    final SearchActivity activity;

    SearchKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            SearchActivity.hideKeyboard(activity);
            activity.performSearch();
        }
        return true;
    }
}
