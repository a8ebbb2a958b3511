/*
 * Turns touches on the preview into control changes: any touch resets the idle timer and shows the
 * controls on down or move, a horizontal drag moves the brightness slider and a vertical drag the
 * zoom slider. The direction is fixed once per gesture in the activity's drag fields and released
 * on lift.
 */
package com.welrovan.mirror;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener {
    final MirrorActivity activity;

    PreviewTouchListener(MirrorActivity mirrorActivity) {
        activity = mirrorActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.brightnessSeekBar = activity.findViewById(R.id.vertical_sb_exposure);
        activity.zoomSeekBar = activity.findViewById(R.id.zoomSeekBar);
        MirrorActivity.IdleTimer.resetTimer(activity.idleTimer);
        // Action 0 is down, 1 is up and 2 is move.
        switch (motionEvent.getAction()) {
            case 0:
                if (activity.controlsLayout.getVisibility() != View.VISIBLE) {
                    activity.controlsLayout.setVisibility(View.VISIBLE);
                }
                activity.downX = motionEvent.getX();
                activity.downY = motionEvent.getY();
                break;
            case 1:
                activity.dragStarted = false;
                break;
            case 2:
                activity.lastX = motionEvent.getX();
                activity.lastY = motionEvent.getY();
                boolean visible = activity.controlsLayout.getVisibility() == View.VISIBLE;
                if (!visible) {
                    activity.controlsLayout.setVisibility(View.VISIBLE);
                }
                // The drag direction is decided once the finger has moved more than 5 pixels
                if (!activity.dragStarted) {
                    if (Math.abs(activity.lastY - activity.downY) > 5f || Math.abs(activity.lastX - activity.downX) > 5f) {
                        // Horizontal unless vertical movement is strictly larger: dx 8 and dy 3
                        // give horizontal, and a tie also counts as horizontal.
                        activity.horizontalDrag = !((Math.abs(activity.lastY - activity.downY) > Math.abs(activity.lastX - activity.downX) ? 1 : (Math.abs(activity.lastY - activity.downY) == Math.abs(activity.lastX - activity.downX) ? 0 : -1)) > 0);
                        activity.dragStarted = true;
                    }
                }
                // Before the 5-pixel threshold is crossed, the direction left by the previous
                // gesture still applies.
                if (activity.horizontalDrag) {
                    // Adds half the horizontal movement since the last move event, truncated: dx
                    // 10 adds 5. Moving the reference point makes each step count once.
                    activity.brightnessSeekBar.setProgress(activity.brightnessSeekBar.getProgress() + ((int) ((activity.lastX - activity.downX) / 2f)));
                    activity.downX = activity.lastX;
                } else {
                    // Subtracting means dragging up, a negative dy, zooms in: dy -10 adds 5 to
                    // zoom progress.
                    activity.zoomSeekBar.setProgress(activity.zoomSeekBar.getProgress() - ((int) ((activity.lastY - activity.downY) / 2f)));
                    activity.downY = activity.lastY;
                }
                break;
        }
        // Consuming the down event keeps the following move and up events coming to this listener.
        return true;
    }
}
