/*
 * Opens ThemeDownloadActivity for one theme when its cell is tapped. It passes the ThemeInfo under
 * theme_data and back_to_store as true, then logs two analytics events. The activity is started
 * from the adapter's context.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.content.Intent;
import android.view.View;

import com.welrovan.theme.store.ThemeDownloadActivity;
import com.welrovan.theme.store.data.ThemeInfo;
import common.stats.core.util.AnalyticsUtil;

class ThemeItemClickListener implements View.OnClickListener {

        final ThemeInfo themeData;
        final ThemeAdapter adapter;

        @Override
        public void onClick(View view) {
            Intent intent = new Intent( adapter.context, ThemeDownloadActivity.class);
            intent.putExtra("theme_data", themeData);
            intent.putExtra("back_to_store", true);
             adapter.context.startActivity(intent);
            // The events are logged only after startActivity returns, so a launch that throws
            // skips them.
            AnalyticsUtil.logEvent(adapter.context, "202006_side_bar_click", "theme");
            AnalyticsUtil.logEvent(adapter.context, "sidebar_click_items_p", "hottheme");
        }

        ThemeItemClickListener(ThemeAdapter themeAdapter, ThemeInfo themeInfo) {
            this.adapter = themeAdapter;
            this.themeData = themeInfo;
        }
    }
