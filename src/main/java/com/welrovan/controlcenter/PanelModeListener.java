package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class PanelModeListener implements ControlBarView.OnExpandListener {
    final ControlCenterPanel panel;

    @Override
    public void onExpand() {
        // All three layouts are set together so none keeps an earlier state; SecondaryModeListener
        // mirrors this for lowerLayout.
        this.panel.mainLayout.setVisibility(8);
        this.panel.controlsLayout.setVisibility(0);
        this.panel.lowerLayout.setVisibility(8);
    }

    PanelModeListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }
}
