/*
 * Switches the window between full and half brightness when the brightness box changes, showing
 * dimLayout only at full brightness.
 */
package com.welrovan.mirror;

import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

class BrightnessToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MirrorActivity activity;

    BrightnessToggleListener(MirrorActivity mirrorActivity) {
        activity = mirrorActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Any change of the box counts as interaction, so the controls stay up for another idle
        // period.
        MirrorActivity.IdleTimer.resetTimer(activity.idleTimer);
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        if (isChecked) {
            attributes.screenBrightness = 1f;
            activity.getWindow().setAttributes(attributes);
            activity.dimLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Unchecked returns to the 0.5 that onCreate sets and removes dimLayout from layout.
        attributes.screenBrightness = 0.5f;
        activity.getWindow().setAttributes(attributes);
        activity.dimLayout.setVisibility(View.GONE);
    }
}
