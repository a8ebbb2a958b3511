/*
 * Launches the tapped app's intent from the recent-apps list and shows a toast if the launch
 * throws. It then records an analytics event and hides the soft keyboard from whichever view holds
 * focus. The adapter's context is cast to Activity, so the adapter must be built with one.
 */
package com.example.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.example.search.model.AppInfo2;
import com.umeng.analytics.MobclickAgent;

class AppItemClickListener implements View.OnClickListener {

    final AppListAdapter owner;
    final AppInfo2 info;

    AppItemClickListener(AppListAdapter owner, AppInfo2 info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        if (info.intent != null) {
            try {
                owner.context.startActivity(info.intent);
            } catch (Exception e) {
                Toast.makeText(owner.context, "App not found", Toast.LENGTH_LONG).show();
            }

            // Logged after the launch attempt, whether or not it succeeded.
            MobclickAgent.onEvent(owner.context, "search_click_recent");
            View skipView = ((Activity) owner.context).getCurrentFocus();
            if (skipView != null) {
                ((InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(skipView.getWindowToken(), 2);
            }
        }
    }
}
