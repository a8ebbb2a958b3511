/*
 * Handles a tap on the flashlight cell. When the device reports a camera flash, it records the
 * click. TorchActivity.shouldShowRedirect then decides between handing off to a separate torch app
 * (or a guide screen when that app cannot be launched) and opening the in-app TorchActivity.
 * Without a flash it shows a not-supported toast.
 */
package com.welrovan.sidebar.adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.welrovan.sidebar.BubbleTextView;
import com.welrovan.sidebar.FlashlightGuideActivity;
import com.welrovan.sidebar.R;
import com.welrovan.sidebar.torch.TorchActivity;
import com.welrovan.sidebar.utils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

class FlashlightClickListener implements View.OnClickListener {
    final ToolsAdapter tools;
    /**
     * The torch_config preferences passed in by ToolsAdapter; CameraClickListener reads the same
     * file.
     */
    final SharedPreferences prefs;

    FlashlightClickListener(ToolsAdapter tools, SharedPreferences prefs) {
        this.tools = tools;
        this.prefs = prefs;
    }

    public void onClick(View view) {
        MobclickAgent.onEvent(this.tools.context, "sidebar_click_tools");

        try {
            this.prefs.edit();
            // Syncs the static flag from the stored value before any torch screen opens.
            BubbleTextView.flashlightOn = this.prefs.getBoolean("is_flashlight_on", false);
            PackageManager pm = this.tools.context.getPackageManager();
            pm.getSystemAvailableFeatures();
            if (this.tools.context.getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
                BitmapUtils.recordClick(this.tools.context, "new_click_sidebar_tools_bar_para", "torch");
                if (TorchActivity.shouldShowRedirect(this.tools.context)) {
                    // getLaunchIntentForPackage returns null when that package is absent or has no
                    // launcher entry, which sends the user to the guide screen instead.
                    Intent intent = pm.getLaunchIntentForPackage("com.torch.flashlight.flashlight");
                    if (intent != null) {
                        this.tools.context.startActivity(intent);
                    } else {
                        FlashlightGuideActivity.start(this.tools.context);
                    }
                } else {
                    this.tools.context.startActivity(new Intent(this.tools.context, TorchActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } else {
                Toast.makeText(this.tools.context, this.tools.context.getString(R.string.phone_not_support), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception, such as a failed activity start, is only logged.
            e.printStackTrace();
        }
    }
}
