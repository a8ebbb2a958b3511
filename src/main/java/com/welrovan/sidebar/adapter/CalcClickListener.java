/*
 * Handles a tap on the calculator cell: it logs the shared tools analytics event, opens the
 * calculator through BubbleTextView, then records the click under the "calc" label.
 */
package com.welrovan.sidebar.adapter;

import android.view.View;

import com.welrovan.sidebar.BubbleTextView;
import com.welrovan.sidebar.utils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

class CalcClickListener implements View.OnClickListener {
    final ToolsAdapter tools;

    CalcClickListener(ToolsAdapter tools) {
        this.tools = tools;
    }

    public void onClick(View view) {
        MobclickAgent.onEvent(this.tools.context, "sidebar_click_tools");
        BubbleTextView.openCalculator(this.tools.context);
        BitmapUtils.recordClick(this.tools.context, "new_click_sidebar_tools_bar_para", "calc");
    }
}
