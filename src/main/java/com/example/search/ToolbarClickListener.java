/*
 * Toolbar click handler that only records a search-toolbar analytics event and changes nothing on
 * screen.
 */
package com.example.search;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ToolbarClickListener implements View.OnClickListener {

    final SearchActivity activity;

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity.context, "search_SE_toolbar");
    }

    ToolbarClickListener(SearchActivity activity) {
        this.activity = activity;
    }
}
