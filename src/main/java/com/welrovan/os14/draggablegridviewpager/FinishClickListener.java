/*
 * Closes the reorder screen without writing any queued row. The activity clears those rows in
 * onDestroy.
 */
package com.welrovan.os14.draggablegridviewpager;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final DraggableGridViewPagerTestActivity activity;

    FinishClickListener(DraggableGridViewPagerTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
