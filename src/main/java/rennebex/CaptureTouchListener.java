/*
 * Forwards every touch event on the capture overlay to the service's checkMemory. It returns false
 * so the event is not consumed.
 */
package rennebex;

import android.view.MotionEvent;
import android.view.View;

class CaptureTouchListener implements View.OnTouchListener {

    final CaptureOverlay overlay;
    
    CaptureTouchListener( CaptureOverlay overlay) { this.overlay = overlay; }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        ((ScreenshotService) overlay.callback).checkMemory();
        return false;
    }

}
