package com.welrovan.sidebar.torch;

import android.view.View;

/**
 * The torch's off icon: a tap lights the torch in the current mode.
 */
class DragTouchListener implements View.OnClickListener {
    final TorchActivity activity;

    DragTouchListener(TorchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TorchActivity.turnOn(this.activity);
    }
}
