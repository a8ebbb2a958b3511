/*
 * Turns the torch on when the inactive icon is showing and off when the active icon is; if neither
 * is visible, a tap does nothing.
 */
package com.welrovan.sidebar.torch;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final TorchActivity activity;

	ToggleClickListener(TorchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.inactiveIcon.getVisibility() == View.VISIBLE) {
			TorchActivity.turnOn(activity);
		} else if (activity.activeIcon.getVisibility() == View.VISIBLE) {
			TorchActivity.turnOff(activity);
		}
	}
}
