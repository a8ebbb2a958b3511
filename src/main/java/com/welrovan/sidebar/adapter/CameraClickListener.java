/*
 * Handles a tap on the camera cell. If the torch_config preference says the flashlight is on, it
 * turns the torch off first, then releases any camera the adapter still holds, and finally opens
 * the camera app and records the click.
 */
package com.welrovan.sidebar.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.welrovan.sidebar.BubbleTextView;
import com.welrovan.sidebar.torch.TorchController;
import com.welrovan.sidebar.utils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

class CameraClickListener implements View.OnClickListener {
    final ToolsAdapter tools;

    CameraClickListener(ToolsAdapter tools) {
        this.tools = tools;
    }

    public void onClick(View v) {
        MobclickAgent.onEvent(this.tools.context, "sidebar_click_tools");

        try {
            SharedPreferences prefs =  this.tools.context.getSharedPreferences("torch_config", Context.MODE_PRIVATE);
            // The static flag is refreshed from the stored preference, so the saved value decides
            // whether the torch is shut off, not whatever the flag held before.
            BubbleTextView.flashlightOn = prefs.getBoolean("is_flashlight_on", false);

            if (BubbleTextView.flashlightOn) {
                SharedPreferences.Editor editor =  prefs.edit();
                BubbleTextView.flashlightOn = false;
                editor.putBoolean("is_flashlight_on", false);
                TorchController.getInstance().turnOff();
                editor.commit();
                // Rebinds every tool cell after the torch state changed.
                this.tools.notifyDataSetChanged();
            }

            if (this.tools.camera != null) {
                this.tools.camera.setPreviewCallback(null);
                this.tools.camera.stopPreview();
                this.tools.camera.release();
                // Clearing the field keeps a later tap from stopping and releasing the same camera
                // a second time.
                this.tools.camera = null;
            }

            BubbleTextView.openCamera(this.tools.context);
            BitmapUtils.recordClick(this.tools.context, "new_click_sidebar_tools_bar_para", "camera");
        } catch (Exception e) {
            // A failure anywhere above is only logged; steps after the failing call do not run, so
            // the camera app may not open.
            e.printStackTrace();
        }
    }
}
