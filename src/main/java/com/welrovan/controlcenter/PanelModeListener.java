/*
 * Switches the panel to its expanded controls view by showing controlsLayout and hiding both
 * mainLayout and lowerLayout.
 */
package com.welrovan.controlcenter;

import android.view.View;

import controlbar.ControlBarView;

class PanelModeListener implements ControlBarView.OnExpandListener {
    final ControlCenterPanel panel;

    @Override
    public void onExpand() {
        this.panel.mainLayout.setVisibility(View.GONE);
        this.panel.controlsLayout.setVisibility(View.VISIBLE);
        this.panel.lowerLayout.setVisibility(View.GONE);
    }

    PanelModeListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }
}
