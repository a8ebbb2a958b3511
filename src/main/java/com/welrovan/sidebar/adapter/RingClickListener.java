/*
 * Handles a tap on the ring cell: it logs the shared tools analytics event, opens the ring screen
 * through BubbleTextView, then records the click under the "ring" label.
 */
package com.welrovan.sidebar.adapter;

import android.view.View;

import com.welrovan.sidebar.BubbleTextView;
import com.welrovan.sidebar.utils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

class RingClickListener implements View.OnClickListener {
    final ToolsAdapter tools;

    RingClickListener(ToolsAdapter tools) {
        this.tools = tools;
    }

    public void onClick(View v) {
        MobclickAgent.onEvent(this.tools.context, "sidebar_click_tools");
        BubbleTextView.openRing(this.tools.context);
        BitmapUtils.recordClick(this.tools.context, "new_click_sidebar_tools_bar_para", "ring");
    }
}
