/*
 * Handles the top-sites fetch result. A non-empty response is cached in TopSites.txt. Then, on the
 * UI thread, the cache (new or older) is parsed into site icons for the adapter, or the section is
 * hidden when no cache exists. Unlike the news and hot-word callbacks, it saves no timestamp.
 */
package com.example.search;

import android.text.TextUtils;
import android.view.View;

import com.example.search.utils.FileUtils;
import com.liblauncher.util.ResultCallback;

class TopSitesCallback implements ResultCallback {

    final SearchActivity activity;

    @Override
    public void back(String json, int id) {
        if (json != null && !json.equals("")) {
            FileUtils.writeFile(activity, json, "TopSites.txt");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String newsCache = FileUtils.readFile(activity, "TopSites.txt");
                if (!TextUtils.isEmpty(newsCache)) {
                    activity.topSitesLayout.setVisibility(View.VISIBLE);
                    activity.topSites = Utils.PrefsUtils.parseSiteIcons(newsCache);
                    activity.topSitesAdapter.setItems(activity.topSites);
                    activity.topSitesAdapter.notifyDataSetChanged();
                } else {
                    activity.topSitesLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    TopSitesCallback(SearchActivity activity) {
        this.activity = activity;
    }
}
