package com.welrovan.sidebar.view;

import android.view.View;

/**
 * A tap on the memory bar frees memory too, unless a clean is running.
 */
class ExpandClickListener implements View.OnClickListener {
    final CleanupToolView view;

    ExpandClickListener(CleanupToolView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (!this.view.isCleaning) {
            this.view.startClean();
        }
    }
}
