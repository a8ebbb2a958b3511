/*
 * A long press on the eye-protection cell opens EyeProtectionActivity in a new task and records
 * the click; a failure to start it is swallowed.
 */
package com.welrovan.sidebar.adapter;

import android.content.Intent;
import android.view.View;

import com.welrovan.sidebar.EyeProtectionActivity;
import com.welrovan.sidebar.utils.BitmapUtils;

class EyeProtectLongClickListener implements View.OnLongClickListener {
    final ToolsAdapter tools;

    EyeProtectLongClickListener(ToolsAdapter tools) {
        this.tools = tools;
    }

    public boolean onLongClick(View view) {
        try {
            Intent intent = new Intent(this.tools.context, EyeProtectionActivity.class);
            intent.setPackage(this.tools.context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.tools.context.startActivity(intent);
            BitmapUtils.recordClick(this.tools.context, "new_click_sidebar_tools_bar_para", "EyeProtect");
        } catch (Exception e) {
        }
        // Returning true consumes the long press, so the cell's click listener does not also fire.
        return true;
    }
}
