/*
 * Switches the torch between camera-flash mode and screen-light mode when the mode icon is tapped,
 * by flipping the static flags in TorchActivity. If the light is lit during the switch, the lit
 * state carries over to the new mode. Going to screen mode turns the flash off and lights the
 * screen at 90% brightness. Going back restores the saved brightness and lights the flash again,
 * and in both directions blinking restarts at the new mode's interval.
 */
package com.welrovan.sidebar.torch;

import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.welrovan.sidebar.R;

class BlinkClickListener implements View.OnClickListener {
	final TorchActivity activity;

	BlinkClickListener(TorchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (TorchActivity.cameraMode) {
			// On Android M and later, screen mode writes the system brightness, so without
			// write-settings permission the dialog is shown and the mode stays camera.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!Settings.System.canWrite(activity)) {
					activity.showWriteSettingsDialog();
					return;
				}
			}
			TorchActivity.cameraMode = false;
			TorchActivity.screenMode = true;
			activity.modeIcon.setImageResource(R.drawable.ic_torch_screen_mode);
			activity.saveBrightnessState();
			// Cancels the pending flash blink; it is rescheduled below with screen intervals only
			// if the flash was lit.
			TorchActivity.handler.removeCallbacks(TorchActivity.blinkTask);
			if (!TorchActivity.flashOn) {
				return;
			}
			TorchActivity.screenLightOn = true;
			TorchActivity.screenBlinkPhase = true;
			TorchActivity.flashOn = false;
			activity.activeIcon.setImageResource(R.drawable.ic_main_set_up);
			activity.screenToggle.setBackgroundResource(R.drawable.ic_sidebar_maximize);
			TorchActivity.powerBackground.setBackgroundResource(R.drawable.bg_jiguang);
			activity.modeIcon.setImageResource(R.drawable.ic_torch_flash_light);
			activity.frequencyScroller.setVisibility(View.INVISIBLE);
			activity.frequencyText.setVisibility(View.INVISIBLE);
			TorchActivity.controller.turnOff();
			activity.setScreenBrightness(false, 90);
			// For example, blinkLevel 3 posts the first screen blink after screenIntervals[3] =
			// 1100 ms, while level 0 leaves the screen steady.
			if (TorchActivity.blinkLevel > 0) {
				TorchActivity.handler.postDelayed(TorchActivity.blinkTask,
						TorchActivity.screenIntervals[TorchActivity.blinkLevel]);
			}
		} else {
			TorchActivity.cameraMode = true;
			TorchActivity.screenMode = false;
			activity.modeIcon.setImageResource(R.drawable.ic_torch_camera_mode);
			if (!TorchActivity.screenLightOn) {
				return;
			}
			activity.setScreenBrightness(activity.systemAutoBrightness, activity.savedBrightness);
			TorchActivity.screenLightOn = false;
			TorchActivity.screenBlinkPhase = false;
			TorchActivity.flashOn = true;
			activity.activeIcon.setImageResource(R.drawable.ic_main_set_down);
			activity.screenToggle.setBackgroundResource(R.drawable.ic_sidebar_minimize);
			TorchActivity.powerBackground.setBackgroundResource(R.drawable.bg_power_background);
			activity.frequencyScroller.setVisibility(View.VISIBLE);
			activity.frequencyText.setVisibility(View.VISIBLE);
			if (TorchActivity.blinkLevel == 0) {
				// Level 0 means a steady flash, so it is switched on directly; a positive level
				// leaves the switching to blinkTask after cameraIntervals[level], e.g. 800 ms at
				// level 3.
				if (!TorchActivity.controller.isOn()) {
					TorchActivity.controller.turnOn();
				}
			} else if (TorchActivity.blinkLevel > 0) {
				TorchActivity.handler.removeCallbacks(TorchActivity.blinkTask);
				TorchActivity.handler.postDelayed(TorchActivity.blinkTask,
						TorchActivity.cameraIntervals[TorchActivity.blinkLevel]);
			}
		}
	}
}
