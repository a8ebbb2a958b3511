package com.welrovan.sidebar.view;

import android.view.View;

/**
 * A tap on the memory card frees memory, unless a clean is running.
 */
class ContentClickListener implements View.OnClickListener {
    final CleanupToolView view;

    ContentClickListener(CleanupToolView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (!this.view.isCleaning) {
            this.view.startClean();
        }
    }
}
