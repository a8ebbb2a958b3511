/*
 * Last stage of the finger animation. It hides the hand and arrow, opens the search page with an
 * extra marking it as reached from the guide, logs the click event, and schedules the guide's hide
 * step.
 */
package com.welrovan.os14.blurfilter;

import android.content.Intent;
import android.view.View;

import com.example.search.SearchActivity;
import com.welrovan.os14.launcher.Launcher;
import com.umeng.analytics.MobclickAgent;

class OpenSearchRunnable implements Runnable {
    final TeachingView owner;

    OpenSearchRunnable(TeachingView teachingView) {
        owner = teachingView;
    }

    public void run() {
        if (Launcher.isShowTeachingView) {
            owner.guide_arrow.setVisibility(View.GONE);
            owner.guide_hand.setVisibility(View.GONE);
            owner.launcher.setRecentAppsToSearchPage();
            SearchActivity.launch(owner.launcher, false, false);
            Intent search = new Intent(owner.launcher, SearchActivity.class);
            search.putExtra("GUIDE_TO_SHOW_SEARCH", true);
            owner.launcher.startActivity(search);
            // startFingerAnimation sets hideRunnable before posting this runnable, so it is
            // non-null here.
            owner.postDelayed(owner.hideRunnable, 2000);
            MobclickAgent.onEvent(owner.launcher, "desktop_click_search");
        }
    }
}
