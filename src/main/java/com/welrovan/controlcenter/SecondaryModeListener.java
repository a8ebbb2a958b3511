/*
 * Switches the panel to its lower view by showing lowerLayout and hiding mainLayout and
 * controlsLayout, the reverse split of PanelModeListener.
 */
package com.welrovan.controlcenter;

import android.view.View;

import controlbar.ControlBarView;

class SecondaryModeListener implements ControlBarView.OnExpandListener {
    final ControlCenterPanel panel;

    @Override
    public void onExpand() {
        this.panel.mainLayout.setVisibility(View.GONE);
        this.panel.controlsLayout.setVisibility(View.GONE);
        this.panel.lowerLayout.setVisibility(View.VISIBLE);
    }

    SecondaryModeListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }
}
