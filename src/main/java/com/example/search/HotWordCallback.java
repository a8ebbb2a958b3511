/*
 * Handles the hot-word fetch result. A non-empty response is timestamped and cached to
 * HotWord.txt. Then, on the UI thread, the cached file (new or older) decides whether the hot-word
 * section shows and what it holds. A failed or empty fetch still shows whatever an earlier fetch
 * cached.
 */
package com.example.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.example.search.utils.FileUtils;
import com.liblauncher.util.ResultCallback;

class HotWordCallback implements ResultCallback {

    final SearchActivity activity;
    final Context context;

    @Override
    public void back(String json, int id) {
        if (!TextUtils.isEmpty(json)) {
            activity.saveTimestamp("hotwords_time");
            FileUtils.writeFile(context, json, "HotWord.txt");
        }
        // This runs even for an empty response, so the section always reflects the cache.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String cache = FileUtils.readFile(context, "HotWord.txt");
                if (!TextUtils.isEmpty(cache)) {
                    activity.hotwordsLayout.setVisibility(View.VISIBLE);
                    activity.hotWordsPool = Utils.PrefsUtils.parseHotWords(cache);
                    activity.refreshHotWords();
                } else {
                    activity.hotwordsLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    HotWordCallback(SearchActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
}
