package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class SecondaryModeListener implements ControlBarView.OnExpandListener {
    final ControlCenterPanel panel;

    @Override
    public void onExpand() {
        // Mirrors PanelModeListener, with lowerLayout as the one that differs; setting all three
        // avoids leftover state.
        this.panel.mainLayout.setVisibility(8);
        this.panel.controlsLayout.setVisibility(8);
        this.panel.lowerLayout.setVisibility(0);
    }

    SecondaryModeListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }
}
