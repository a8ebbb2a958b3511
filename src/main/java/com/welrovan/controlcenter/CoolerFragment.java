package com.welrovan.controlcenter;

import android.view.View;

/**
 * A tap on the expanded music page's background folds it back into the main page.
 */
class CoolerFragment implements View.OnClickListener {
    final ControlCenterPanel panel;

    CoolerFragment(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.musicPanel.setVisibility(View.GONE);
        panel.mainLayout.setVisibility(View.VISIBLE);
    }
}
