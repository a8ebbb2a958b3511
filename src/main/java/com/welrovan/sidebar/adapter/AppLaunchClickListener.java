/*
 * Starts another installed app's launcher activity when a tool cell after the fixed built-in tools
 * is tapped. It uses the package and class names stored on the bound BubbleTextView.
 */
package com.welrovan.sidebar.adapter;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.welrovan.sidebar.BubbleTextView;
import com.umeng.analytics.MobclickAgent;

class AppLaunchClickListener implements View.OnClickListener {
    final ToolsAdapter tools;
    final BubbleTextView view;

    AppLaunchClickListener(ToolsAdapter tools, BubbleTextView view) {
        this.tools = tools;
        this.view = view;
    }

    public void onClick(View view) {
        MobclickAgent.onEvent(this.tools.context, "sidebar_click_tools");
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        // The explicit component targets exactly the stored activity instead of letting the system
        // resolve any MAIN/LAUNCHER match.
        intent.setComponent(new ComponentName(this.view.packageName, this.view.className));
        // The adapter's context need not be an Activity, and starting an activity from a
        // non-Activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            this.tools.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The target app or its launcher activity is no longer available.
        }
    }
}
