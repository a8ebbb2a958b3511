/*
 * Handles clicks on the toggle overlay's button. Unless selected, it paints the button with the
 * selected color, asks the service to toggle capture, then resets it to the normal color.
 */
package rennebex;

import android.view.View;

/**
 * listener for toggle overlay
 */

class ToggleClickListener implements View.OnClickListener
{

    private final ToggleOverlay overlay;

    ToggleClickListener(ToggleOverlay overlay)
    {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v)
    {
        if(!overlay.selected)
        {
            overlay.button.setBackgroundResource(R.color.screenshot_toggle_selected);
        }
        ((ScreenshotService) overlay.callback).toggleCapture();
        overlay.button.setBackgroundResource(R.color.screenshot_toggle_normal);
    }

}
