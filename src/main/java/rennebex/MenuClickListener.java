package rennebex;

import android.view.View;

/**
 * Closes the tutorial menu when its exit button is tapped.
 */
class MenuClickListener implements View.OnClickListener {

    private final MenuOverlay overlay;

    MenuClickListener(MenuOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        overlay.hide();
    }
}
