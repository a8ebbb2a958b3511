package com.welrovan.sidebar;

import android.view.View;

/**
 * The storage screen's toolbar back arrow: closes the screen.
 */
class MusicPlayerListener implements View.OnClickListener {
    final StorageManageActivity activity;

    MusicPlayerListener(StorageManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
