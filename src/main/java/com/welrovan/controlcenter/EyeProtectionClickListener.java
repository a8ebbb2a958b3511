/*
 * Opens EyeProtectionActivity from the control panel and then closes the panel.
 */
package com.welrovan.controlcenter;

import android.content.Intent;
import android.view.View;

import com.welrovan.sidebar.EyeProtectionActivity;

class EyeProtectionClickListener implements View.OnClickListener {
    final ControlCenterPanel panel;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.panel.getContext(), EyeProtectionActivity.class);
        // The new-task flag lets the start work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.panel.getContext().startActivity(intent);
        this.panel.closePanel();
    }

    EyeProtectionClickListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }
}
