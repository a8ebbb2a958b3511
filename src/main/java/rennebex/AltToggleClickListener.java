/*
 * Handles clicks on the overlay's toggle button by switching the button's background around a call
 * that toggles screen capture.
 */
package rennebex;

import android.view.View;

/**
 * listener for alt toggle overlay
 */

class AltToggleClickListener implements View.OnClickListener {

    final AltToggleOverlay overlay;

    AltToggleClickListener (AltToggleOverlay overlay ){
        this.overlay = overlay;

    }

    @Override
    public void onClick(View v){
        // The overlay's callback must be a ScreenshotService set before any click. The final
        // background is applied after toggleCapture returns.
        if(!overlay.selected)
        {
            overlay.button.setBackgroundResource(R.drawable.alt_button_selected);
        }
        ((ScreenshotService) overlay.callback).toggleCapture();
        overlay.button.setBackgroundResource(R.drawable.alt_button_selector);
    }
}
