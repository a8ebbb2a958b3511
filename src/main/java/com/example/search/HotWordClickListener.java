/*
 * Opens the tapped hot word's link through FileUtils.openUrl and records a click event.
 */
package com.example.search;

import android.view.View;

import com.example.search.adapter.HotWordAdapter;
import com.example.search.model.HotWordInfo;
import com.example.search.utils.FileUtils;
import com.umeng.analytics.MobclickAgent;

import app.common.text.util.CalendarTextUtil;

class HotWordClickListener implements HotWordAdapter.OnItemClickListener {

    final SearchActivity activity;

    @Override
    public void onItemClick(View view, int position) {
        String url = CalendarTextUtil.newBuilder("http:").append(((HotWordInfo) activity.shownHotWords.get(position)).getUrl()).toString();
        FileUtils.openUrl(activity, url);
        //热搜词点击事件
        MobclickAgent.onEvent(activity.context, "search_homepage_hotwords");
    }

    HotWordClickListener(SearchActivity activity) {
        this.activity = activity;
    }
}
