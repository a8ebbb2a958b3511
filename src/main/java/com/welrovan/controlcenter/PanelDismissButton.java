/*
 * Toggle tile that runs the inherited toggle and then closes the control center panel, in that
 * order.
 */
package com.welrovan.controlcenter;

import android.content.Context;

class PanelDismissButton extends switchbutton.ToggleSwitch {
    final ControlCenterPanel controlCenterPanel;

    PanelDismissButton(ControlCenterPanel controlCenterPanel, Context context) {
        super(context);
        this.controlCenterPanel = controlCenterPanel;
    }

    @Override
    public void toggle() {
        super.toggle();
        this.controlCenterPanel.closePanel();
    }
}
