/*
 * Keeps a blur drawable's vertical offset in step with its layout's on-screen position. On each
 * scroll change it reads the layout's screen location and passes the Y along only when it has
 * moved.
 */
package com.welrovan.os14.slidingmenu.lib;

import android.view.ViewTreeObserver;

class BlurScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final BlurConstraintLayout layout;

    BlurScrollListener(BlurConstraintLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onScrollChanged() {
        if (this.layout.blurDrawable != null) {
            this.layout.getLocationOnScreen(this.layout.location);
            // Comparing with the cached lastScreenY means setPositionY runs only when the vertical
            // position really changed, not on every scroll event.
            if (this.layout.location[1] != this.layout.lastScreenY) {
                this.layout.lastScreenY = this.layout.location[1];
                this.layout.blurDrawable.setPositionY(this.layout.lastScreenY);
            }
        }
    }
}
