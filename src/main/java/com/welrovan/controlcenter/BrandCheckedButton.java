/*
 * System-switch tile that hands opening settings and toggling to its parent, then closes the
 * panel. After a toggle, it closes the panel only on brands outside the listed set.
 */
package com.welrovan.controlcenter;

import android.content.Context;
import android.os.Build;

class BrandCheckedButton extends switchbutton.SystemSwitch {
    final ControlCenterPanel controlCenterPanel;

    BrandCheckedButton(ControlCenterPanel controlCenterPanel, Context context) {
        super(context);
        this.controlCenterPanel = controlCenterPanel;
    }

    @Override
    public void openSettings() {
        super.openSettings();
        this.controlCenterPanel.closePanel();
    }

    @Override
    public void toggle() {
        super.toggle();
        // The panel stays open on these brands
        if (!(Build.BRAND.contains("oneplus") || Build.BRAND.contains("OnePlus") || Build.BRAND.contains("Oneplus") || Build.BRAND.contains("motorola") || Build.BRAND.contains("samsung"))) {
            // Matching is case-sensitive, so a brand differing only in letter case from every
            // listed spelling still closes the panel.
            this.controlCenterPanel.closePanel();
        }
    }
}
