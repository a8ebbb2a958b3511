package com.example.search;

import android.view.View;

import com.example.search.adapter.CategoryAdapter;
import com.example.search.utils.FileUtils;

/**
 * Opens the tapped top site.
 */
class TopSiteClickListener implements CategoryAdapter.OnItemClickListener {

    final SearchActivity activity;

    TopSiteClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        FileUtils.openLink(activity, activity.topSites.get(position).getUrl());
    }
}
